/*
 * Shows the dialog for returning an ordered dish. The user picks one cancel-dish reason from a
 * FlowPane, adjusts the quantity, and chooses whether the returned ingredients count as consumed.
 * start() stores the ordered line and the result listener in static fields before loading the
 * FXML, and initialize() reads them to fill the quantity and the stock choice. handleOk() collects
 * the selected reason id and sends reaId, cancelNum and isXiaoHao to the listener as a map.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillOrderedDishList;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class TuicaiReasonDialogController extends BasePopController {
	
	/**
	 * Static, so the most recent start() call decides which listener and dish line every open
	 * instance uses.
	 */
	private static EventClickListener eventClickListener ;
	
	@FXML
	private AnchorPane confirm_root;
	
	@FXML
	private FlowPane content_area;
	private String specialReasonType = SpecialReasonTypeEnum.CANCEL_DISH_REASON.getCode();//原因类型,默认为退菜
	
	@FXML
	private TextField dish_num;
	
	private static BillOrderedDishList billOrderedDishList;
	private String isXiaoHao = TrueFalseEnum.TRUE.getCode();//默认消耗
	
	@FXML
	private Label yuanliao_tuihuan_type_1;
	
	@FXML
	private Label yuanliao_tuihuan_type_2;
		
    //确认
    @FXML
    protected void handleOk(ActionEvent event) {
    	Map<String,String> map = new HashMap<>();
    	String reaId = "";
    	// Each child is a reason Label whose userData is a Boolean selection flag set in
    	// initialize(). The click handler keeps at most one flag true, so the concatenation yields
    	// a single id or an empty string.
    	List<Node> container =content_area.getChildren();
    	for (Node e : container) {
    		boolean isSelect = (boolean) e.getUserData();
    		if(isSelect){
    			Label l = (Label) e;
    			reaId = reaId + e.getId();
    		}
    	}
    	// With no reason selected, a toast names the reason type and the dialog stays open. A
    	// non-cancel-dish reason type neither closes the dialog nor calls the listener.
    	if(StringUtils.isEmpty(reaId)){
    		ToastController.start("请选择"+SpecialReasonTypeEnum.getDesc(specialReasonType));
    	}else if(SpecialReasonTypeEnum.CANCEL_DISH_REASON.getCode().equals(specialReasonType)) {
    		hideModalMessage();
        	map.put("reaId", reaId);
        	// cancelNum is the raw field text, for example "2.0" after a plus or minus click.
        	map.put("cancelNum", dish_num.getText());
        	map.put("isXiaoHao", isXiaoHao);
        	eventClickListener.handleOk(map);
    	}
    }
   
    //取消
    @FXML
    protected void handleCancel(ActionEvent event) {
    	hideModalMessage();
    }
    
    /**
     * Assigns the static fields before loading, because initialize() reads billOrderedDishList. If
     * the load fails, the modal is hidden and the returned controller may be null.
     */
    public static BasePopController start(BillOrderedDishList _billOrderedDishList,EventClickListener _eventClickListener) {
    	eventClickListener = _eventClickListener;
    	billOrderedDishList = _billOrderedDishList;
    	
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("TuicaiReasonDialog"));
        try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
        if(loader.getController() != null){
			TuicaiReasonDialogController controller = (TuicaiReasonDialogController) loader.getController();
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
    	
    	// Consumption defaults to TRUE and becomes FALSE only when the dish's category is cached
    	// with isWine equal to TRUE.
    	isXiaoHao = TrueFalseEnum.TRUE.getCode();
    	if(billOrderedDishList != null) {
    		dish_num.setText(BigDecimalUtil.formatFloat(billOrderedDishList.getDinerBillDishe().getUnitNum())+"");
    		//不是酒类消耗必为是
    		DishesCategory dishesCategory = DataCacheManage.getDishCategoryMapCache(billOrderedDishList.getDinerBillDishe().getCategoryId());
    		if(dishesCategory != null && TrueFalseEnum.TRUE.getCode().equals(dishesCategory.getIsWine())){
    			isXiaoHao = TrueFalseEnum.FALSE.getCode();
    		}
    	}
    	
    	// Clears old reasons so that repeated initialization does not add duplicate labels.
    	content_area.getChildren().clear();
    	//从缓存中拿
    	//初始化 content_area
		List<SpeOpReason> speOpReasons = DataCacheManage.speOpReasonListOfReaTypeCache.get(specialReasonType);
		if(speOpReasons != null && !speOpReasons.isEmpty()) {
			for (SpeOpReason speOpReason : speOpReasons) {
				Label l = new Label(speOpReason.getName());
				l.setId(speOpReason.getReaId());
				l.getStyleClass().add("pop_btn");
				l.setUserData(false);//userData 是否被选中标记
				// Clicking a label resets every child to pop_btn with userData false, then marks
				// only this label as selected with pop_btn_on. This keeps the selection single.
				l.setOnMouseClicked(new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent t) {
						t.consume();
						
						List<Node> container =content_area.getChildren();
				    	for (Node e : container) {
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
		
		yuanliao_tuihuan_type_1.getStyleClass().clear();
        yuanliao_tuihuan_type_2.getStyleClass().clear();
        yuanliao_tuihuan_type_1.getStyleClass().add("pop_btn");
        yuanliao_tuihuan_type_2.getStyleClass().add("pop_btn");
        // Highlights type_1 for consumed and type_2 otherwise.
        if(TrueFalseEnum.TRUE.getCode().equals(isXiaoHao)){
        	yuanliao_tuihuan_type_1.getStyleClass().add("pop_btn_on");
        }else{
        	yuanliao_tuihuan_type_2.getStyleClass().add("pop_btn_on");
        }
		
    }
    
    /**
     * Raises the quantity by one but never above the ordered unitNum. For example, with unitNum 3
     * the text goes from "2.0" to "3.0" and then stops. Float.valueOf throws if the text is not
     * numeric.
     */
    @FXML
	protected void handleDishNumAddAction(MouseEvent event) {
    	float num = billOrderedDishList.getDinerBillDishe().getUnitNum();
    	float cnum = Float.valueOf(dish_num.getText());
    	if(cnum < num){
    		cnum = cnum + 1;
    		dish_num.setText(cnum+"");
    	}
	}  
    
    /**
     * The clicked label's node id becomes isXiaoHao, so type_1 is highlighted only when that id
     * equals the TRUE code.
     */
    @FXML
	protected void KucunXiaoHaoAction(MouseEvent event) {
    	Node n = (Node) event.getSource();
    	this.isXiaoHao = n.getId();
    	
    	yuanliao_tuihuan_type_1.getStyleClass().clear();
        yuanliao_tuihuan_type_2.getStyleClass().clear();
        yuanliao_tuihuan_type_1.getStyleClass().add("pop_btn");
        yuanliao_tuihuan_type_2.getStyleClass().add("pop_btn");
        if(TrueFalseEnum.TRUE.getCode().equals(this.isXiaoHao)){
        	yuanliao_tuihuan_type_1.getStyleClass().add("pop_btn_on");
        }else{
        	yuanliao_tuihuan_type_2.getStyleClass().add("pop_btn_on");
        }
	}  
    
    /**
     * Lowers the quantity by one with a floor of 1. For example, "2.0" becomes "1.0", and further
     * clicks leave it unchanged.
     */
    @FXML
	protected void handleDishNumSubAction(MouseEvent event) {
    	float num = billOrderedDishList.getDinerBillDishe().getUnitNum();
    	float cnum = Float.valueOf(dish_num.getText());
    	if(cnum > 1){
    		cnum = cnum - 1;
    		dish_num.setText(cnum+"");
    	}
	}

	
}
