/*
 * Shows one shared popup over the main stage with a message and an exit action. start loads the
 * layout once, fades it in and anchors it at a fixed offset from Main.stage. It then hands the
 * loaded controller the page, the popup and the text. Because popup and page are static, every
 * later call just sets the new text and shows the same popup again. The exit handler runs the
 * tomcat shutdown script on a new thread and ends the JVM.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.util.TriggerUtil;

import java.io.File;
import java.io.IOException;

import javafx.animation.FadeTransition;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public class UpdateTipController {

	/**
	 * Shared by all calls and instances; the instance setters overwrite these static fields.
	 */
	private static Popup popup;
	
	private static AnchorPane page;

	private static UpdateTipController controller;

	@FXML
	private Label content;

	public static void start(String c) throws IOException {
		FXMLLoader loader = new FXMLLoader();
		// Once the popup exists, only its text is replaced with c before it is shown again.
		if(popup!=null){
			controller.setContent(c);
			popup.show(Main.stage);
			return;
		}
		loader.setLocation(ResourceUtil.getResourceFxmlByName("UpdateTipController"));
		page = (AnchorPane) loader.load();
		// Fades the page from fully transparent to opaque over 300 ms.
		FadeTransition ft  = new FadeTransition(Duration.millis(300), page);
		ft.setFromValue(0);
		ft.setToValue(1.0);
		ft.play();
		
		popup = new Popup();
		// The anchor is worked out once from the stage's position at this moment: 140 to the right
		// of its left edge and 50 below its top.
		popup.setAnchorX(Main.stage.getX()+140);
		popup.setAnchorY(Main.stage.getY()+50);
		// With auto-hide off, the popup stays open when focus moves elsewhere.
		popup.setAutoHide(false);

		popup.getContent().add(page);
		popup.show(Main.stage);

		// This is the instance FXMLLoader created, and the only one whose content label was
		// injected, so setContent must go through it.
		UpdateTipController updateTipController = loader.getController();
		controller = updateTipController;
		
		updateTipController.setPage(page);
		updateTipController.setPopup(popup);
		
		updateTipController.setContent(c);
		
		updateTipController.refresh();
	}

	@FXML
	private void initialize() {
	}

	public void refresh() {
	}

	@FXML
	protected void handleExitClickAction(MouseEvent event) {
		Thread shutdownThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// 若已安装 tomcat，则运行其 shutdown.bat
				String tomcat = ResourceUtil.getInstallPath()+File.separator+"tomcat"+File.separator+"bin"+File.separator+"shutdown.bat";
				// The script path is the install path plus tomcat, bin and shutdown.bat. If
				// running it throws an IOException, the error is printed and not rethrown.
				File tomcatFile = new File(tomcat);
				
				if(tomcatFile.exists()){
					try {
						TriggerUtil.runbat(ResourceUtil.getInstallPath()+File.separator+"tomcat"+File.separator+"bin"+File.separator, "shutdown.bat");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		shutdownThread.start();
		// Called once the thread has finished.
		try {
			shutdownThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.exit(0); 
	}

	@FXML
	protected void handMouseExitAction(MouseEvent event) {

	}

	public Popup getPopup() {
		return popup;
	}

	public void setPopup(Popup popup) {
		UpdateTipController.popup = popup;
	}

	public AnchorPane getPage() {
		return page;
	}

	public void setPage(AnchorPane page) {
		UpdateTipController.page = page;
	}

	public Label getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content.setText(content);
	}
}
