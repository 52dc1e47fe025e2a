/*
 * Shows a modal dialog for editing cooking notes on either a whole bill or a single ordered dish.
 * start stores the bill box and the optional dish row in static fields, loads the FXML and calls
 * initialize. initialize asks the remote service for the saved notes, then on the JavaFX thread
 * builds clickable labels for avoid-food items, tastes and pungency levels. Each label keeps its
 * selected state as a Boolean in its userData. handleOk reads those flags back, sends them with
 * the free text, and on success refreshes the dish list or the bill note before closing.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.BillOrderedDishList;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.entity.DishesTaste;
import com.zalroren.libUtil.common.PungentLevelEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class BillCookNoteDialogController extends BasePopController {
	/**
	 * Shared by every instance and set only by start, so start must run before initialize or
	 * handleOk. A null billOrderedDishList means the notes apply to the whole bill.
	 */
	private static BillDishBox billDishBox;
	private static BillOrderedDishList billOrderedDishList; 
	
	@FXML private AnchorPane confirm_root;
	@FXML private FlowPane cook_note_jikou_area;
	@FXML private FlowPane cook_note_kouwei_area;
	@FXML private FlowPane cook_note_ladu_area;
	@FXML private TextArea cook_note;
	@FXML private Label beizhu_desc;

	/**
	 * Every child of the three areas must be a Label whose userData holds a Boolean, as initStatus
	 * builds them, or the casts fail.
	 */
	@FXML protected void handleOk(ActionEvent event) {
		String jikouArrayId = "";
		String jikouArrayname = "";
		for (Node node : cook_note_jikou_area.getChildren()) {
			if ((boolean) node.getUserData()) {
				Label label = (Label) node; 
				System.out.println(node.getId() + "_" + label.getText());
				// Ids and names are joined with a trailing comma each; selecting ids "a" and "b"
				// gives "a,b,", and no selection gives "".
				jikouArrayId = jikouArrayId + node.getId() + ",";
				jikouArrayname = jikouArrayname + label.getText() + ",";
			}
		}
		
		String kouweiArrayId = "";
		String kouweiArrayname = "";
		for (Node node : cook_note_kouwei_area.getChildren()) {
			if ((boolean) node.getUserData()) {
				Label label = (Label) node;
				System.out.println(node.getId() + "_" + label.getText());
				kouweiArrayId = kouweiArrayId + node.getId() + ",";
				kouweiArrayname = kouweiArrayname + label.getText() + ",";
			}
		}
		
		String laduId = "";
		// Keeps the id of the last selected level; the click handler allows at most one selection,
		// and an empty area leaves "".
		for (Node node : cook_note_ladu_area.getChildren()) {
			if ((boolean) node.getUserData()) {
				Label label = (Label) node;
				System.out.println(node.getId() + "_" + label.getText());
				laduId = node.getId();
			}
		}
		String billCookNote = cook_note.getText();
		// Stays null in whole-bill mode, so the service receives no dish id.
		String bdId = null;
		if (billOrderedDishList != null) {
			bdId = billOrderedDishList.getDinerBillDishe().getBdId();
		}
		DinnerBillRemoteService.dishNotes(billDishBox.getDinerBill().getBillId(), 
				bdId, 
				jikouArrayId, 
				jikouArrayname, 
				kouweiArrayId, 
				kouweiArrayname, 
				laduId, 
				billCookNote,new ServiceSendMessageCallBack(){
			
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Map dataMap = (Map)data;
								// Dish mode reloads the ordered-dish list in the box, while bill
								// mode copies the returned bill's combined notes into the box;
								// both paths close the dialog only after the update.
								if(billOrderedDishList!=null){
									final DinerBillDishe dinerBillDishe = MapUtil.mapToBean(dataMap, DinerBillDishe.class);
									// The UI changes are queued with Platform.runLater so they run
									// on the JavaFX application thread whatever thread calls
									// onSuccess.
									Platform.runLater(new Runnable(){
								
										@Override
										public void run() {
											// 刷新界面
											billDishBox.refreshDishOrderedList(new CallBackListener(){

												@Override
												public void callBack(Object object) {
													billDishBox.setFenshu(false); // 加价口味改变金额，刷新合计
												}});
											
											hideModalMessage();
										}
									});
								}else{
									// In bill mode the response data is mapped to a DinerBill so
									// its getAllNotes value can be shown.
									final DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
									Platform.runLater(new Runnable(){
										
										@Override
										public void run() {
									
											billDishBox.setCookNote(dinerBill.getAllNotes());
											
											hideModalMessage();
										}});
									
								}
					}});
	}

	@FXML protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}
	
	/**
	 * The statics are assigned before loading because initialize reads them. If loading throws,
	 * the main modal is hidden and a null controller may be returned.
	 */
	public static BasePopController start(BillDishBox _billDishBox, BillOrderedDishList _billOrderedDishList) {
		billDishBox = _billDishBox;
		billOrderedDishList = _billOrderedDishList;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("BillCookNoteDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		if(loader.getController()!=null){
			BillCookNoteDialogController controller = loader.getController();
			controller.initialize();
		}
		return loader.getController();
	}

	@Override
	@FXML 
	public void initialize() {
		// Consuming clicks on the root stops them from reaching handlers of parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
	        @Override public void handle(MouseEvent t) {
	        	t.consume();
	        }
	    });
		
		String bdId = null;	
		if (billOrderedDishList != null) {
			bdId = billOrderedDishList.getDinerBillDishe().getBdId();
			// The heading names the dish in dish mode, or the whole bill otherwise.
			beizhu_desc.setText(billOrderedDishList.getDinerBillDishe().getDishesName()+"-烹饪备注");
		}else{
			beizhu_desc.setText("整单-烹饪备注");
		}
		
		// The saved notes come back as a map, which initStatus reads on the JavaFX thread to
		// pre-select labels.
		DinnerBillRemoteService.findNotes(billDishBox.getDinerBill().getBillId(), bdId,new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final Map dataMap = (Map)data;
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						initStatus(dataMap);
					}});
			}});
		
	}
	
	
	/**
	 * With a null map every area starts at its defaults: nothing ticked, the DEFAULT pungency
	 * level selected and empty text. Keys missing from a non-null map yield null, which isEmpty
	 * treats as empty.
	 */
	private void initStatus(Map dataMap){
		
		String tasteIdArray="",avoidfoodIdArray="",pungentLevel=PungentLevelEnum.DEFAULT.getCode();
		String notes = "";
		if(dataMap!=null){
			tasteIdArray = (String)dataMap.get("tasteIdArray");
			avoidfoodIdArray = (String)dataMap.get("avoidfoodIdArray");
			pungentLevel = (String)dataMap.get("pungentLevel");
			if(dataMap.get("notes")!=null){
				notes = (String)dataMap.get("notes");
			}
		}
		
		//初始化忌口
		cook_note_jikou_area.getChildren().clear();
		for (DishesAvoidfood avoidfood : DataCacheManage.dishesAvoidfoodListCache) {
			final Label label = new Label(avoidfood.getName());
			label.setId(avoidfood.getCdaId());
			// A label starts selected when its id occurs anywhere in the stored id string, checked
			// by indexOf rather than by splitting on commas.
			if(!StringUtils.isEmpty(avoidfoodIdArray)&&avoidfoodIdArray.indexOf(avoidfood.getCdaId())>=0){
				label.getStyleClass().add("pop_note_label_on");
				label.setUserData(true);
			} else {
				label.getStyleClass().add("pop_note_label");
				label.setUserData(false);
			}
			label.setMinWidth(80);
			label.setMinHeight(50);
			// Each click flips the Boolean in userData and swaps the style class to match, which
			// is what handleOk later reads.
			label.setOnMouseClicked(new EventHandler<MouseEvent>() {
		        @Override public void handle(MouseEvent t) {
		        	t.consume();
		        	if ((boolean) label.getUserData()) {
		        		label.setUserData(false);
		        		label.getStyleClass().clear();
		        		label.getStyleClass().add("pop_note_label");
		        	} else {
		        		label.setUserData(true);
		        		label.getStyleClass().clear();
		        		label.getStyleClass().add("pop_note_label_on");
		        	}
		        }
		    });
			cook_note_jikou_area.getChildren().add(label);
		}
		
		//初始化口味
		cook_note_kouwei_area.getChildren().clear();
		for (DishesTaste taste : DataCacheManage.dishTasteListCache) {
			// Tastes flagged as charged are not offered in whole-bill mode, so they can be chosen
			// only for a single dish.
			if(TrueFalseEnum.TRUE.getCode().equals(taste.getIsFare())&&billOrderedDishList==null){
				//收费口味暂不操作
			}else{
				final Label label = new Label(taste.getName());
				label.setId(taste.getTasteId());
				if(!StringUtils.isEmpty(tasteIdArray)&&tasteIdArray.indexOf(taste.getTasteId())>=0){
					label.getStyleClass().add("pop_note_label_on");
					label.setUserData(true);
				} else {
					label.getStyleClass().add("pop_note_label");
					label.setUserData(false);
				}
				label.setMinWidth(80);
				label.setMinHeight(50);
				label.setOnMouseClicked(new EventHandler<MouseEvent>() {
					
			        @Override 
			        public void handle(MouseEvent t) {
			        	t.consume();
			        	if ((boolean) label.getUserData()) {
			        		label.setUserData(false);
			        		label.getStyleClass().clear();
			        		label.getStyleClass().add("pop_note_label");
			        	} else {
			        		label.setUserData(true);
			        		label.getStyleClass().clear();
			        		label.getStyleClass().add("pop_note_label_on");
			        	}
			        }
			    });
				cook_note_kouwei_area.getChildren().add(label);
			}
		}
		
		//初始化辣度
		cook_note_ladu_area.getChildren().clear();
		for (final PungentLevelEnum level : PungentLevelEnum.values()) {
			final Label label = new Label(level.getDesc());
			label.setId(level.getCode());
			label.setMinWidth(80);
			label.setMinHeight(50);
			// The DEFAULT level is selected when no level is stored; otherwise the level whose
			// code equals the stored value is. A stored code matching no level leaves all of them
			// unselected.
			if ((PungentLevelEnum.DEFAULT.getCode().equals(level.getCode()) && StringUtils.isEmpty(pungentLevel))
			|| (level.getCode().equals(pungentLevel))) {
				label.getStyleClass().add("pop_note_label_on");
				label.setUserData(true);
			} else {
				label.getStyleClass().add("pop_note_label");
				label.setUserData(false);
			}
			label.setOnMouseClicked(new EventHandler<MouseEvent>() {
		        @Override public void handle(MouseEvent t) {
		        	t.consume();
		        	// Clearing every level before marking the clicked one keeps the pungency
		        	// choice single-select.
		        	for (Node node : cook_note_ladu_area.getChildren()) {
						node.getStyleClass().clear();
						node.setUserData(false);
						node.getStyleClass().add("pop_note_label");
					}
		        	label.getStyleClass().clear();
		        	label.getStyleClass().add("pop_note_label_on");
		        	label.setUserData(true);
		        }
		    });
			cook_note_ladu_area.getChildren().add(label);
		}
		
		
		//初始化-烹饪备注
		cook_note.setText(notes);
	
		
	}
}
