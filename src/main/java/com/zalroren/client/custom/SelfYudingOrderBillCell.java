/*
 * Shows one pre-order (预定) as a list row. The constructor loads the layout with this object as
 * root and controller. initialize then fills the table, order time, bill number, reserved day,
 * weekday, meal period and total from the held OnlineBillPO. The handlers either open the
 * pre-order detail dialog in the main controller's modal area or ask the remote bill service to
 * print the pre-order bill.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.SelfYudingOrderDetailDialog;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.common.DishesTimeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateUtil;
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
import javafx.scene.layout.VBox;

/**
 * 
 * 预定订单
 * 
 */
public class SelfYudingOrderBillCell extends HBox {
	
	public static String TAG = "SelfYudingOrderBillCell";
	
	@FXML
	private VBox dish_box;
	
	/**
	 * Assigned before load() because initialize reads it while the layout loads.
	 */
	private OnlineBillPO onlineBillPO;
	
	@FXML
    private Label labelTabNo, 
    			  labelOrderTime,
    			  labelOnlineBillNo,
    			  labelYudingDay,
    			  labelYudingWeek,
    			  labelYudingTime,
    			  labelMoney;
	
	public SelfYudingOrderBillCell(OnlineBillPO onlineBillPO) {
		this.onlineBillPO = onlineBillPO;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	@FXML
	private void initialize(){
		String yudingDay = "";
		// A missing prepare date leaves the day label empty instead of failing; otherwise the
		// label shows a two-digit month and day joined by a slash.
		if(onlineBillPO.getPrepareDate()!=null){
			yudingDay = DateUtil.DateToString(onlineBillPO.getPrepareDate(), "MM/dd");
		}
		labelTabNo.setText(onlineBillPO.getTableNo());
		labelOrderTime.setText(onlineBillPO.getOrderTime());
		labelOnlineBillNo.setText(onlineBillPO.getOnlineBillNo());
		labelYudingDay.setText(yudingDay);
		labelYudingWeek.setText(onlineBillPO.getPrepareWeek());
		// The stored prepare time is a code, and DishesTimeEnum turns it into its display text.
		labelYudingTime.setText(DishesTimeEnum.getDesc(onlineBillPO.getPrepareTime()));
		labelMoney.setText(BigDecimalUtil.formatStr(onlineBillPO.getTotalPrice())+"￥");
		
	}
	
	@FXML
	protected void acceptBill() {
		BaseController.mainController.showModalMessage(SelfYudingOrderDetailDialog.start(onlineBillPO).getRootPane());
	}
	
	@FXML
	protected void printBill(){
		// Only the order's ObId is passed, with no printer or restaurant name. Only onSuccess is
		// overridden, and its toast goes through Platform.runLater because JavaFX controls must be
		// updated on the application thread.
		DinnerBillRemoteService.printOnlineBillYudian(onlineBillPO.getObId(), new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> receiverList,Object action) {
				Platform.runLater(()->{
						ToastController.success("打印预点账单成功!");
				});
			}
		});
		
	}
	
}
