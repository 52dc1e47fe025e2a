/*
 * Shows a numeric keypad in an auto-hiding popup near a click and appends each key to a given text
 * field. start builds the popup, then hands the page, popup, field and callback to the controller
 * the loader created, because that instance, not the caller, receives the key handlers.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public class KeyboardDialogController {
	private Popup popup;

	private AnchorPane page;
	private TextField textField;
	private CallBackListener callBackListener;

	public KeyboardDialogController() {
		super();
	}

	public void start(final MouseEvent event, TextField textField,
			CallBackListener callBackListener) throws IOException {
		this.textField = textField;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil
				.getResourceFxmlByName("KeyboardDialogController"));
		page = (AnchorPane) loader.load();

		FadeTransition ft = new FadeTransition(Duration.millis(300), page);
		ft.setFromValue(0.0);
		ft.setToValue(1.0);
		ft.play();
		popup = new Popup();
		// Auto-hide fades the page out over 300 ms and hides the popup only once the fade ends;
		// this handler works on the starting instance's fields.
		popup.setOnAutoHide(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				FadeTransition ft = new FadeTransition(Duration.millis(300),
						page);
				ft.setFromValue(1.0);
				ft.setToValue(0.0);
				ft.play();
				ft.setOnFinished(new EventHandler<ActionEvent>() {

					@Override
					public void handle(ActionEvent arg0) {
						popup.hide();
						page = null;
						popup = null;

					}
				});

			}
		});
		// The click's scene coordinates are offset by the main stage position to get a screen
		// point, then moved 30 pixels lower so the keypad opens below the pointer.
		popup.setAnchorX(Main.stage.getX() + event.getSceneX());
		popup.setAnchorY(Main.stage.getY() + event.getSceneY() + 30);
		popup.setAutoHide(true);
		popup.getContent().add(page);
		popup.show(Main.stage);

		// These setters must run before any key is pressed, because handleNumClickAction reads
		// textField and callBackListener from this loaded instance.
		KeyboardDialogController keyboardDialogController = (KeyboardDialogController) loader
				.getController();
		keyboardDialogController.setPage(page);
		keyboardDialogController.setPopup(popup);
		keyboardDialogController.setTextField(textField);
		keyboardDialogController.setCallBackListener(callBackListener);
		keyboardDialogController.initialize();
	}

	@FXML
	private void initialize() {

	}

	/**
	 * Hides at once without the fade, and clears the fields only on this instance.
	 */
	@FXML
	protected void handleMouseExitAction(MouseEvent event) {
		popup.hide();
		page = null;
		popup = null;
	}

	/**
	 * The button id selects the action: "dot" appends a point, "clear" empties the field, and any
	 * other id must parse as an integer or Integer.valueOf throws.
	 */
	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		Node node = (Node) event.getSource();
		String id = node.getId();
		String textStr = textField.getText();
		if ("dot".equals(id)) {
			textStr = textStr + ".";
			textField.setText(textStr);
		} else if ("clear".equals(id)) {
			textField.setText("");
		} else {

			int num = Integer.valueOf(id);
			textStr = textStr + num;
			textField.setText(textStr);
		}

		// Runs for every key, clear included, so the listener sees each intermediate value.
		callBackListener.callBack(textField);
	}

	public Popup getPopup() {
		return popup;
	}

	public void setPopup(Popup popup) {
		this.popup = popup;
	}

	public AnchorPane getPage() {
		return page;
	}

	public void setPage(AnchorPane page) {
		this.page = page;
	}

	public TextField getTextField() {
		return textField;
	}

	public void setTextField(TextField textField) {
		this.textField = textField;
	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

}
