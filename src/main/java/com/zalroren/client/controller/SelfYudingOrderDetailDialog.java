/*
 * Shows a pop-up with the details of one reservation order. start stores the order in a static
 * field and then loads the FXML. initialize reads that field to fill the header labels. It then
 * fetches the full bill by obId and builds the dish cells from the reply on the FX application
 * thread. The close handler hides the dialog.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.RejectDialog;
import com.zalroren.client.custom.SelfYudingOrderDishCell;
import com.zalroren.libUtil.common.DishesTimeEnum;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class SelfYudingOrderDetailDialog extends BasePopController {
	public static String TAG = "SelfYudingOrderDetailDialog";

	private static OnlineBillPO onlineBillPO;

	@FXML
	private VBox dishContent;
	
	@FXML
	private Label labelTabNo;
	
	@FXML
	private Label labelOrderTime;
	
	@FXML
	private Label labelOnlineBillNo;
	
	@FXML
	private Label labelYudingDay;
	
	@FXML
	private Label labelYudingWeek;
	
	@FXML
	private Label labelYudingTime;
	
	@FXML
	private Label labelMoney;
	
	@FXML
	private Label labelNotes;
	
	@FXML
	private HBox buttonHulv;

	/**
	 * The order must be assigned before loading because initialize reads it. On IOException it
	 * hides the modal and still returns the loader's controller.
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

	@Override
	@FXML
	public void initialize() {
		// Consuming clicks on the root pane keeps them from reaching parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		// When there is no prepare date, the day label shows an empty string instead of a
		// formatted month-and-day.
		String ps = "";
		if(onlineBillPO.getPrepareDate() != null){
			ps = DateUtil.DateToString(onlineBillPO.getPrepareDate(), "MM月dd日");
		}
		labelTabNo.setText(onlineBillPO.getTableNo());
		labelOrderTime.setText(onlineBillPO.getOrderTime());
		labelOnlineBillNo.setText(onlineBillPO.getOnlineBillNo());
		labelYudingDay.setText(ps);
		labelYudingWeek.setText(onlineBillPO.getPrepareWeek());
		// The stored prepare-time code is shown as its description from DishesTimeEnum.
		labelYudingTime.setText(DishesTimeEnum.getDesc(onlineBillPO.getPrepareTime()));
		labelMoney.setText(onlineBillPO.getTotalPrice()+"￥");
		labelNotes.setText(onlineBillPO.getNotes());
		
		// The box is cleared before the asynchronous fetch, so only dishes from the reply appear.
		dishContent.getChildren().clear();
		//需要调用接口获取菜品信息
		DinnerBillRemoteService.findOnlineBillByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				
				// The reply data arrives as a LinkedHashMap and is turned into a bean. Its dish
				// entries are still maps, which is why each one is converted separately below.
				OnlineBillPO onlineBillPOInner = MapUtil.mapToBean((LinkedHashMap<String, Object>)data, OnlineBillPO.class);
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<?> onlineBillDishePOs = onlineBillPOInner.getOnlineBillDishes();
						if (onlineBillDishePOs == null || onlineBillDishePOs.isEmpty()){
							return ;
						}
						// Dish numbering starts at 1, so three dishes are numbered 1, 2 and 3.
						int index = 1;
						for (Object map : onlineBillDishePOs) {
							OnlineBillDishePO onlineBillDishePO = MapUtil.mapToBean(map,OnlineBillDishePO.class);
							
							SelfYudingOrderDishCell selfYudingOrderDishCell = new SelfYudingOrderDishCell(onlineBillDishePO,index); 
							dishContent.getChildren().add(selfYudingOrderDishCell);
							index ++;
						}
						
					}
				});
				
			}
		});
		
	}
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

	@FXML
	protected void reject() {
		Main.showModalMessage(RejectDialog.start(reaId -> DinnerBillRemoteService.reject(onlineBillPO.getObId(), (String) reaId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(() -> {
					ToastController.success("拒单成功!");
					BaseController.selfOrderController.loadData();
					BaseController.tableController.refresh();
				});
			}
		})).getRootPane());
	}

}
