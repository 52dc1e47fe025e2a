/*
 * Shows a popup listing the cached cancel reasons and cancels a reservation with the one chosen.
 * start stores the bill id and parent controller in static fields before loading the FXML, since
 * initialize and handleOk read them. initialize builds one clickable label per reason and tracks a
 * single selection. handleOk sends the bill id with the reason id and name, then reloads the
 * parent list and closes the popup.
 */
package com.zalroren.client.controller.yuding;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.YudingController;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.ReserveRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

public class YudingCancelController extends BasePopController {
	public static String TAG = "YudingCancelDialog";

	@FXML
	private AnchorPane confirm_root;

	@FXML
	private FlowPane content_area;

	private static String _reserveBillId;
	private static YudingController _yudingController;
	/**
	 * The reason the user picked; it stays null until a label is clicked, and handleOk refuses to
	 * send while it is null.
	 */
	private SpeOpReason selectedSpeOpReason = null;

	public static YudingCancelController start(String reserveBillId,YudingController yudingController) {
		_reserveBillId = reserveBillId;
		_yudingController = yudingController;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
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
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});

		content_area.getChildren().clear();
		// Reasons are looked up by the cancel-order reason type code, and the labels are rebuilt
		// from scratch on every load.
		List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(SpecialReasonTypeEnum.CANCEL_ORDER.getCode());
		for (SpeOpReason speOpReason : speOpReasons) {
			Label l = new Label(speOpReason.getName());
			l.getStyleClass().add("pop_btn");
			l.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent t) {
					t.consume();
					// Resetting every label's style before marking the clicked one keeps exactly
					// one label highlighted.
					for (Node e : content_area.getChildren()) {
						e.getStyleClass().clear();
						e.getStyleClass().add("pop_btn");
					}
					selectedSpeOpReason = speOpReason;
					l.getStyleClass().clear();
					l.getStyleClass().add("pop_btn_on");
				}
			});
			content_area.getChildren().add(l);
		}
	}

	@FXML
	protected void handleOk(ActionEvent event) {
		if(selectedSpeOpReason != null) {
			ReserveRemoteService.cancelReserveBill(_reserveBillId,selectedSpeOpReason.getReaId(),selectedSpeOpReason.getName(),new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						_yudingController.initData();
						YudingCancelController.this.hideModalMessage();
						ToastController.start("取消预订成功");
					});
				}
			});
		}else {
			ToastController.start("请选择取消预订原因");
		}
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}
}
