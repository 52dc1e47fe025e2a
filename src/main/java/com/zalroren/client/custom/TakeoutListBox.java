/*
 * Renders one online takeout order as a table row whose FXML is loaded with this object as both
 * root and controller. The constructor stores the order and row number before loading, because
 * loading runs initialize, which fills every label from the order, picks styles and button
 * visibility, builds one TakeoutDishListBox per dish and starts an asynchronous lookup of the
 * linked diner bill. That lookup writes billId and billNo back into the shared OnlineBillPO, which
 * the jump-to-bill handler later reads. The refund handlers call the takeout service and then ask
 * the cloud bill controller to reload the takeout list.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillController;
import com.zalroren.client.controller.CancelReasonDialogController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeoutRemoteService;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 外卖订单列表Box
 */
public class TakeoutListBox extends VBox{
	/**
	 * Used both as the FXML resource name under "custom/" and as a label for this box type.
	 */
	public static String TAG="TakeoutListBox";
	
	@FXML
	private VBox root_box;
	
	@FXML
	private Label receive_btn;//接单
	@FXML
	private Label cancel_btn;//取消
	@FXML
	private Label bill_from;//订单来源
	@FXML
	private VBox shangpin_area;
	@FXML
	private Label xiadan_time;//下单时间
	@FXML
	private Label day_seq;//流水号（每日）
	@FXML
	private Label order_id;//订单编号
	@FXML
	private Label delever_time;//送达
	@FXML
	private Label delever_location;//送达地址
	@FXML
	private Label bill_no;//订单编号
	@FXML
	private Label recipient_name;
	@FXML
	private Label recipient_phone;
	@FXML
	private Label recipient_address;
	@FXML
	private Label pay_money;
	@FXML
	private Label pay_type;
	@FXML
	private Label bill_status;
	@FXML
	private Label delever_status;//外送状态
	@FXML
	private Label invoiced_label;
	@FXML
	private Label refund_agree_btn;//同意退款 
	@FXML
	private Label refund_reject_btn;//拒绝退款
	@FXML
	private Label sugest_time;//建议送达时间
	@FXML
	private FlowPane dish_area;
	
	/**
	 * Shared with the remote callbacks: the diner-bill lookup fills in its billId and billNo after
	 * the row is built.
	 */
	private OnlineBillPO onlineBillPO;
	
	/**
	 * Row number passed in by the caller; it is read during FXML loading, so it must be set before
	 * load runs.
	 */
	private int seq=1;
	
