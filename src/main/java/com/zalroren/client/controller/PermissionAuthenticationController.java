/*
 * Shows an overlay that asks for a username and password, then asks the remote employee service
 * whether that account holds the listed permissions. The private constructor loads the FXML with
 * this object as both root and controller. The public constructors then fill in the permission
 * list and the callback. open adds the pane to Main.layerPane, and close removes it, either on
 * Cancel or after a successful check; only a successful check calls the callback. The OK button
 * and the Enter key in either field all lead to submit.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

public class PermissionAuthenticationController extends StackPane {

	/**
	 * Permission codes sent with the check. The single-permission constructor appends to this
	 * list, while the list constructor replaces it with the caller's own list.
	 */
	private List<String> permissions = new ArrayList<String>();

	private CallBackListener callBackListener;

	@FXML
	private TextField t_username;

	@FXML
	private PasswordField t_password;


	private PermissionAuthenticationController() {
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PermissionAuthenticationController"));
		loader.setRoot(this);
		loader.setController(this);
		try {
			loader.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PermissionAuthenticationController(String permission, CallBackListener callBackListener) {
		this();
		this.permissions.add(permission);
		this.callBackListener = callBackListener;
	}

	public PermissionAuthenticationController(List<String> permissions, CallBackListener callBackListener) {
		this();
		this.permissions = permissions;
		this.callBackListener = callBackListener;
	}

	@FXML
	public void initialize() {
		// Posted with runLater so that the focus request runs after the current event pass, not
		// during FXML loading.
		Platform.runLater(() -> t_username.requestFocus());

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

	private void submit() {
		String username = t_username.getText();
		String password = t_password.getText();
		// An empty field stops here with a toast, so no remote call is made.
		if (username.isEmpty()) {
			ToastController.start("请填写用户名!");
			return;
		} else if (password.isEmpty()) {
			ToastController.start("请填写密码!");
			return;
		}
		EmployeeRemoteService.permissionAuthentication(username, password,
				permissions, new ServiceSendMessageCallBack() {

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						// Posted with runLater so the scene change and the callback run on the
						// JavaFX thread. The overlay is closed before the callback, which receives
						// null.
						Platform.runLater(()->{
							close();
							callBackListener.callBack(null);
						});
					}

					@Override
					public void onError(Object ctx, Object result) {
						Platform.runLater(()->{
							// The envelope content is parsed as a ServiceResultDone JSON body and
							// its message is shown. If parsing fails, only the stack trace is
							// printed and no toast appears.
							Envelope envelope = (Envelope) result;
							ObjectMapper objectMapper = new ObjectMapper();
							try {
								ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
								ToastController.start(serviceResultDone.getMessage());
							} catch (IOException e) {
								e.printStackTrace();
							}
						});
					}
				});
	}

	public void open() {
		Main.layerPane.getChildren().add(this);
	}

	public void close() {
		// Reset on every close, whether the overlay was cancelled or the check succeeded.
		DataCacheManage.orderClickNum = 0;
		Main.layerPane.getChildren().remove(this);
	}
}
