/*
 * Shows a dialog for creating a custom dish. It reads a name, category, unit, price, discount flag
 * and note. handleOk() validates the input, checks the create permission remotely, and then saves
 * the dish. If the permission check fails, it first opens a permission-authentication prompt whose
 * callback runs the same save. The saved DishesAssist, with its first returned Dishe attached,
 * goes to the static listener before the dialog closes.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.DishesUnit;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class UserDefineDishController extends BasePopController {
	
	/**
	 * Static, set by start(), so the most recent caller receives the created dish.
	 */
	private static EventClickListener eventClickListener ;
	
	@FXML
	private AnchorPane confirm_root;
	
	@FXML
	private TextField dish_name;
	
	@FXML
	private ComboBox<DishesCategory> dish_category;
	
	@FXML
	private ComboBox<DishesUnit> dish_unit;
	
	@FXML
	private TextField dish_price;
	
	@FXML
	private Label dish_discount_yes;
	
	@FXML
	private Label dish_discount_no;
	
	@FXML
	private TextArea dish_note;
	
	/**
	 * Flipped by the discount yes and no labels and sent to the save call as isOnsale.
	 */
	private String isOnsale = TrueFalseEnum.TRUE.getCode();//默认打折
		
    //确认
    @FXML
    protected void handleOk(ActionEvent event) {
    	// A name must be non-empty and at most 31 characters: a 31-character name passes and a
    	// 32-character name is rejected.
    	final String dishName = dish_name.getText();
    	if(StringUtils.isEmpty(dishName)){
    		ToastController.start("请填写菜肴名称");
    		return;
    	}else if(dishName.length() >= 32) {
    		ToastController.start("菜肴名称超长");
    		return;
    	}
    	final String dishPrice = dish_price.getText();
    	if(StringUtils.isEmpty(dishPrice)){
    		ToastController.start("请填写菜肴价格");
    		return;
    	} else if(!NumberUtils.isNumber(dishPrice)){
    		ToastController.start("请填写数字");
    		return;
    	}
    	
    	// Both callbacks perform the same save. onSuccess saves directly, while onError saves only
    	// after the authentication prompt invokes its callback.
    	EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_userdefined:create]", new ServiceSendMessageCallBack() {
			
			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(()->{
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(
							"perms[frontdesk_bill_userdefined:create]", new CallBackListener() {
								@Override
								public void callBack(Object object) {
									Platform.runLater(()->{
										// Category and unit are read from the combo selections.
										// initialize() preselects the first cached entry so they
										// are normally set.
										DishRemoteService.saveUserDefinedDish(dishName,dishPrice,dish_category.getSelectionModel().getSelectedItem().getCategoryId(),
												dish_unit.getSelectionModel().getSelectedItem().getUnitId(),isOnsale,dish_note.getText(), new ServiceSendMessageCallBack() {
											
											@Override
											public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
												// data holds the DishesAssist fields and list holds
												// the saved dish rows. Only the first row is
												// attached, so an empty list would throw at get(0).
												DishesAssist dishesAssist = MapUtil.mapToBean(LinkedHashMap.class.cast(data), DishesAssist.class);
												List<Dishe> dishes = MapUtil.toClassList(list, Dishe.class);
												dishesAssist.setDishe(dishes.get(0));	
												
												eventClickListener.handleOk(dishesAssist);
												
												hideModalMessage();
											}
										});
									});
								}
							});
					permissionAuthenticationController.open();
				});
			}
			
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {	
				Platform.runLater(()->{
					// The save is started from the FX thread, so the combo and note values are
					// read there.
					DishRemoteService.saveUserDefinedDish(dishName,dishPrice,dish_category.getSelectionModel().getSelectedItem().getCategoryId(),
							dish_unit.getSelectionModel().getSelectedItem().getUnitId(),isOnsale,dish_note.getText(), new ServiceSendMessageCallBack() {
						
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							DishesAssist dishesAssist = MapUtil.mapToBean(LinkedHashMap.class.cast(data), DishesAssist.class);
							List<Dishe> dishes = MapUtil.toClassList(list, Dishe.class);
							dishesAssist.setDishe(dishes.get(0));	
							
							eventClickListener.handleOk(dishesAssist);
							
							hideModalMessage();
						}
					});
				});
			}
		});
    }
   
    //取消
    @FXML
    protected void handleCancel(ActionEvent event) {
    	hideModalMessage();
    }
    
    /**
     * Stores the listener statically before loading. If the load fails, the modal is hidden and
     * the returned controller may be null.
     */
    public static BasePopController start(EventClickListener _eventClickListener) {
    	eventClickListener = _eventClickListener;
    	
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("UserDefineDishDialog"));
        try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
        if(loader.getController() != null){
        	UserDefineDishController controller = (UserDefineDishController) loader.getController();
        	controller.initialize();
        }
        return loader.<BasePopController> getController();
	}
    
    // 初始化
    @Override
    @FXML
    public void initialize() {
    	//拦截 不往下传递消息
    	this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
    	    	
    	// Both combos take their items from the shared caches and preselect index 0. An empty
    	// cache would make get(0) throw.
    	dish_category.setItems(FXCollections.observableArrayList(DataCacheManage.dishCategoryListCache));
    	dish_category.setValue(DataCacheManage.dishCategoryListCache.get(0));
    	
    	dish_unit.setItems(FXCollections.observableArrayList(DataCacheManage.dishsUnitListCache));
    	dish_unit.setValue(DataCacheManage.dishsUnitListCache.get(0));
    	
    }
    
    /**
     * Marks the dish as discountable and swaps the selected style onto the yes label.
     */
    @FXML
    protected void handleDiscountYesAction(MouseEvent event) {
    	this.isOnsale = TrueFalseEnum.TRUE.getCode();
    	
    	dish_discount_yes.getStyleClass().clear();
    	dish_discount_yes.getStyleClass().add("button_pop_select_on");
    	dish_discount_no.getStyleClass().clear();
    	dish_discount_no.getStyleClass().add("button_pop_select");
    }
    
    /**
     * Marks the dish as not discountable and moves the selected style to the no label.
     */
    @FXML
    protected void handleDiscountNoAction(MouseEvent event) {
    	this.isOnsale = TrueFalseEnum.FALSE.getCode();
    	
    	dish_discount_yes.getStyleClass().clear();
    	dish_discount_yes.getStyleClass().add("button_pop_select");
    	dish_discount_no.getStyleClass().clear();
    	dish_discount_no.getStyleClass().add("button_pop_select_on");
    }

	
}
