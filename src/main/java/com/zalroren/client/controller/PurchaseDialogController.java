/*
 * Shows a modal prompt with a title message and a button that opens a purchase page in the system
 * browser. start stores the title in a static field, loads the FXML, and calls initialize on the
 * controller it got. initialize copies that title into the label and consumes clicks on the root.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

public class PurchaseDialogController extends BasePopController {

	@FXML
	private AnchorPane confirm_root;

	@FXML
	private FlowPane content_area;

	@FXML
	private Label title;
	
	private static String titleStr = "连锁会员为收费产品，购买后即可使用";

	@FXML
	protected void handlePurAction(MouseEvent event) {
	    // Toggles the main window's maximized state before opening the browser. Failures to build
	    // the URI or to browse only print a stack trace.
	    Main.toogleMaximized();
		try {
			URI uri = new URI("http://purchase.example");
			try {
			    Desktop.getDesktop().browse(uri);  
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}		
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

	public static BasePopController start(String title) {
		FXMLLoader loader=new FXMLLoader();
		titleStr = title;
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PurchaseDialog"));
		try{
			loader.load();
		}catch (IOException e){
			e.printStackTrace();
			Main.hideModalMessage();
		}
		// Skips initialize when the load produced no controller; the null is then returned to the
		// caller.
		if(loader.getController() != null) {
			PurchaseDialogController controller = (PurchaseDialogController)loader.getController();
			controller.initialize();
		}
		return loader.getController();
	}

	@FXML
	@Override
	public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		
		title.setText(titleStr);	
	}
}
