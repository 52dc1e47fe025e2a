/*
 * Renders one online order as a list row. The constructor loads the layout with this object as
 * both root and controller, and the FXML loader then calls initialize, which fills the labels from
 * the held OnlineBillPO and picks a status style. The two handlers are wired from the layout.
 * acceptBill opens a detail dialog, chosen by order type, in the main controller's modal area.
 * printBill asks the remote bill service to print the order and shows a toast on success.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.SelfOrderDetailDialog;
import com.zalroren.client.controller.SelfTakeoutOrderDetailDialog;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.OnlinePaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class SelfOrderBillCell extends HBox {
	
	public static String TAG = "SelfOrderBillCell";
	
	@FXML
	private VBox dish_box;
	
	/**
	 * Assigned in the constructor before load() runs, because initialize reads it while the layout
	 * loads; nothing else in the class reassigns it.
	 */
	private OnlineBillPO onlineBillPO;
	
	@FXML
    private Label tab_no, 
    			  time,
    			  status,
    			  money,
    			  labelOnlineBillNo;
	
	@FXML
	private StackPane stackpane;
	
	@FXML
	private Label chuli,payed_label;
	
	@FXML
	private Label print;
	
	public SelfOrderBillCell(OnlineBillPO onlineBillPO) {
		this.onlineBillPO = onlineBillPO;
		// The layout path is built from TAG. setRoot and setController bind the layout's root and
		// @FXML fields to this instance, so the field names must match the FXML ids.
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			// A load failure is rethrown unchecked, so a missing or broken layout fails
			// construction instead of yielding a half-filled cell.
			throw new RuntimeException(exception);
		}
	}
	
	@FXML
	private void initialize(){
		//桌号
		if(OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())){
			// Self-pickup orders show the call number where other orders show a table.
			tab_no.setText(onlineBillPO.getCallNo());
		}else if(StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())){
			// Takeout orders from either platform show the type's description, a "#", then the
			// table number, so a table of 12 reads as description + "#12".
			tab_no.setText(OnlineBillTypeEnum.MEITUAN_WM.getDesc()+"#"+onlineBillPO.getTableNo());
		}else if(StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())){
			tab_no.setText(OnlineBillTypeEnum.ELEME_WM.getDesc()+"#"+onlineBillPO.getTableNo());
		}else{
			// Every other type shows the table number unchanged.
			tab_no.setText(onlineBillPO.getTableNo());
		}
		//时间
		time.setText(onlineBillPO.getOrderTime());
		//状态
		status.setText(onlineBillPO.getOnlineBillStatusDesc());
		money.setText(BigDecimalUtil.formatStr(onlineBillPO.getTotalPrice())+"￥");
		labelOnlineBillNo.setText(onlineBillPO.getOnlineBillNo());//综合订单编号
		
		// Statuses that still need handling get the waiting style. A status outside all three
		// groups keeps the layout's own style classes, and chuli keeps its layout text.
		if(OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())|| //待客户付款
		   OnlineBillStatusEnum.PAID.getCode().equals(onlineBillPO.getOnlineBillStatus())||//客户已付款(扫码支付)
		   OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())||//客户已开台(会员卡支付)
		   OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())){
			// Clearing first leaves the status class as the only class on the pane, which drops
			// any class set in the FXML.
			stackpane.getStyleClass().clear();
			stackpane.getStyleClass().add("self_status_waiting");
		}else if(OnlineBillStatusEnum.REFUSED.getCode().equals(onlineBillPO.getOnlineBillStatus())||   //已拒绝
				 OnlineBillStatusEnum.CANCEL.getCode().equals(onlineBillPO.getOnlineBillStatus())||    //已撤销
				 OnlineBillStatusEnum.DISAGREE_CANCEL.getCode().equals(onlineBillPO.getOnlineBillStatus())||//拒绝撤销
				 OnlineBillStatusEnum.BACK.getCode().equals(onlineBillPO.getOnlineBillStatus())||//已退单
				 OnlineBillStatusEnum.DISAGREE_BACK.getCode().equals(onlineBillPO.getOnlineBillStatus())){//已拒绝退单
			stackpane.getStyleClass().clear();
			stackpane.getStyleClass().add("self_status_cancel");
			chuli.getStyleClass().clear();
			chuli.getStyleClass().add("selforder_status_chakan_label");
			// Closed orders relabel the action as view (查看) with its own style, but the button
			// still triggers acceptBill and opens the same detail dialog.
			chuli.setText("查看");
		}else if(OnlineBillStatusEnum.FINISH.getCode().equals(onlineBillPO.getOnlineBillStatus())||     //已完成
				 OnlineBillStatusEnum.RECEIVING.getCode().equals(onlineBillPO.getOnlineBillStatus())){
			stackpane.getStyleClass().clear();
			stackpane.getStyleClass().add("self_status_finish");
			// Only this branch sets chuli visible; the other branches leave its visibility as the
			// layout sets it.
			chuli.setVisible(true);
			chuli.getStyleClass().clear();
			chuli.getStyleClass().add("selforder_status_chakan_label");
			chuli.setText("查看");
		}
		
		// The paid marker appears for exactly one online payment type and is hidden explicitly
		// otherwise, so its layout default never shows.
		if(OnlinePaymentTypeEnum.LIANTUOFU_GZH_PAY.getCode().equals(onlineBillPO.getOnlinePaymentType())){
			payed_label.setVisible(true);
		}else{
			payed_label.setVisible(false);
		}
	}
	
	@FXML
	protected void acceptBill() {
		// Orders from either takeout platform open the takeout detail dialog. Every other type,
		// including self-pickup, opens the general order detail dialog.
		if(StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.MEITUAN_WM.getCode())
		   ||StringUtils.equals(onlineBillPO.getOnlineBillType(), OnlineBillTypeEnum.ELEME_WM.getCode())){
			//外卖订单详情
			BaseController.mainController.showModalMessage(SelfTakeoutOrderDetailDialog.start(onlineBillPO).getRootPane());
		}else{
			//接单按钮事件
			BaseController.mainController.showModalMessage(SelfOrderDetailDialog.start(onlineBillPO).getRootPane());
		}
	}
	
	@FXML
	protected void printBill(){
		// The restaurant name and printer come from the client-wide DataCacheManage, so
		// cashierDeskSetting must be populated before this handler runs.
		String branchRestName = DataCacheManage.branchRestName;
		String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
		DinnerBillRemoteService.printOnlineBill(onlineBillPO.getOnlineBillType(),onlineBillPO.getObId(), 
				                                 branchRestName,printerId, new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> receiverList,Object action) {
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						ToastController.success("打印确认单成功!");
					}
				});
			}
		});
	}
	
}
