/*
 * Confirmation overlay whose start stores the message and OK listener in static fields and loads
 * the FXML, which fills the message and focuses the OK button. open adds the root to the main
 * layer pane and fades the background in. OK and cancel both fade it out and remove it, and OK
 * also invokes the listener.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

public class ConfirmDialog extends BasePopController {
	public static String TAG = "ConfirmDialog";

	
	/**
	 * Static so initialize can read it during load; a later start overwrites it for any dialog
	 * already open.
	 */
	private static String _message;
	
	private static CallBackListener _okListener;

	@FXML // fx:id="labelMessage"
	private Label labelMessage; // Value injected by FXMLLoader

	@FXML // fx:id="buttonOk"
	private Label buttonOk; // Value injected by FXMLLoader

	@FXML
	private StackPane background;

	public static ConfirmDialog start(String message, CallBackListener okListener){
		
		_message = message;
		_okListener = okListener;
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			
			Main.hideModalMessage();
		}
		
		return loader.getController();
	}
	
	@Override
	@FXML
	public void initialize() {
		 
		labelMessage.setText(_message);
		
		// 获取焦点
		Platform.runLater(() -> buttonOk.requestFocus());
	}
	

	public void open() {
		Main.layerPane.getChildren().add(getRootPane());
		// Background opacity animates to 0.5 over 0.1 seconds, and this key frame's handler does
		// nothing.
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.1), new EventHandler<ActionEvent>() {

			public void handle(ActionEvent t) {
			}
		}, new KeyValue(background.opacityProperty(), 0.5, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	public void close() {
		Timeline timeline = new Timeline(
				new KeyFrame(Duration.seconds(0.1), 
						new EventHandler<ActionEvent>() {

					public void handle(ActionEvent t) {
						// Removal runs in the key frame handler, so the root leaves the layer only
						// after the fade to 0 finishes.
						Main.layerPane.getChildren().remove(getRootPane());
					}
				}, new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
		timeline.play();
	}
	
	@FXML
	protected void handleOk(MouseEvent event) {
		// close only starts the fade, so the listener runs without waiting for the removal.
		close();
		
		if(_okListener != null){
			_okListener.callBack(null);
		}
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		close();

	}

}
