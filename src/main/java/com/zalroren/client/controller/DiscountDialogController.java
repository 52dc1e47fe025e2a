/*
 * Shows a modal dialog where a bill gets either a preset cash discount scheme from the cache or a
 * custom percentage, and saves that choice through the remote bill service. start puts the bill,
 * pay box and listener into static fields, loads the FXML and runs initialize. initialize builds
 * one label per cached scheme and highlights the bill's current one. Clicking a label, or
 * confirming a custom value, hides the dialog and calls saveCashDiscount. On success the returned
 * map replaces the static bill, and the pay box and its dish list are refreshed on the JavaFX
 * thread. Each call to start overwrites the static fields, so the latest call decides which bill
 * and pay box are used.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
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
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class DiscountDialogController extends BasePopController {
	/* 事件回调 */
	private static EventClickListener eventClickListener;
	/**
	 * Static, so the controller instance made by the loader reads what start received. It is
	 * replaced by the server's copy after each successful save.
	 */
	private static DinerBill dinerBill;
	private static PayBox payBox;

	@FXML
	private AnchorPane confirm_root;
	@FXML
	private FlowPane content_area;
	@FXML
	private VBox discount_select;
	@FXML
	private VBox discount_input;
	@FXML
	private TextField discout_text;
	
	@FXML
    protected void handleOk(ActionEvent event) {
		// The text comes from typing or from the keypad handled in handleNumClickAction.
		String discount = discout_text.getText();
		if (StringUtils.isEmpty(discount)) {
			ToastController.start("请填写折扣1~100");
			return;
		}
		Integer discountI;
		try {
			discountI = Integer.valueOf(discount);
		} catch (NumberFormatException e) {
			ToastController.start("请填写折扣1~100");
			return;
		}
		// The range is inclusive: "1" and "100" pass, while "0" or "101" show the toast and keep
		// the dialog open.
		if (discountI<1||discountI>100) {
			ToastController.start("请填写折扣1~100");
			return;
		}
		
		// The dialog is hidden before the save request is sent. The outcome shows only through the
		// pay box refresh in the callback.
		this.hideModalMessage();
		
		/* 保存自定义折扣 */
		DinnerBillRemoteService.saveCashDiscount(dinerBill.getBillId(), "", TrueFalseEnum.TRUE.getCode(), discount, new ServiceSendMessageCallBack() {
			
			// This is the custom-discount save: an empty ccdId, the TRUE flag and the entered
			// percentage as text. The preset save in initialize sends the opposite pattern.
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) data;
				// 更新订单数据
				dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				// dinerBill is assigned before the runnable is queued, so the UI refresh on the
				// JavaFX application thread sees the new bill.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						payBox.refresh(dinerBill);
						payBox.getBillDishBox().reLoad(dinerBill);
						// The callback is empty: nothing else runs after the ordered-dish list
						// reloads.
						payBox.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
							@Override
							public void callBack(Object object) {
							}
						});
					}
				});
			}
		});
		
    }
	
	@FXML
    protected void handleCancel(ActionEvent event) {
        this.hideModalMessage();
    }
	

	/**
	 * The fields are set before loading, so initialize (called at the null check below) reads this
	 * bill. initialize clears content_area first, so running it more than once rebuilds the labels
	 * instead of appending duplicates.
	 */
	public static BasePopController start(DinerBill _dinerBill, PayBox _payBox, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		dinerBill = _dinerBill;
		payBox = _payBox;
        final FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("DiscountDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// On a load failure the main modal layer is hidden. The controller check below then
			// decides whether initialize runs.
			Main.hideModalMessage();
		}
		
		if (loader.getController()!=null) {
			DiscountDialogController controller = (DiscountDialogController) loader.getController();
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
		
		discount_select.setVisible(true);
		discount_input.setVisible(false);
		
		content_area.getChildren().clear();
		
		/* 重新设置折扣显示 */
		String isCustomDiscount = dinerBill.getIsCustomDiscount();
		// A bill already on a custom discount opens in input mode with its value prefilled. For
		// example, discount 85 shows "85" in the field.
		if(TrueFalseEnum.TRUE.getCode().equals(isCustomDiscount)){
			discount_select.setVisible(false);
			discount_input.setVisible(true);
			discout_text.setText(dinerBill.getDiscount()+"");
		}
		
		String ccdId = dinerBill.getCcdId();
		// Labels follow cache order. Each label's id holds the scheme's ccdId, which the click
		// handler uses to look the scheme up again.
		List<CashDiscount> cashDiscounts = DataCacheManage.cashDiscountListCache;
		for (CashDiscount cashDiscount : cashDiscounts) {
			final Label l = new Label(cashDiscount.getDiscountName());
			if(TrueFalseEnum.TRUE.getCode().equals(cashDiscount.getIsOnlyMember())){
				l.setText(cashDiscount.getDiscountName()+"(限会员)");
			}
			l.setId(cashDiscount.getCcdId());
			l.getStyleClass().add("pop_btn");
			// A Boolean in userData marks the selected label. After any click exactly one label
			// holds true.
			l.setUserData(false);
			// An empty ccdId means no scheme is applied, so every label starts in the plain style.
			if (!StringUtils.isEmpty(ccdId)&&cashDiscount.getCcdId().equals(ccdId)) {
				l.getStyleClass().clear();
				l.getStyleClass().add("pop_btn_on");
				l.setUserData(true);
			}
			l.setOnMouseClicked(new EventHandler<MouseEvent>(){
	            @Override
	            public void handle(final MouseEvent t) {
	            	t.consume();
	            	// Every label is reset before this one is marked, which keeps the selection
	            	// single.
	            	for (Node e : content_area.getChildren()) {
                    	e.getStyleClass().clear();
                    	e.setUserData(false);
						e.getStyleClass().add("pop_btn");
					}
	            	l.setUserData(true);
                	l.getStyleClass().clear();
                	l.getStyleClass().add("pop_btn_on");
                	
                	/* 判断在没有会员信息的情况下此折扣方案不能使用 */
					CashDiscount inCashDiscount = DataCacheManage.cashDiscountMapCache.get(l.getId());
					// A member-only scheme needs a member on the bill (mbId). Without one the
					// error toast shows and the dialog stays open, with the label still
					// highlighted.
					if(TrueFalseEnum.TRUE.getCode().equals(inCashDiscount.getIsOnlyMember())&&StringUtils.isEmpty(dinerBill.getMbId())){
						ToastController.error("此折扣方案仅限会员使用");
                		return;
					}

					// This is the enclosing dialog's hideModalMessage, reached from inside the
					// anonymous handler.
					DiscountDialogController.this.hideModalMessage();
                	
                	/* 保存折扣 */
                	DinnerBillRemoteService.saveCashDiscount(dinerBill.getBillId(), l.getId(), TrueFalseEnum.FALSE.getCode(), "", new ServiceSendMessageCallBack() {
						
						// This is the preset save: the label's ccdId, the FALSE flag and an empty
						// discount string. Success then refreshes the pay box exactly as the
						// custom save does.
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list,
								Object data) {
							@SuppressWarnings("unchecked")
							Map<String, Object> dataMap = (Map<String, Object>) data;
							// 更新订单数据
							dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
							MapUtil.toClassList(list, DinerBillDishe.class);
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									payBox.refresh(dinerBill);
									payBox.getBillDishBox().reLoad(dinerBill);
									payBox.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
										@Override
										public void callBack(Object object) {
										}
									});
								}
							});
						}
					});
	            }
			});
			content_area.getChildren().add(l);
		}
	}
	
	
	/**
	 * 数字键盘事件处理
	 * 
	 */
	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		// Keypad buttons are told apart by node id: "dot", "clear", or a digit parsed by
		// Integer.valueOf. For example, text "8" followed by id "5" gives "85".
		Node node = (Node) event.getSource();
		String id = node.getId();
		String textStr = discout_text.getText();
		if ("dot".equals(id)) {
			textStr += ".";
			discout_text.setText(textStr);
		} else if ("clear".equals(id)) {
			discout_text.setText("");
		} else {
			int num= Integer.valueOf(id);
			textStr += num;
			discout_text.setText(textStr);
		}
	}
	
	@FXML
	protected void handleUserDefineDisountClickAction(MouseEvent event) {
		// These two handlers switch between the preset list and the custom input pane. Each keeps
		// exactly one of the two visible.
		discount_select.setVisible(false);
		discount_input.setVisible(true);
	}
	
	@FXML
	protected void handleSelectDisountClickAction(MouseEvent event) {
		discount_select.setVisible(true);
		discount_input.setVisible(false);
	}

}
