/*
 * Confirm dialog for the xiadan step on the bill in billId. start stores the bill id, dish box,
 * optional takeout data and listener in statics, then loads the FXML. initialize either submits at
 * once, when the desk setting turns the confirm window off, or shows the print and next-page
 * choices and lists the bill's dishes still in UNXIADAN status. handleOk checks a permission
 * remotely and opens an authentication dialog on error. It then calls takeoutXiadan or xiadan
 * depending on whether takeout data was given, reloads the dish box with the returned bill, and
 * moves to the chosen next page.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.TakeoutSavePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

public class XiadanTipController extends BasePopController{
		
	@FXML
	private AnchorPane confirm_root;
	
	@FXML
	private FlowPane xiadan_bill_new_dish;
	
	
	/**
	 * Statics are filled by start before loader.load(), because initialize runs inside load and
	 * reads billId and takeoutSavePO from them.
	 */
	private static EventClickListener eventClickListener;
	
	private static FXMLLoader loader;
	
	private static BillDishBox billDishBox;
	
	private static TakeoutSavePO takeoutSavePO;
	
	private static String billId;
	
	/**
	 * Codes are compared both with the getBillPlaceEnterDeskOrPay setting and with button ids: "1"
	 * and "2" choose the page shown after success, and any other value, such as "0", leaves the
	 * current page in place.
	 */
	public static String XIADAN_ENTER_NONE = "0";
	public static String XIADAN_ENTER_CANTAI = "1";
	public static String XIADAN_ENTER_JIEZHANG = "2";
	/**
	 * Read when the controller is constructed and again in initialize; a click on a next-page
	 * button overwrites it with the clicked node's id.
	 */
	private String xiadan_enter_page = DataCacheManage.cashierDeskSetting.getBillPlaceEnterDeskOrPay();
	@FXML
	private Label xiadan_enter_cantai_btn;
	@FXML
	private Label xiadan_enter_jiezhang_btn;
	
	/**
	 * Print choice codes are passed straight to the remote submit call, so the print buttons' ids
	 * must be these same strings.
	 */
	public static String XIADAN_PRINT_YES = "1";
	public static String XIADAN_PRINT_NO = "2";
	private String xiadan_print = XiadanTipController.XIADAN_PRINT_YES;
	@FXML
	private Label xiadan_print_yes_btn;
	@FXML
	private Label xiadan_print_no_btn;
	

	@FXML
	protected void handleOk(MouseEvent event) {
		
		// Both callbacks may run off the FX thread, so every UI step is wrapped in
		// Platform.runLater. onError opens an authentication dialog, and its callback runs the
		// same submit branches as onSuccess does.
		EmployeeRemoteService.isHasPermission("perms[frontdesk_index_xiadan:create]", new ServiceSendMessageCallBack() {
			
			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_xiadan:create]", new CallBackListener() {

						@Override
						public void callBack(Object object) {
							Platform.runLater(() -> {
								
								hideModalMessage();
								
								// With takeout data, the submit carries the delivery fields, and a
								// next-page choice of "1" switches to the takeout tab and resets
								// it.
								if(takeoutSavePO != null){
									
									String sendAddress = takeoutSavePO.getSendAddress();
									String contactName = takeoutSavePO.getContactName();
									String mobile = takeoutSavePO.getMobile();
									String sendTime = takeoutSavePO.getSendTime();
									String isSelfPick = takeoutSavePO.getIsSelfPick();
									String drewbill = takeoutSavePO.getDrewbill();
									
									DinnerBillRemoteService.takeoutXiadan(billId, xiadan_print, sendAddress, contactName, mobile, sendTime, isSelfPick, drewbill,new ServiceSendMessageCallBack() {
							    	    @Override
							    	    public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {

							    	        @SuppressWarnings("unchecked")
							    	        Map<String, Object> dataMap = (Map<String, Object>)data;
							    	        // The reply carries the updated bill in data and its
							    	        // dishes in list; both are mapped into entities before
							    	        // the UI is touched.
							    	        final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
							    	        final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
							    	   
							    	        Platform.runLater(() -> {
							    	        	billDishBox.reLoad(dinerBill, dinerBillDishes);
							    	            // Example: with "1" stored, the takeout tab is
							    	            // shown; with "2", payment opens through the dish
							    	            // box's parent controller; with any other value,
							    	            // nothing changes after the reload.
							    	            if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){
							    	            	  
							    							BaseController.mainController.tabChange(TakeoutController.TAG_TAB);
							    							BaseController.takeoutController.reset();
							    	            }else if(XIADAN_ENTER_JIEZHANG.equals(xiadan_enter_page)){
							    	            	billDishBox.getParentController().toPay();
							    	            }
							    	        });
							    	    }
							    	});
									
								}else{
									
									// Without takeout data, a plain xiadan is sent, and a
									// next-page choice of "1" switches to the table tab instead.
									DinnerBillRemoteService.xiadan(billId, xiadan_print,new ServiceSendMessageCallBack() {
							    	    @Override
							    	    public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {

							    	        @SuppressWarnings("unchecked")
							    	        Map<String, Object> dataMap = (Map<String, Object>)data;
							    	        final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
							    	        final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
							    	   
							    	        Platform.runLater(() -> {
							    	        	
							    	        	billDishBox.reLoad(dinerBill, dinerBillDishes);
							    	            if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){
							    	            	  
							    							BaseController.mainController.tabChange(TableController.TAG_TAB);
							    	            }else if(XIADAN_ENTER_JIEZHANG.equals(xiadan_enter_page)){
							    	            	billDishBox.getParentController().toPay();
							    	            }
							    	        });
							    	    }
							    	});
									
								}
							});
						}
					});
					permissionAuthenticationController.open();
				});
			}
			
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(() -> {
					
					// The dialog closes before the remote submit starts, so it is not left open
					// while the reply is awaited.
					hideModalMessage();
					
					// Same two branches as the authenticated path above; only the takeout branch
					// resets the takeout controller.
					if(takeoutSavePO != null){
						
						String sendAddress = takeoutSavePO.getSendAddress();
						String contactName = takeoutSavePO.getContactName();
						String mobile = takeoutSavePO.getMobile();
						String sendTime = takeoutSavePO.getSendTime();
						String isSelfPick = takeoutSavePO.getIsSelfPick();
						String drewbill = takeoutSavePO.getDrewbill();
						
						DinnerBillRemoteService.takeoutXiadan(billId, xiadan_print, sendAddress, contactName, mobile, sendTime, isSelfPick, drewbill,new ServiceSendMessageCallBack() {
				    	    @Override
				    	    public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {

				    	        @SuppressWarnings("unchecked")
				    	        Map<String, Object> dataMap = (Map<String, Object>)data;
				    	        final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				    	        final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				    	   
				    	        Platform.runLater(() -> {
				    	        	billDishBox.reLoad(dinerBill, dinerBillDishes);
				    	            if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){
				    	            	  
				    							BaseController.mainController.tabChange(TakeoutController.TAG_TAB);
				    							BaseController.takeoutController.reset();
				    	            }else if(XIADAN_ENTER_JIEZHANG.equals(xiadan_enter_page)){
				    	            	billDishBox.getParentController().toPay();
				    	            }
				    	        });
				    	    }
				    	});
						
					}else{
						
						DinnerBillRemoteService.xiadan(billId, xiadan_print,new ServiceSendMessageCallBack() {
				    	    @Override
				    	    public void onSuccess(final Object ctx, final Object result, final List<?> list, final Object data) {

				    	        @SuppressWarnings("unchecked")
				    	        Map<String, Object> dataMap = (Map<String, Object>)data;
				    	        final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				    	        final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				    	   
				    	        Platform.runLater(() -> {
				    	        	
				    	        	billDishBox.reLoad(dinerBill, dinerBillDishes);
				    	            if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){
				    	            	  
				    							BaseController.mainController.tabChange(TableController.TAG_TAB);
				    	            }else if(XIADAN_ENTER_JIEZHANG.equals(xiadan_enter_page)){
				    	            	billDishBox.getParentController().toPay();
				    	            }
				    	        });
				    	    }
				    	});
						
					}
				});
			}
		});
		
		

		
	}
	
	@FXML
	protected void handleCancel() {
		hideModalMessage();
	}

	/**
	 * The statics must be set before load, because initialize reads them during load. On an
	 * IOException the stack trace is printed, the modal is hidden, and the loader's controller is
	 * still returned.
	 */
	public static BasePopController start(String _billId, BillDishBox _billDishBox, TakeoutSavePO _takeoutSavePO, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		billId = _billId;
		billDishBox = _billDishBox;
		takeoutSavePO = _takeoutSavePO;
		loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("XiadanTipDialog"));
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
		
		if(takeoutSavePO != null){
			// A non-null takeoutSavePO relabels the first next-page button for the takeout case.
			xiadan_enter_cantai_btn.setText("下单进入外卖");
		}

		// Swallow clicks so they do not reach the panes underneath
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		
		// Re-reads the setting so each dialog opens with the stored next-page choice.
		xiadan_enter_page = DataCacheManage.cashierDeskSetting.getBillPlaceEnterDeskOrPay();
		
		// When the setting turns the confirm window off, submission starts straight away with
		// print set to yes and the next page taken from the setting, and the dish list is never
		// filled. handleOk never reads its event, so null is passed.
		if(TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.cashierDeskSetting.getIsShowPlaceBillConfirmWindow())){
			
			handleOk(null);
			
			return ;
			
		}else{
			
			// Print defaults to yes each time the dialog opens.
			xiadan_print = XIADAN_PRINT_YES;
			
			if(XIADAN_PRINT_YES.equals(xiadan_print)){
				
				xiadan_print_yes_btn.getStyleClass().clear();
				xiadan_print_yes_btn.getStyleClass().add("pop_btn_on");
				xiadan_print_no_btn.getStyleClass().clear();
				xiadan_print_no_btn.getStyleClass().add("pop_btn");
			}else{
				xiadan_print_yes_btn.getStyleClass().clear();
				xiadan_print_yes_btn.getStyleClass().add("pop_btn");
				xiadan_print_no_btn.getStyleClass().clear();
				xiadan_print_no_btn.getStyleClass().add("pop_btn_on");
			}	
			
			// Highlights the button for the stored next-page choice; when the value is neither
			// code, both buttons stay unhighlighted.
			if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){
				xiadan_enter_cantai_btn.getStyleClass().clear();
				xiadan_enter_cantai_btn.getStyleClass().add("pop_btn_on");
				xiadan_enter_jiezhang_btn.getStyleClass().clear();
				xiadan_enter_jiezhang_btn.getStyleClass().add("pop_btn");	    				
			}else if(XIADAN_ENTER_JIEZHANG.equals(xiadan_enter_page)){
				xiadan_enter_cantai_btn.getStyleClass().clear();
				xiadan_enter_cantai_btn.getStyleClass().add("pop_btn");
				xiadan_enter_jiezhang_btn.getStyleClass().clear();
				xiadan_enter_jiezhang_btn.getStyleClass().add("pop_btn_on");	
			}else{
				xiadan_enter_cantai_btn.getStyleClass().clear();
				xiadan_enter_cantai_btn.getStyleClass().add("pop_btn");
				xiadan_enter_jiezhang_btn.getStyleClass().clear();
				xiadan_enter_jiezhang_btn.getStyleClass().add("pop_btn");	    				
			}
			
		}
		
		// Cleared before the asynchronous fetch so that only this bill's dishes are listed.
		xiadan_bill_new_dish.getChildren().clear();
		
		DinnerBillRemoteService.findDinerBillByBillId(billId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) data;
				final DinerBill dinerBill = MapUtil.mapToBean(dataMap,DinerBill.class);
				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				
		    	Platform.runLater(new Runnable() {
					@Override
					public void run() {
				    	for(DinerBillDishe e : dinerBillDishes) {
				    		// Only dishes whose status matches UNXIADAN are listed. Each label
				    		// shows the dish name, three spaces, then "X" and the unit count
				    		// formatted by BigDecimalUtil; getUnitNum must parse as a float.
				    		if(DishesStatusEnum.UNXIADAN.getCode().equals(e.getDishesStatus())){
				    			Label l = new Label();
				    			l.setText(e.getDishesName() + "   X" + BigDecimalUtil.formatFloat(Float.valueOf(e.getUnitNum())).toString());
				    			l.getStyleClass().add("pop_label2");
				    			l.setMinWidth(190);
				    			xiadan_bill_new_dish.getChildren().add(l);
				    		}
				    	}	
					}
				});
			}
		});
			
		
	}

	@FXML
	protected void handleXiadanEnterPageAction(MouseEvent event) {
		Node node = (Node) event.getSource();
		String id = node.getId();
		// The clicked button's id becomes the choice, so the FXML ids have to be "1" and "2". Any
		// id other than "1" highlights the second button.
		xiadan_enter_page = id;
		
		if(XIADAN_ENTER_CANTAI.equals(xiadan_enter_page)){  				
			xiadan_enter_cantai_btn.getStyleClass().clear();
			xiadan_enter_cantai_btn.getStyleClass().add("pop_btn_on");
			xiadan_enter_jiezhang_btn.getStyleClass().clear();
			xiadan_enter_jiezhang_btn.getStyleClass().add("pop_btn");	    				
		}else{
			xiadan_enter_cantai_btn.getStyleClass().clear();
			xiadan_enter_cantai_btn.getStyleClass().add("pop_btn");
			xiadan_enter_jiezhang_btn.getStyleClass().clear();
			xiadan_enter_jiezhang_btn.getStyleClass().add("pop_btn_on");	    				
		}
	}
	
	@FXML
	protected void handleXiadanPrintAction(MouseEvent event) {
		Node node = (Node) event.getSource();
		String id = node.getId();
		// As with the next-page buttons, the clicked id is stored as the print code, and any id
		// other than "1" highlights the "no" button.
		xiadan_print = id;
		
		if(XIADAN_PRINT_YES.equals(xiadan_print)){  				
			xiadan_print_yes_btn.getStyleClass().clear();
			xiadan_print_yes_btn.getStyleClass().add("pop_btn_on");
			xiadan_print_no_btn.getStyleClass().clear();
			xiadan_print_no_btn.getStyleClass().add("pop_btn");	    				
		}else{
			xiadan_print_yes_btn.getStyleClass().clear();
			xiadan_print_yes_btn.getStyleClass().add("pop_btn");
			xiadan_print_no_btn.getStyleClass().clear();
			xiadan_print_no_btn.getStyleClass().add("pop_btn_on");	    				
		}
	}
	

}
