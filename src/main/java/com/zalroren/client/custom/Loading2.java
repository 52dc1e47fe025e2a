/*
 * Shows a modal loading overlay. start loads the FXML and returns its controller, open adds the
 * root to Main.layerPane and fades the background to half opacity, and close fades it out and then
 * removes it.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

public class Loading2 extends BasePopController {

	public static String TAG = Loading2.class.getSimpleName();

	@FXML
	private StackPane background;

	/**
	 * If loading fails, the stack trace is printed and the main modal message is hidden.
	 */
	public static Loading2 start() {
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

	public void open() {
		Main.layerPane.getChildren().add(getRootPane());
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
			}
		}, new KeyValue(background.opacityProperty(), 0.5, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	/**
	 * The pane is removed in the key frame handler, only after the 0.1 s fade to zero, so it is
	 * still in the layer when close returns.
	 */
	public void close() {
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				Main.layerPane.getChildren().remove(getRootPane());
			}
		}, new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
		timeline.play();
	}

}