	/**
	 * Both fields are assigned before load because load calls initialize, which reads seq and
	 * onlineBillPO; reversing the order would leave them unset there. A load failure is rethrown
	 * unchecked, so a missing FXML stops construction.
	 */
	public TakeoutListBox(int seq,OnlineBillPO onlineBillPO) {
		this.seq=seq;
		this.onlineBillPO=onlineBillPO;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	
	/**
	 * Not called from initialize, so the owner must call it after construction; the product area
	 * becomes 497 plus BaseController's width difference, for example 577 when that difference is
	 * 80.
	 */
	public void screenFit() {
		shangpin_area.setMinWidth(497+BaseController.getWidthDiffer());
		shangpin_area.setPrefWidth(497+BaseController.getWidthDiffer());
	}
	
	@FXML
	private void initialize() {
		if(seq%2==0) {
			root_box.getStyleClass().clear();
			root_box.getStyleClass().add("table_row_background_1");
		}else {
			root_box.getStyleClass().clear();
			root_box.getStyleClass().add("table_row_background_2");
		}
		day_seq.setText("#"+onlineBillPO.getDaySeq());
		bill_from.setText(OnlineBillTypeEnum.getDesc(onlineBillPO.getOnlineBillType()));
		// Multiplier applied to the order's timestamps before they become dates: Meituan times are
		// multiplied by 1000, so they are read as seconds, while Eleme and any other source keep
		// factor 1 and are read as milliseconds.
		int timeC=1;
		if(OnlineBillTypeEnum.ELEME_WM.getCode().equals(onlineBillPO.getOnlineBillType())) {
			bill_from.getStyleClass().clear();
			bill_from.getStyleClass().add("label_eleme");
			timeC=1;
		}else if(OnlineBillTypeEnum.MEITUAN_WM.getCode().equals(onlineBillPO.getOnlineBillType())) {
			bill_from.getStyleClass().clear();
			bill_from.getStyleClass().add("label_meituan");
			timeC=1000;
		}
		order_id.setText(onlineBillPO.getOrderIdView()+"");
		// A null or zero delivery time means deliver now: the suggestion is creation time plus 40
		// minutes, so an order created at 12:10 shows 建议12:50前送达; otherwise the booked time is
		// shown as month, day, hour and minute.
		if(onlineBillPO.getDeliveryTime()==null||onlineBillPO.getDeliveryTime()==0L) {
			delever_time.setText("立即送达");
			Date ctime_date=new Date(onlineBillPO.getCtime()*timeC);
			sugest_time.setText("建议"+DateUtil.DateToString(DateUtil.addMinute(ctime_date, 40), DateStyle.HH_MM)+"前送达");
		}else {
			delever_time.setText("预定今日");
			sugest_time.setText(DateUtil.dateTimeToDate(onlineBillPO.getDeliveryTime()*timeC, DateStyle.MM_DD_HH_MM));
		}
		recipient_name.setText(onlineBillPO.getRecipientName());
		recipient_phone.setText(onlineBillPO.getRecipientPhone());
		recipient_address.setText(onlineBillPO.getRecipientAddress());
		
		refund_agree_btn.setVisible(false);
		refund_reject_btn.setVisible(false);
		
		//订单状态
		// Cancelled or refused orders get the third background and lose both action buttons;
		// finished and receiving orders hide the accept button but keep cancel, and any other
		// status leaves the FXML defaults.
		if(OnlineBillStatusEnum.CANCEL.getCode().equals(onlineBillPO.getOnlineBillStatus())
				||OnlineBillStatusEnum.REFUSED.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
			root_box.getStyleClass().clear();
			root_box.getStyleClass().add("table_row_background_3");
			receive_btn.setVisible(false);
			cancel_btn.setVisible(false);
		}else if(OnlineBillStatusEnum.FINISH.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
			receive_btn.setVisible(false);
			cancel_btn.setVisible(true);
		}else if(OnlineBillStatusEnum.RECEIVING.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
			receive_btn.setVisible(false);
			cancel_btn.setVisible(true);
		}
		
		// Pay type 1 is cash on delivery and skips the refund logic entirely. For paid orders an
		// "apply" refund shows the reason, reveals the agree and reject buttons and collapses
		// cancel to zero height so it takes no space; "agree" shows refunded, and any other
		// non-empty value falls back to paid.
		if(onlineBillPO.getPayType()==1) {
			pay_type.setText("货到付款");
		}else {
			pay_type.setText("已付款");
			if(!StringUtils.isEmpty(onlineBillPO.getOrderRefundType())) {
				if("apply".equals(onlineBillPO.getOrderRefundType())) {
					pay_type.setText("申请退款："+onlineBillPO.getOrderRefundReason());
					refund_agree_btn.setVisible(true);
					refund_reject_btn.setVisible(true);
					
					cancel_btn.setVisible(false);
					cancel_btn.setMinHeight(0);
					cancel_btn.setMaxHeight(0);
					cancel_btn.setPrefHeight(0);
				}else if("agree".equals(onlineBillPO.getOrderRefundType())) {
					refund_agree_btn.setVisible(false);
					refund_reject_btn.setVisible(false);
					pay_type.setText("已退款");
				}else {
					refund_agree_btn.setVisible(false);
					refund_reject_btn.setVisible(false);
					pay_type.setText("已付款");
				}
			}
		}
		
		pay_money.setText("¥"+BigDecimalUtil.format(onlineBillPO.getTotalPrice()).toString());
		
		bill_status.setText(OnlineBillStatusEnum.getTDesc(onlineBillPO.getOnlineBillStatus()));
		xiadan_time.setText(DateUtil.dateTimeToDate(onlineBillPO.getCtime()*timeC, DateStyle.MM_DD_HH_MM));
		
		// Only a flag of exactly 1 shows the invoice title; every other value clears the label.
		if(onlineBillPO.getHasInvoiced()==1) {
			invoiced_label.setText(onlineBillPO.getInvoiceTitle());
		}else {
			invoiced_label.setText("");
		}
		
		
		//外送状态
		if((onlineBillPO.getShippingStatus()==null)||(onlineBillPO.getShippingStatus()==0)) {
			delever_status.setText("配送单发往配送");
		}else if(onlineBillPO.getShippingStatus()==10) {
			delever_status.setText("配送单已确认(骑手接单)");
		}else if(onlineBillPO.getShippingStatus()==20) {
			delever_status.setText("骑手已取餐");
		}else if(onlineBillPO.getShippingStatus()==40) {
			delever_status.setText("骑手已送达");
		}else if(onlineBillPO.getShippingStatus()==100) {
			delever_status.setText("配送单已取消");
		}
		
		
		bill_no.setText("");
		// Looks up the local diner bill linked to this order's obId. When one exists, its bill
		// number is shown and its billId and billNo are copied into onlineBillPO, which the
		// jump-to-bill handler depends on; when none exists, receiving or finished orders get the
		// accept button back, undoing the hiding done above. UI changes go through
		// Platform.runLater so they run on the JavaFX thread.
		DinnerBillRemoteService.findByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> itemList, Object objectResult) {
				if(objectResult!=null) {
					Map dataMap=(Map)objectResult;
					DinerBill dinerBill=MapUtil.mapToBean(dataMap, DinerBill.class);
					Platform.runLater(new Runnable() {
						public void run() {
							if(!StringUtils.isEmpty(dinerBill.getBillNo())) {
								bill_no.setText(dinerBill.getBillNo());
								onlineBillPO.setBillId(dinerBill.getBillId());
								onlineBillPO.setBillNo(dinerBill.getBillNo());
							}
						}
					});
				}else {
					Platform.runLater(new Runnable() {
						public void run() {
							if(OnlineBillStatusEnum.RECEIVING.getCode().equals(onlineBillPO.getOnlineBillStatus())
								||OnlineBillStatusEnum.FINISH.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
								receive_btn.setVisible(true);
							}
						}
					});
				}
			}
		});
		
		//填充菜品列表
		dish_area.getChildren().clear();
		// Each dish entry is a raw map converted to OnlineBillDishePO; its list index is passed as
		// the dish row's number. A null or empty list leaves the area empty.
		if(onlineBillPO.getOnlineBillDisheMaps()!=null&&onlineBillPO.getOnlineBillDisheMaps().size()>0) {
			for(int i=0;i<onlineBillPO.getOnlineBillDisheMaps().size();i++) {
				Map map=(Map)onlineBillPO.getOnlineBillDisheMaps().get(i);
				OnlineBillDishePO onlineBillDishePO=MapUtil.mapToBean(map, OnlineBillDishePO.class);
				TakeoutDishListBox takeoutDishListBox=new TakeoutDishListBox(i, onlineBillDishePO);
				dish_area.getChildren().add(takeoutDishListBox);
			}
		}
	}
	
	@FXML
	protected void hadleReceiveOrderAction(MouseEvent event) {
		
	}
	
	@FXML
	protected void hadleCancelOrderAction(MouseEvent event) {
		// Opens the cancel-reason dialog as a modal in the main controller; the OK handler
		// receives the chosen reason id as a String.
		BaseController.mainController.showModalMessage(CancelReasonDialogController.start(
				new EventClickListener() {
					@Override
					public void handleOk(Object obj) {
						String reaId=(String)obj;
						
					}
		}).getRootPane());
	}
	
	@FXML
	protected void handleJumbToBillAction(MouseEvent event) {
		// Switches to the bill tab before the fetch, then loads the diner bill by the billId that
		// the lookup in initialize stored. On the JavaFX thread it reloads the bill's dish box,
		// refreshes the ordered-dish list with an empty callback and moves the bill controller to
		// payment.
		BaseController.mainController.tabChange(BillController.TAG_TAB);
		
		DinnerBillRemoteService.findDinerBillByBillId(onlineBillPO.getBillId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> itemList, Object objectResult) {
				Map dataMap=(Map)objectResult;
				DinerBill dinerBill=MapUtil.mapToBean(dataMap, DinerBill.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						BaseController.billController.getBillDishBox().reLoad(dinerBill);
						BaseController.billController.getBillDishBox().refreshDishOrderedList(new CallBackListener(){
							@Override
							public void callBack(Object obCode) {
							}
						});
						BaseController.billController.toPay();
					}
				});
			}
		});
	}
	
	@FXML
	protected void hadleRejectRefundOrderAction(MouseEvent event) {
		// Sends the refund decision with the FALSE code for reject; on success the takeout list is
		// reloaded on the JavaFX thread.
		TakeoutRemoteService.refund(onlineBillPO.getObId(), TrueFalseEnum.FALSE.getCode(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> itemList, Object objectResult) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						BaseController.cloudBillController.loadTakeout();
					}
				});
			}
		});
	}
	
	@FXML
	protected void hadleAgreeRefundOrderAction(MouseEvent event) {
		// Same call as the reject handler but with the TRUE code, agreeing to the refund before
		// reloading the takeout list.
		TakeoutRemoteService.refund(onlineBillPO.getObId(), TrueFalseEnum.TRUE.getCode(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> itemList, Object objectResult) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						BaseController.cloudBillController.loadTakeout();
					}
				});
			}
		});
	}
}
