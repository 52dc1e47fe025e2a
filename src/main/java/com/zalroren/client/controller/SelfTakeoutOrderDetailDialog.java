/*
 * Shows a pop-up with the details of one takeout order and lets the operator act on it remotely.
 * start stores the order in a static field and then loads the FXML. initialize reads that field,
 * so it must be set before loading. initialize fills the labels, builds one dish cell per dish,
 * and picks which action pane and reason control to show from the order status. Each action
 * handler sends the bill type and obId through TakeoutRemoteService, and on success reloads the
 * order list and hides the modal.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.SelfYudingOrderDishCell;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeoutRemoteService;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class SelfTakeoutOrderDetailDialog extends BasePopController {
	public static String TAG = "SelfTakeoutOrderDetailDialog";

	@FXML
	private VBox dishContent;
	
	@FXML
	private Label labelTitle;
	
	@FXML
	private Label tab_no_label;
	
	@FXML
	private Label online_bill_no_label;
	
	@FXML
	private Label xiadan_time_label;
	
	@FXML
	private Label labelPackageFee;
	
	@FXML
	private Label labelLogisticsFee;
	
	@FXML
	private Label labelOriginalPrice;
	
	@FXML
	private Label labelPaid;
	
	@FXML
	private Label labelNotes;
	
	@FXML
	private Label labelStatus;
	
	@FXML
	private Label labelApplyReason;
	
	@FXML
	private Label labelDisagreeReason;
	
	@FXML
	private TextField textDisagreeReason;
	
	@FXML
	private FlowPane paneOrderArea;
	
	@FXML
	private FlowPane paneCancelArea;
	
	@FXML
	private FlowPane paneRefundArea;
	
	/**
	 * The field is static and shared by every instance, so a later start call replaces the order
	 * that any open dialog's handlers read.
	 */
	private static OnlineBillPO onlineBillPO;
	
	/**
	 * Assigns the order before loading because initialize reads it. If loading throws IOException,
	 * it prints the trace and hides the modal, but still returns whatever controller the loader
	 * holds.
	 */
	public static BasePopController start(OnlineBillPO _onlineBillPO) {
		onlineBillPO = _onlineBillPO;
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return (BasePopController) loader.getController();
	}
	
	/**
	 * Clears the box first so repeated calls do not stack duplicate cells. A null or empty dish
	 * list leaves the box empty. Cells get the zero-based loop index, so the first dish is 0,
	 * while the reservation dialog numbers from 1.
	 */
	private void loadCell(){
		dishContent.getChildren().clear();
		
		List<OnlineBillDishePO> onlineBillDishePOs = onlineBillPO.getOnlineBillDishes();
		if (onlineBillDishePOs == null || onlineBillDishePOs.isEmpty()){
			return ;
		}
		for (int i=0;i<onlineBillDishePOs.size();i++){
			OnlineBillDishePO onlineBillDishePO = onlineBillDishePOs.get(i);
			
			SelfYudingOrderDishCell selfYudingOrderDishCell = new SelfYudingOrderDishCell(onlineBillDishePO,i); 
			dishContent.getChildren().add(selfYudingOrderDishCell);
		}
	}

	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root pane stops clicks inside the dialog from bubbling up
		// to parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		
		// Only the MEITUAN_WM and ELEME_WM types get a platform-prefixed title and table label.
		// For example, table number "12" becomes the type description plus "#12". Any other type
		// shows the plain title and the bare table number.
		if(StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())){
			labelTitle.setText(OnlineBillTypeEnum.MEITUAN_WM.getDesc() +"订单详情");
			tab_no_label.setText(OnlineBillTypeEnum.MEITUAN_WM.getDesc() + "#" +onlineBillPO.getTableNo());
		}else if(StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())){
			labelTitle.setText(OnlineBillTypeEnum.ELEME_WM.getDesc() +"订单详情");
			tab_no_label.setText(OnlineBillTypeEnum.ELEME_WM.getDesc() + "#" +onlineBillPO.getTableNo());
		}else {
			labelTitle.setText("订单详情");
			tab_no_label.setText(onlineBillPO.getTableNo());
		}
		xiadan_time_label.setText(onlineBillPO.getOrderTime());
		online_bill_no_label.setText(onlineBillPO.getOnlineBillNo());
		// Each amount is set only when it is non-null; otherwise the label keeps the text it was
		// loaded with.
		if(onlineBillPO.getPackageFee() != null)
			labelPackageFee.setText(onlineBillPO.getPackageFee().toString());
		if(onlineBillPO.getLogisticsFee() != null)
			labelLogisticsFee.setText(onlineBillPO.getLogisticsFee().toString());
		if(onlineBillPO.getOriginalPrice() != null)
			labelOriginalPrice.setText(onlineBillPO.getOriginalPrice().toString());
		if(onlineBillPO.getTotalPrice() != null)
			labelPaid.setText(onlineBillPO.getTotalPrice().toString());
		
		labelNotes.setText(onlineBillPO.getNotes());
		labelStatus.setText(onlineBillPO.getOnlineBillStatusDesc());
		
		// An empty or null refund reason leaves the label unchanged.
		if(StringUtils.isNotEmpty(onlineBillPO.getOrderRefundReason())){
			labelApplyReason.setText(onlineBillPO.getOrderRefundReason());
		}
		
		loadCell();
		
		// At most one action pane is made visible: WAITING shows the order area, APPLY_CANCEL the
		// cancel area and APPLY_BACK the refund area. Any other status makes none visible here.
		if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.WAITING.getCode())){
			paneOrderArea.setVisible(true);
		}else if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.APPLY_CANCEL.getCode())){
			paneCancelArea.setVisible(true);
		}else if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.APPLY_BACK.getCode())){
			paneRefundArea.setVisible(true);
		}
		// The same three actionable statuses get an editable reason field for rejecting or
		// disagreeing. For all other statuses the field is hidden, and a read-only label shows the
		// stored disagree reason when it is non-empty.
		if(StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.WAITING.getCode()) || 
				StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.APPLY_CANCEL.getCode()) || 
				StringUtils.equals(onlineBillPO.getOnlineBillStatus(),OnlineBillStatusEnum.APPLY_BACK.getCode())){
			textDisagreeReason.setVisible(true);
			labelDisagreeReason.setVisible(false);
		}else{
			textDisagreeReason.setVisible(false);
			labelDisagreeReason.setVisible(true);
			if(StringUtils.isNotEmpty(onlineBillPO.getOrderRefundDisagreeReason())){
				labelDisagreeReason.setText(onlineBillPO.getOrderRefundDisagreeReason());
			}
		}
	}

	@FXML
	protected void receive() {
		// Accepting needs no reason. Only onSuccess is overridden, so the dialog gets no reaction
		// here when the request fails. Work on success is posted with Platform.runLater so the
		// list reload and modal hide run on the FX application thread.
		TakeoutRemoteService.receive(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(),new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void reject() {
		// A reason that is empty or only whitespace, such as "   ", shows a toast and sends
		// nothing. A non-blank reason is sent as typed, without trimming.
		String reason = textDisagreeReason.getText();
		if(reason.trim().length() == 0){
			ToastController.start("请输入拒单原因");
			return;
		}
		TakeoutRemoteService.cancel(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(),reason,new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void agreeCancelLite() {
		// Agreeing to cancellation sends only the bill type and obId, with no reason.
		TakeoutRemoteService.agreeCancelLite(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(),new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void disagreeCancelLite() {
		// Uses the same blank-reason guard as reject before sending the disagreement.
		String reason = textDisagreeReason.getText();
		if(reason.trim().length() == 0){
			ToastController.start("请输入拒绝原因");
			return;
		}
		TakeoutRemoteService.disagreeCancelLite(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(),reason,new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void agreeRefundLite() {
		// Passes the order's full dish list, so the refund request covers every dish loaded with
		// this order.
		TakeoutRemoteService.agreeRefundLite(onlineBillPO.getOnlineBillType(), onlineBillPO.getObId(),onlineBillPO.getOnlineBillDishes(),new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void disagreeRefundLite() {
		// Requires a non-blank reason before sending the refund disagreement.
		String reason = textDisagreeReason.getText();
		if(reason.trim().length() == 0){
			ToastController.start("请输入拒绝原因");
			return;
		}
		TakeoutRemoteService.disagreeRefundLite(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(),reason,new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(()->{
					BaseController.selfOrderController.loadData();
					Main.hideModalMessage();
				});
			}
			
		});
	}

	@FXML
	protected void onClose(Event event) {
		// Closes the dialog without any remote call.
		hideModalMessage();
	}
}
