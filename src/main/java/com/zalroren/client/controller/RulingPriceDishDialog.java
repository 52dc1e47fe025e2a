/*
 * Lets the user type a new price for a dish, by keyboard or with an on-screen keypad, and saves it
 * through the remote dish service. start stores the dish, its assist record and the listener in
 * static fields before loading, because initialize reads them to show the name and the current
 * price. After a successful save, the dialog closes and the listener receives an assist record
 * built from the reply, carrying the typed price. The cached assist record with the same daId is
 * then given the same price.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class RulingPriceDishDialog extends BasePopController {
	/**
	 * Static, like dishe and branchRestDishAssist, so a second start replaces these values for any
	 * dialog still open.
	 */
	private static EventClickListener eventClickListener=null;

	@FXML
	private AnchorPane confirm_root;
	
	@FXML
	private Label dish_name;
	
	@FXML
	private TextField dish_price;
	
	private static Dishe dishe;
	private static BranchRestDishAssist branchRestDishAssist;
	
	@FXML
	protected void handleOk(ActionEvent event) {
		String dishPrice = dish_price.getText();
		// Empty or non-numeric text is rejected with a toast before any remote call. For example,
		// 1..2, which two keypad dot presses can produce, fails the NumberUtils check.
		if(StringUtils.isEmpty(dishPrice)){
			ToastController.start("请填写菜肴价格");
			return;
		}  else if(!NumberUtils.isNumber(dishPrice)){
			ToastController.start("请填写数字");
			return;
		}
		
		DishRemoteService.saveRulingPricedDish(dishe.getDishesId(), branchRestDishAssist.getDaId(), dishPrice, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				hideModalMessage();
				// The listener gets a bean built from the reply data, with its price overwritten
				// by the typed text rather than any price the reply carried.
				BranchRestDishAssist branchRestDishAssist = MapUtil.mapToBean((LinkedHashMap) data, BranchRestDishAssist.class);
				branchRestDishAssist.setPrice(BigDecimalUtil.formatString(dishPrice));
				
				eventClickListener.handleOk(branchRestDishAssist);
				
				BranchRestDishAssist branchRestDishAssistC = DataCacheManage.dishesAssistMapCache.get((branchRestDishAssist.getDaId()));
				branchRestDishAssistC.setPrice(BigDecimalUtil.formatString(dishPrice));
			}
		});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}
	
	
	@FXML
	public void handleKeyUpAction(KeyEvent event){
		if (KeyCode.ENTER.equals(event.getCode())){
			// Enter submits through the same validation; handleOk never reads the null event.
			handleOk(null);
		}
	}

	public static BasePopController start(Dishe _dishe, BranchRestDishAssist _branchRestDishAssist, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		dishe = _dishe;
		branchRestDishAssist = _branchRestDishAssist;
		
		FXMLLoader loader=new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("RulingPriceDishDialog"));
		try{
			loader.load();
		}catch (IOException e){
			e.printStackTrace();
			Main.hideModalMessage();
		}
		if(loader.getController() != null) {
			RulingPriceDishDialog controller = (RulingPriceDishDialog)loader.getController();
			controller.initialize();
		}
		return loader.getController();
	}

	@FXML
	@Override
	public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		
		Platform.runLater(new Runnable() {	
			@Override
			public void run() {
				dish_price.requestFocus();
			}
		});
	
		dish_name.setText(dishe.getDishesName());
		// Prefills the field with the current price, so keypad digits are appended to it.
		dish_price.setText(BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString());
	}
	
	
	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		// Keypad buttons are told apart by node id. The id dot appends a decimal point, clear
		// empties the field, and any other id must parse as an integer, so pressing 5 after 12
		// gives 125. A non-numeric id throws NumberFormatException.
		Node node = (Node) event.getSource();
		String id = node.getId();
		String textStr = dish_price.getText();
		if("dot".equals(id)){
			textStr = textStr + ".";
			dish_price.setText(textStr);
		} else if("clear".equals(id)){
			dish_price.setText("");
		} else{
			int num = Integer.valueOf(id);
			textStr = textStr + num;
			dish_price.setText(textStr);
		}
	}
}
