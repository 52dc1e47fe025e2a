/*
 * A modal message dialog with a single OK button. start stores the message and listener in static
 * fields, loads the FXML (which creates the controller and runs initialize to read them) and
 * returns that controller. open adds its root to Main.layerPane and fades the background to half
 * opacity over 0.1 s. OK fades it back out, removes it when the fade ends, and then calls the
 * listener. Because the fields are static, each start overwrites what the next load displays.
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
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

/**
 * 提示对话框
 */
public class PromptDialog extends BasePopController {
	
	public static String TAG = "PromptDialog";
	
	/**提示信息*/
	private static String _message;
	
	private static CallBackListener _okListener;
	
	@FXML
	private Label labelMessage;
	
	@FXML
	private Button buttonOk;

	@FXML
	private StackPane background;
	
	public static PromptDialog start(String message, CallBackListener okListener) {
		// Both statics must be set before load, since initialize reads them during loading.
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
		return (PromptDialog)loader.getController();
	}
	
	public PromptDialog() {
		
	}

	@Override
	@FXML
	public void initialize() {
		
		labelMessage.setText(_message);
		
		// Focus is requested on a later pulse so it reaches OK once the dialog is displayed.
		Platform.runLater(()->{
			buttonOk.requestFocus();
		});
	}

	public void open() {
		Main.layerPane.getChildren().add(getRootPane());

		Timeline timeline = new Timeline(
				new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
					}
				}, new KeyValue(background.opacityProperty(), 0.5, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	public void close() {
		Timeline timeline = new Timeline(
			new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// The root is removed in the key frame's handler, so removal waits until the
					// fade-out ends.
					Main.layerPane.getChildren().remove(getRootPane());
				}
			}, new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	@FXML
	protected void handleOk(ActionEvent event) {
		close();
		// The listener is optional and gets null; it runs right after the fade starts, before the
		// dialog is removed.
		if(_okListener != null){
			_okListener.callBack(null);
		}
	}

}
