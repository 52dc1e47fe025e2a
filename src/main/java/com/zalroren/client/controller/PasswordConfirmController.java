/*
 * Shows a password prompt overlay. When the typed text equals the password supplied by the caller,
 * it notifies the caller's listener and removes itself. The public constructor first runs the
 * private one, which loads the FXML with this object as both root and controller, and then stores
 * the expected password and the listener. open and close add and remove the pane on
 * Main.layerPane, and every confirm path, whether the button or ENTER in either field, goes
 * through submit.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

public class PasswordConfirmController extends StackPane {

	private CallBackListener callBackListener;

	private String password;

	@FXML
	private PasswordField t_password;

	/**
	 * Loading injects t_password and runs initialize, so this must finish before submit can read
	 * the field.
	 */
	private PasswordConfirmController(){
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PasswordConfirmController"));
		loader.setRoot(this);
		loader.setController(this);
		try {
			loader.load();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public PasswordConfirmController(String password, CallBackListener callBackListener) {
		this();
		this.password = password;
		this.callBackListener = callBackListener;
	}

	@FXML
	public void initialize(){
		// Deferred with runLater because during loading the pane is not yet added to
		// Main.layerPane; that only happens when open is called.
		Platform.runLater(() -> t_password.requestFocus());
	}

	@FXML
	protected void actionOk(ActionEvent event) {
		submit();
	}

	@FXML
	protected void actionCancel(ActionEvent event) {
		close();
	}

	@FXML
	protected void onKeyReleasedUsername(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.ENTER) {
			submit();
		}
	}

	@FXML
	protected void onKeyReleasedPassword(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.ENTER) {
			submit();
		}
	}

	/**
	 * Empty input only shows a toast. A wrong entry shows a different toast and keeps the overlay
	 * open. A match calls the listener with null before removing the overlay.
	 */
	private void submit(){
		String password = t_password.getText();
		if(password.isEmpty()){
			ToastController.start("请填写密码!");
			return;
		}

		if(this.password.equals(password)){
			callBackListener.callBack(null);
			close();
		}else {
			ToastController.start("密码错误");
		}
	}

	public void open(){
		Main.layerPane.getChildren().add(this);
	}

	public void close(){
		Main.layerPane.getChildren().remove(this);
	}
}
