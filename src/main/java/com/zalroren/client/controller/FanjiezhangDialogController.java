/*
 * A modal dialog where the user picks one reason from the cached special-operation reasons of the
 * resettle type, then calls DinnerBillRemoteService.fanjiezhang with the bill id and that reason
 * id. On success it hides itself and passes the returned bill to the listener's handleOk. On error
 * it reads the envelope content as a ServiceResultDone and toasts its message on the JavaFX
 * thread. start stores the bill id and listener statically, loads the FXML and runs initialize,
 * which builds the reason labels.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class FanjiezhangDialogController extends BasePopController {

	/* 事件回调 */
	private static EventClickListener eventClickListener;
	/**
	 * Static, and overwritten by every call to start.
	 */
	private static String billId =null;

	@FXML
	private AnchorPane confirm_root;
	@FXML
	private FlowPane content_area;
	/* 默认为重结类型原因 */
	private String specialReasonType = SpecialReasonTypeEnum.RESETTLE_REASON.getCode();
	
	@FXML
    protected void handleOk(ActionEvent event) {
		// The selection is found through userData. Clicks keep at most one label true, so reaId
		// ends up as one id or empty.
		String reaId = "";
        for (Node e : content_area.getChildren()) {
        	if((Boolean)e.getUserData()){
				Label l = (Label)e;
            	reaId += e.getId();
            }
		}
        if(StringUtils.isEmpty(reaId)){
			ToastController.start("请选择"+SpecialReasonTypeEnum.getDesc(specialReasonType));
        	return;
        }else{
        	// Only the resettle type sends a request. It is the default, and nothing shown changes
        	// it.
        	if(SpecialReasonTypeEnum.RESETTLE_REASON.getCode().equals(specialReasonType)){
        		/* 反结账操作 */
        		DinnerBillRemoteService.fanjiezhang(billId, reaId, new ServiceSendMessageCallBack() {
					
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list,
							Object data) {
						@SuppressWarnings("unchecked")
						Map<String, Object> dataMap = (Map<String, Object>) data;
						// 更新订单数据
						final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
						// The dialog closes only on success. On error it stays open with the
						// reason still selected, so the user can confirm again.
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								FanjiezhangDialogController.this.hideModalMessage();
								eventClickListener.handleOk(dinerBill);
							}
						});
					}
					
					@Override
					public void onError(Object ctx, Object result) {
						// The error content is parsed as JSON into a ServiceResultDone. If parsing
						// fails, the stack trace is printed and no toast appears.
						Envelope envelope = (Envelope) result;
						ObjectMapper objectMapper = new ObjectMapper();
						try {
							final ServiceResultDone datas = objectMapper.readValue(envelope.getContent(),ServiceResultDone.class);
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									ToastController.start(datas.getMessage());
								}
							});
							
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
        	}
        }
    }
	
	@FXML
    protected void handleCancel(ActionEvent event) {
        this.hideModalMessage();
    }
	

	public static BasePopController start(String _billId, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		billId = _billId;
        final FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("FanjiezhangDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		
		if (loader.getController()!=null) {
			FanjiezhangDialogController controller = (FanjiezhangDialogController) loader.getController();
			controller.initialize();
		}
		
        return (BasePopController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// Clicks inside the dialog are consumed so they do not propagate to parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent t) {
            	t.consume();
            }
        });
		
		content_area.getChildren().clear();
		
		// The reasons come from the cache keyed by reason type code. Labels follow the cached
		// order, and each label id is its reaId.
		List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(specialReasonType);
		for (SpeOpReason speOpReason : speOpReasons) {
			final Label l = new Label(speOpReason.getName());
			l.setId(speOpReason.getReaId());
			l.getStyleClass().add("pop_btn");
			l.setUserData(false);
			// Every label is reset to unselected before the clicked one is marked, which keeps the
			// selection single.
			l.setOnMouseClicked(new EventHandler<MouseEvent>(){
	            @Override
	            public void handle(final MouseEvent t) {
	            	t.consume();
	            	for (Node e : content_area.getChildren()) {
	                	e.getStyleClass().clear();
	                	e.setUserData(false);
						e.getStyleClass().add("pop_btn");
					}
	            	l.setUserData(true);
                	l.getStyleClass().clear();
                	l.getStyleClass().add("pop_btn_on");
	            }
			});
			content_area.getChildren().add(l);
		}
	}

}
