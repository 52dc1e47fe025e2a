/*
 * Shows a modal popup where the operator picks one reject reason and passes its id back through a
 * callback. The reasons come from the data cache under the reject-reason type code. Each reason
 * label carries a Boolean in its user data as its selected flag. A click resets every label and
 * then marks the clicked one, so at most one is selected. `handleOk` reads these flags back to
 * find the chosen id.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class RejectDialog extends BasePopController{
	
	public static String TAG = "RejectDialog";
	
	@FXML
	private FlowPane paneReason;
	
	private static CallBackListener _callBackListener;
	
	public static BasePopController start(CallBackListener callBackListener) {
		_callBackListener = callBackListener;
		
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
	
	@FXML
    public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		
		paneReason.getChildren().clear();
		
		// If no reasons are cached for this type the pane stays empty, so OK can only show the
		// prompt.
		List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(SpecialReasonTypeEnum.REJECT_REASON.getCode());
		if (speOpReasons == null || speOpReasons.isEmpty()) {
			return;
		}
		for (SpeOpReason speOpReason : speOpReasons) {
			Label l = new Label(speOpReason.getName());
			// The node id holds the reason id, which `handleOk` reads back from the selected
			// label.
			l.setId(speOpReason.getReaId());
			l.getStyleClass().add("pop_btn");
			// Every child starts with a Boolean false, because `handleOk` casts each child's user
			// data to boolean.
			l.setUserData(false);
			l.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent t) {
					t.consume();
					
					// Reset all labels to the unselected style and flag before marking the clicked
					// one, keeping the selection single.
					for (Node e : paneReason.getChildren()) {
						e.getStyleClass().clear();
						e.setUserData(false);
						e.getStyleClass().add("pop_btn");
					}
					
					l.setUserData(true);
					l.getStyleClass().clear();
					l.getStyleClass().add("pop_btn_on");
				}
			});
			
			paneReason.getChildren().add(l);
		}
	}
	
	@FXML
	protected void handleOk(ActionEvent event) {
		// Ids of all flagged labels are concatenated; with single selection this yields just the
		// one chosen id, or an empty string when nothing is picked.
		String reaId = "";
		for (Node e : paneReason.getChildren()) {
			if ((boolean)e.getUserData()) {
				reaId += e.getId();
			}
		}
		// With nothing selected a prompt is shown and the popup stays open.
		if (StringUtils.isEmpty(reaId)) {
			ToastController.start("请选择拒单原因");
			return;
		}
		// 关闭
		hideModalMessage();
		// The listener receives the reason id only after the popup is hidden.
		_callBackListener.callBack(reaId);
	}
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		// 关闭
		hideModalMessage();
	}

	
}
