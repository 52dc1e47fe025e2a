/*
 * Shows a modal loading dialog with a single message. The static start loads the layout, sets the
 * text on the loader's controller and returns it so the caller can hide it later.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class LoadingController extends BasePopController {
	private String content;

	@FXML
	private AnchorPane pop_root;
	@FXML
	protected Label pop_content;

	public static BasePopController start(String content) {

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("LoadingDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		if (loader.getController() != null) {
			LoadingController controller = (LoadingController) loader
					.getController();
			controller.setContent(content);
			// Called after setContent so the label shows the text, since content is null until
			// then; it also sets the handler that consumes clicks on the root.
			controller.initialize();
		}
		return (BasePopController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		pop_content.setText(this.content);
		this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
