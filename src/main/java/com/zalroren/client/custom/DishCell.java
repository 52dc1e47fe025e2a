/*
 * Shows one dish as a clickable tile built from an FXML layout, with its name, code, price,
 * ordered count and a stock-estimate badge. The constructor stores the dish, its assist record and
 * the per-dish count map before loading, because loading calls initialize, which fills the labels
 * from them. A click checks the clickable flag kept in the node's user data, then the estimate,
 * then the dish kind, and asks the bill box to add the dish or set. The bill box's callback raises
 * the local count, plays a badge animation and re-queries the estimate from the remote service.
 * Parent boxes push changes back through setDishCount, setDishCountSub, changeBillType and
 * setDishesEstimateStatus.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.DishAssistSelectController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.RulingPriceDishDialog;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.SetDishePO;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.animation.FadeTransition;
import javafx.animation.ScaleTransition;
import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class DishCell extends HBox{

	public static String TAG ="DishCell";
	/**
	 * Style classes swapped on dish_box; callers clear the list first so only one applies at a
	 * time.
	 */
	private static String styleClass_normal = "dish_normal";
	private static String styleClass_checked = "dish_checked";
	private static String styleClass_slodout= "dish_slodout";
	private static String styleClass_yujing = "dish_yujing";
	private BillDishBox billDishBox;
	private DishBox dishBox ;//菜品所在容器
	private Dishe dishe;
	private BranchRestDishAssist branchRestDishAssist;
	private DishesEstimate dishesEstimate;
	 @FXML
	private HBox root_hbox;
	 @FXML
	 private StackPane root_stack;
	 @FXML
	private  Label dish_box_donghua;
	 @FXML
	private  Label dish_box_ordered_num;
	 @FXML
	private  VBox dish_box;
	 @FXML
	private	 Label name;
	 @FXML
	private  Label price;
	 @FXML
	private  Label guqing_num;
	 @FXML
	private  Label code;
	 @FXML
	private HBox is_has_ass;
	 @FXML
	 private Label zhe_price_flag;
	 @FXML
	 private Label te_price_flag;
	 @FXML
	 private Label member_price_flag;
	/**
	 * Dish id to ordered quantity on the current bill; setDishCount can replace it.
	 */
	private Map<String, Float> dishCountById;
	/**
	 * Local copy of this dish's ordered quantity; the initial 1 is overwritten when initialize
	 * calls setDishCount.
	 */
	private float orderNum = 1;
	public DishCell(Dishe dishe,BranchRestDishAssist branchRestDishAssist,Map<String, Float> dishCountById){
		//根据fxml 路径加载fxml 节点数
		this.dishe = dishe ;
		this.dishCountById = dishCountById;
		this.branchRestDishAssist = branchRestDishAssist;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		//加载fxml 的时候  先将 跟节点  设置这个类 实现类节点对象
		fxmlLoader.setRoot(this);
		//实例化 控制类为当前类 在 fxml文件中初始化 fx:id
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
			} catch (IOException exception) {
				// A missing or broken layout is rethrown unchecked, so the constructor fails
				// rather than returning a tile with null labels.
				throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Extra pixels for the enlarged tile: with 25 the outer box becomes 135 square, the inner box
	 * 125, and the estimate badge gets a top margin of 113 and a left margin of 110.
	 */
	public static int sizeF = 25;
	
	/**
	 * 设置  菜品 容器  大小
	 * 
	 * @param size 不为1时重设容器大小和字体
	 */
	public void setCellSize(int size){
		// Any value other than 1 enlarges; initialize passes 2 when the module desk area is
		// hidden.
		if(size!=1){
			root_hbox.setMinHeight(110+sizeF);
			root_hbox.setMinWidth(110+sizeF);
			root_hbox.setPrefHeight(110+sizeF);
			root_hbox.setPrefWidth(110+sizeF);
			root_hbox.setMaxHeight(110+sizeF);
			root_hbox.setMaxWidth(110+sizeF);
			dish_box.setMinHeight(100+sizeF);
			dish_box.setMinWidth(100+sizeF);
			dish_box.setPrefHeight(100+sizeF);
			dish_box.setPrefWidth(100+sizeF);
			dish_box.setMaxHeight(100+sizeF);
			dish_box.setMaxWidth(100+sizeF);
			StackPane.setMargin(guqing_num, new Insets(88+sizeF,0,0,85+sizeF));
			name.setFont(new Font(18));
			name.setStyle("-fx-font-weight: bold");
			price.setFont(new Font(18));
			guqing_num.setFont(new Font(18));
		}
		
	}
	
	
	/**
	 * Shows the badge with the mapped quantity when the dish id is a key; otherwise resets the
	 * count to 0 and hides both the badge and the animation label.
	 */
	public void setDishCount(Map<String, Float> dishCountById){
		this.dishCountById = dishCountById;
		if(dishCountById.containsKey(dishe.getDishesId())){
			orderNum = dishCountById.get(dishe.getDishesId());
			dish_box_ordered_num.setVisible(true);
			dish_box_ordered_num.setText(BigDecimalUtil.formatFloat(orderNum).toString());
		}else{
			orderNum = 0;
			dish_box_ordered_num.setVisible(false);
			dish_box_donghua.setVisible(false);
		}
		
	}
	
	/**
	 * Subtracts only when the count covers the amount: with 3 ordered, removing 1 leaves 2 and
	 * shows "2", while removing 5 leaves 3 unchanged. Reaching exactly 0 hides both badges.
	 */
	public void setDishCountSub(float num){
		if(orderNum>=num){
			orderNum-=num;
		}
		if(orderNum==0){
			dish_box_ordered_num.setVisible(false);
			dish_box_donghua.setVisible(false);
		}else{
			dish_box_ordered_num.setText(BigDecimalUtil.formatFloat(orderNum).toString());
		}
		
	}
	
	@FXML
	private void initialize() {
		// Runs during load in the constructor, after the @FXML fields are injected.
		name.setText(dishe.getDishesName());
		code.setText(dishe.getDishesCode());
		setDishCount(dishCountById);
		guqing_num.setVisible(false);
		guqing_num.setText("0");
		if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())){
			is_has_ass.setVisible(true);
		}else{
			is_has_ass.setVisible(false);
		}
		// With no assist record given, the dish's default one is taken from the cache; if none
		// exists, the method returns before any price is set and before the size check. When one
		// is given, the assist marker is hidden and the unit name is appended as "name(unit)".
		if(branchRestDishAssist == null){
			branchRestDishAssist = DataCacheManage.getDefaultDishesAssistByDishId(dishe.getDishesId());
			if(branchRestDishAssist==null){//如果默认的辅助菜为null 什么也不做
				return;
			}
			if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())){
				if(branchRestDishAssist!=null){
					DishesUnitAssist dishesUnitAssist = DataCacheManage.getDisheUnitAssistById(branchRestDishAssist.getDuaId());
					name.setText(dishe.getDishesName()+"("+dishesUnitAssist.getName()+")");
				}
			}
		}else{
			is_has_ass.setVisible(false);
			DishesUnitAssist dishesUnitAssist = DataCacheManage.getDisheUnitAssistById(branchRestDishAssist.getDuaId());
			name.setText(dishe.getDishesName()+"("+dishesUnitAssist.getName()+")");
		}
		
		
		// Ruling-price dishes get a "(时)" suffix after the price.
		if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsRulingPrice())){
			price.setText(BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString()+"￥"+"(时)");
		}else{
			price.setText(BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString()+"￥");
		}
		//查找会员价
		if(branchRestDishAssist.getMemberPrice()!=null){
			// A member price overwrites the text set above as "member/normal￥", so the
			// ruling-price suffix is dropped in that case.
			member_price_flag.setVisible(true);
			price.setText(BigDecimalUtil.format(branchRestDishAssist.getMemberPrice()).toString()+"/"+BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString()+"￥");
		}
		//如果配置为不显示功能扩展区域 则重置这里的 大小
		if(DataCacheManage.cashierDeskSetting.getIsShowModuleDesk().equals(TrueFalseEnum.FALSE.getCode())){
			setCellSize(2);
		}
	}
	
	
	/**
	 * On fast-food and takeout bills, dishes not marked for takeout get the sold-out style and
	 * replaced price text, and false is stored as user data so handleDishClick ignores clicks. Any
	 * other case stores true but leaves the style and price text as they are.
	 */
	public void changeBillType(){
		if(billDishBox!=null &&billDishBox.getDinerBill()!=null && TrueFalseEnum.FALSE.getCode().equals(dishe.getIsTakeout())//不允许外卖的菜且是快餐或外卖的单
				&&(billDishBox.getDinerBill().getBillType().equals(BillTypeEnum.KUAICAN_BILL.getCode())
						||billDishBox.getDinerBill().getBillType().equals(BillTypeEnum.WAIMAI_BILL.getCode()))
				
		){//快餐或者外卖的单，只要菜不支持外卖，设置样式并不能点击
			dish_box.getStyleClass().clear();
			dish_box.getStyleClass().add(styleClass_slodout);
			price.setText("不快餐外卖");
			setUserData(false);
		}else{
			setUserData(true);
		}
	}
	
	
	/**
	 * 判断菜品是否符合类别和搜索关键字，并且能在当前单中点，符合返回true
	 * 
	 * @param keywords   关键字
	 * @param showCategoryId 类别
	 * @return 是否显示该菜品
	 */
	public boolean isSerach(String keywords,String showCategoryId){
		// Checks run in order and any failure hides the tile. An empty category or keyword skips
		// that check, and the keyword matches as a substring of either the name or the code.
		if(!StringUtils.isEmpty(showCategoryId)){
			if(!showCategoryId.equals(dishe.getShowCategoryId())){
				return false;
			}
		}
		if(!StringUtils.isEmpty(keywords)){
			if(!dishe.getDishesName().contains(keywords) && !dishe.getDishesCode().contains(keywords)){
				return false;
			}
		}
		//快餐或者外卖的单，不支持外卖的菜不显示
		if(billDishBox!=null &&billDishBox.getDinerBill()!=null && TrueFalseEnum.FALSE.getCode().equals(dishe.getIsTakeout())
				&&(billDishBox.getDinerBill().getBillType().equals(BillTypeEnum.KUAICAN_BILL.getCode())
						||billDishBox.getDinerBill().getBillType().equals(BillTypeEnum.WAIMAI_BILL.getCode()))
				
		){
			// Same bill-type rule as changeBillType, so such dishes are both hidden from search
			// and unclickable.
			return false;
		}
		
		
		
		return true;
	}


	/**
	 * Runs after the bill box confirms an add: raises the count by 1, shows both badges, and
	 * refreshes the estimate only if one is already tracked, then animates.
	 */
	private void addDishProcess(){
		orderNum+=1;
		dish_box_ordered_num.setVisible(true);
		dish_box_donghua.setVisible(true);
		dish_box_ordered_num.setText( BigDecimalUtil.formatFloat(orderNum).toString());
		searchEstimateStatus(false);
		// The scale grows the label to 2.2x and back over two 0.4 s cycles while a 1 s fade takes
		// it from opaque to transparent, so it ends transparent though still marked visible.
		ScaleTransition scaleTransition = new ScaleTransition(Duration.seconds(0.4), dish_box_donghua); 
        scaleTransition.setToX(2.2);  
        scaleTransition.setToY(2.2);  
        scaleTransition.setCycleCount(2);  
        scaleTransition.setAutoReverse(true);
        FadeTransition fadeTransition = new FadeTransition(Duration.seconds(1.0), dish_box_donghua);  
        fadeTransition.setFromValue(1.0f);  
        fadeTransition.setToValue(0.0f);  
        fadeTransition.setCycleCount(1); 
        fadeTransition.setAutoReverse(true);
        
        scaleTransition.play();
        fadeTransition.play();
	}
	
	/**
	 * The count and animation change only when the bill box invokes the callback, not when the
	 * request is sent.
	 */
	private void addDish(String dishesId,String daId ){
		billDishBox.addDish(dishesId, daId, new CallBackListener() {
			@Override
			public void callBack(Object object) {
				addDishProcess();
			}
		});
	}
	

	
	private void addDishSet(String dishesId,String daId,List<SetDishePO> setDishePOs){
		billDishBox.addDisheSet(dishesId, daId, setDishePOs,new CallBackListener() {
			@Override
			public void callBack(Object object) {
				addDishProcess();
			}
		});
	}
	
	/**
	 * 处理点击
	 * 
	 * @param event
	 */
	@FXML 
	public void handleDishClick(MouseEvent event) {
		System.out.println("handleDishClick");
		
		//userdata true 表示可点击
		if(getUserData()!=null&&(Boolean)getUserData() != true){
			return;
		}
		
		//估清后显示
		if(dishesEstimate!=null && (dishesEstimate.getNum()==null||dishesEstimate.getNum().intValue()==0)){
			ToastController.start(dishe.getDishesName()+"已售罄");
			return;
		}
		
		//判断是否是时价
		if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsRulingPrice())){
			BaseController.mainController.showModalMessage(RulingPriceDishDialog.start(dishe,branchRestDishAssist, new EventClickListener() {
				@Override
				public void handleOk(Object actionevent) {
					 branchRestDishAssist = (BranchRestDishAssist) actionevent;
					 DataCacheManage.setDishesAssistById(branchRestDishAssist);
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							price.setText(BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString()+"￥"+"(时)");
						}
					});
					billDishBox.addDish(branchRestDishAssist.getDishesId(),branchRestDishAssist.getDaId(),new CallBackListener() {
						@Override
						public void callBack(Object object) {
							addDishProcess();
						}
					});
				}
			}).getRootPane());
			// Returning here keeps the ruling-price path from also running the set or plain-dish
			// add below.
			return;
		}
		
		if(branchRestDishAssist==null){//没有辅助菜 无法点
			return;
		}
		//如果是套菜
		if(StringUtils.equals(dishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())){
			DishSetAddController dishSetAdd = DishSetAddController.add(dishe,  new CallBackListener() {
				@Override
				public void callBack(Object object) {
					List<SetDishePO>  setDishePOs = (List<SetDishePO>) object;
					addDishSet(dishe.getDishesId(), branchRestDishAssist.getDaId(),setDishePOs);
				}
			});
			Main.showModalMessage(dishSetAdd.getRootPane());
		}else if(StringUtils.equals(dishe.getDishSetDiv(), DishAndSetDivEnum.DISH.getCode())){
			addDish(dishe.getDishesId(),branchRestDishAssist.getDaId());
		}
	}
	
	
	/**
	 * 查询菜品的估清情况并刷新显示
	 * 
	 * @param isForce  强制刷新 用于对服务员终端总显示估售情况中使用
	 */
	public void searchEstimateStatus(boolean isForce){
		// Without a tracked estimate the query is skipped unless forced; forcing falls back to the
		// dish's own id.
		if(dishesEstimate!=null || isForce){
			String dishesId = dishesEstimate != null ? dishesEstimate.getDishesId() : dishe.getDishesId();
			DishRemoteService.findDishEstimateByDishId(dishesId, new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					@SuppressWarnings("unchecked")
					Map<String,Object> dataMap = (Map<String, Object>) data;
					// A null payload means the dish has no estimate entry, so the tile returns to
					// the normal style.
					if(dataMap==null){//估清总表没有
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								setDishesEstimateStatus(null);
							}
						});
					}else{
						DishesEstimate dishesEstimate = MapUtil.mapToBean(dataMap, DishesEstimate.class);
						//处理ui 需要的实体对象
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								setDishesEstimateStatus(dishesEstimate);
							}
						});
					}
				
				}
			});
		}
	}
	
	/**
	 * Chooses one of three looks. No estimate gives the normal style with the badge hidden. A null
	 * or zero quantity gives the sold-out style with "0". From 1 to 10 gives the warning style,
	 * and above 10 the normal style, both showing the number: 7 gives the warning style and "7".
	 */
	public void setDishesEstimateStatus(DishesEstimate _dishesEstimate){
		dishesEstimate = _dishesEstimate;
		
		if(dishesEstimate==null ){
			dish_box.getStyleClass().clear();
			dish_box.getStyleClass().add(styleClass_normal);
			guqing_num.setVisible(false);
		}else if(dishesEstimate!=null && (dishesEstimate.getNum()==null||dishesEstimate.getNum().intValue()==0)){
			dish_box.getStyleClass().clear();
			dish_box.getStyleClass().add(styleClass_slodout);
			guqing_num.setText("0");
			guqing_num.setVisible(true);
		}else{
			if(dishesEstimate.getNum().intValue()<=10){
				dish_box.getStyleClass().clear();
				dish_box.getStyleClass().add(styleClass_yujing);
				guqing_num.setText(dishesEstimate.getNum()+"");
				guqing_num.setVisible(true);
			}else{
				dish_box.getStyleClass().clear();
				dish_box.getStyleClass().add(styleClass_normal);
				guqing_num.setText(dishesEstimate.getNum()+"");
				guqing_num.setVisible(true);
			}
		}
	}
	
	@FXML protected void handleShowDishAssistAction(MouseEvent event) {   
        try {  
        	System.out.println(event.getSceneX());
        	System.out.println(event.getSceneY());
        	System.out.println(event.getScreenX());
        	System.out.println(event.getScreenY());
        	Node node = (Node)event.getSource() ;
        	System.out.println(node.getLayoutX());
        	DishAssistSelectController dishAssistSelectController = new DishAssistSelectController();
        	// Opens the assist-unit selector at the click with this dish and both boxes; a load
        	// failure is only printed.
        	dishAssistSelectController.start(event,dishe,billDishBox,dishBox);
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
          
    }
	
	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}
	
	public DishesEstimate getDishesEstimate() {
		return dishesEstimate;
	}

	public void setDishesEstimate(DishesEstimate dishesEstimate) {
		this.dishesEstimate = dishesEstimate;
	}

	public DishBox getDishBox() {
		return dishBox;
	}

	public void setDishBox(DishBox dishBox) {
		this.dishBox = dishBox;
	}
	/**
	 * Exposes the dish's display sequence numbers for the normal and recommended orderings.
	 */
	public Integer getShowSeq(){
		return dishe.getShowSeq();
	}
	public Integer getShowSeqRecommend(){
		return dishe.getShowSeqRecommend();
	}

}
