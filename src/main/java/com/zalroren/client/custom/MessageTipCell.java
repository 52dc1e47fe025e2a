/*
 * Shows one message as a list row with an alternating background chosen by seq, the message type
 * description, the content and the creation time. An unread marker and an action label are visible
 * only while the message is unread. The action, handleYiduAction, is wired in FXML: it marks the
 * message read remotely, then refreshes the message list and the main unread count on the JavaFX
 * thread.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.entity.Message;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class MessageTipCell extends GridPane {

	public static String TAG = "MessageTipCell";

	private Message message;
	private boolean isChecked = false;
	@FXML
	private Label read_tip_label;
	@FXML
	private Label label_name;
	@FXML
	private Label label_content;
	@FXML
	private Label label_time;
	@FXML
	private Label label_op;
	@FXML
	private GridPane list;
	
	/**
	 * The caller's row index; only its parity is used.
	 */
	private int seq;

	public MessageTipCell(int seq, Message message) {
		this.message = message;
		// Set before load(), because initialize reads both message and seq.
		this.seq = seq;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	@FXML
	private void initialize() {
		// An even seq gets background_1 and an odd one gets background_2, so seq 3 gets
		// background_2. The class is applied to the inner grid list, not to this cell.
		if(seq%2==0){
			list.getStyleClass().add("member_table_row_background_1");
		}else{
			list.getStyleClass().add("member_table_row_background_2");
		}
		label_name.setText(MessageTypeEnum.getDesc(message.getMessageType()));
		label_content.setText(message.getContent());
		label_time.setText(DateUtil.DateToString(message.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		// equals is called on the enum code, so a null isRead is simply treated as unread, like
		// any value other than TRUE's code.
		if (TrueFalseEnum.TRUE.getCode().equals(message.getIsRead())) {
			read_tip_label.setVisible(false);
			label_op.setVisible(false);
		} else {
			read_tip_label.setVisible(true);
			label_op.setVisible(true);
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@FXML
	protected void handleYiduAction(MouseEvent event) {
		// The cell changes nothing locally; its look changes only through the controller refresh
		// below.
		EmployeeRemoteService.readMessage(message.getmId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// Both refreshes run only after the server confirms, posted to the JavaFX
						// thread.
						BaseController.messageController.refresh();
						BaseController.mainController.getMessageCount();
					}
				});
			}
		});
	}
}
