/*
 * A JavaFX panel that loads its own layout, acts as that layout's controller, and edits the
 * takeout details of a diner bill in one of two modes: delivery or self-pickup. reload copies the
 * bill's mobile, address, send time, contact name and company into the pane that matches the
 * bill's self-pick code, blanks the other pane, and enables or disables the inputs according to
 * the bill status. isSelfPickValue is the shared mode state. reload sets it from the bill, the
 * mode toggle sets it from the clicked node's id, and the order and save handlers read it to pick
 * which pane's fields to send. The order, save and note actions do nothing until the owning
 * BillDishBox reports that its bill is saved.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillCookNoteDialogController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.XiadanTipController;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.TakeoutSavePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class BillDishBox_Waimai_Diancai extends VBox {
	/**
	 * TAG also builds the layout resource name under "custom/", so changing it changes which
	 * layout is loaded.
	 */
	public static String TAG = "BillDishBox_Waimai_Diancai";
	private DinerBill dinerBill;
	private BillDishBox billDishBox;
	
	/**
	 * Current mode code, starting as the FALSE code (delivery); reload and both submit handlers
	 * treat every value other than the TRUE code as delivery.
	 */
	private String isSelfPickValue = TrueFalseEnum.FALSE.getCode();
	
	@FXML
	private HBox waimai_isSelfPick_paisong;
	@FXML
	private HBox waimai_isSelfPick_ziti;
	@FXML
	private FlowPane waimai_pane;
	@FXML
	private FlowPane ziti_pane;
	@FXML
	private TextField waimai_mobile;
	@FXML
	private TextField waimai_sendAddress;
	@FXML
	private ChoiceBox<String> waimai_time_hour;
	@FXML
	private ChoiceBox<String> waimai_time_min;
	@FXML
	private TextField waimai_contactName;
	@FXML
	private TextField waimai_drewbill;
	
	@FXML
	private TextField ziti_mobile;
	@FXML
	private ChoiceBox<String> ziti_time_hour;
	@FXML
	private ChoiceBox<String> ziti_time_min;
	@FXML
	private TextField ziti_contactName;
	@FXML
	private TextField ziti_drewbill;
	@FXML
	private Label b_note;
	@FXML
	private Label waimai_xiadan_btn;
	@FXML
	private Label waimai_save_btn;
	
	
	/**
	 * The constructor only stores the bill and box and loads the layout; no field shows bill data
	 * until reload is called.
	 */
	public BillDishBox_Waimai_Diancai(DinerBill dinerBill,BillDishBox billDishBox) {
		super();
		this.dinerBill = dinerBill;
		this.billDishBox = billDishBox;
		
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        // This panel is both the layout's root node and its controller, so the @FXML fields and
        // handler methods here are what the layout binds to.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException e) {
			// The IOException is wrapped unchecked, so a missing or broken layout makes
			// construction fail outright.
			throw new RuntimeException(e);
		}
	}
	
	@FXML
	public void initialize() {
		/**
		 * 初始化时间选择框
		 */
		waimai_time_hour.setItems(FXCollections.observableArrayList(
			    "01", "02", "03", "04", "05", "06", "07", "08", "09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"));
		// Minute choices are multiples of five from 05 to 55, and the hour lists run from 01 to
		// 23.
		waimai_time_min.setItems(FXCollections.observableArrayList(
			    "05", "10", "15", "20", "25", "30", "35", "40", "45","50","55"));
		ziti_time_hour.setItems(FXCollections.observableArrayList(
			    "01", "02", "03", "04", "05", "06", "07", "08", "09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"));
		ziti_time_min.setItems(FXCollections.observableArrayList(
			    "05", "10", "15", "20", "25", "30", "35", "40", "45","50","55"));
		
		
	}
	
	public void reload(DinerBill dinerBill,BillDishBox billDishBox) {
		this.dinerBill = dinerBill;
		this.billDishBox = billDishBox;
		
		waimai_isSelfPick_paisong.getStyleClass().clear();
		waimai_isSelfPick_ziti.getStyleClass().clear();
		
		// An empty bill id means no stored takeout data, so delivery mode is shown and both panes
		// are blanked.
		if(StringUtils.isEmpty(dinerBill.getBillId())){//说明没有外卖单信息,则初始化一下字段为空
			isSelfPickValue = TrueFalseEnum.FALSE.getCode();
			ziti_pane.setVisible(false);
			waimai_pane.setVisible(true);
			
			waimai_isSelfPick_paisong.getStyleClass().add("paisong_btn_on");
			waimai_isSelfPick_ziti.getStyleClass().add("ziti_btn");
			
			waimai_mobile.setText(null);
			waimai_sendAddress.setText(null);
			waimai_time_hour.setValue(null);
			waimai_time_min.setValue(null);
			waimai_contactName.setText(null);
			waimai_drewbill.setText(null);
			
			ziti_mobile.setText(null);
			ziti_time_hour.setValue(null);
			ziti_time_min.setValue(null);
			ziti_contactName.setText(null);
			ziti_drewbill.setText(null);
			
		}else{					
			// The mode comes straight from the bill; null or any code other than TRUE takes the
			// delivery branch below.
			isSelfPickValue = this.dinerBill.getIsSelfPick();
			if(!StringUtils.equals(isSelfPickValue, TrueFalseEnum.TRUE.getCode())){
				waimai_isSelfPick_paisong.getStyleClass().add("paisong_btn_on");
				waimai_isSelfPick_ziti.getStyleClass().add("ziti_btn");
				ziti_pane.setVisible(false);
				waimai_pane.setVisible(true);
				
				waimai_mobile.setText(this.dinerBill.getMobile());
				waimai_sendAddress.setText(this.dinerBill.getSendAddress());
				String t = DateUtil.DateToString(this.dinerBill.getSendTime(), DateStyle.HH_MM);
				// The length check keeps substring(3, 5) in range. For example, "14:37" sets hour
				// "14", and minute 37 becomes (37/5)*5 = 35, shown as "35", rounding down to the
				// five-minute grid.
				if(t!=null&&t.length()>4){
					waimai_time_hour.setValue(t.substring(0, 2));
					
					int min = Integer.valueOf(t.substring(3, 5));
					waimai_time_min.setValue(""+((min/5)*5));
				}
				
				waimai_contactName.setText(this.dinerBill.getContactName());
				waimai_drewbill.setText(this.dinerBill.getCompany());
				
				// The hidden self-pickup pane is cleared so a later toggle shows it empty rather
				// than holding another bill's values.
				ziti_mobile.setText(null);
				ziti_time_hour.setValue(null);
				ziti_time_min.setValue(null);
				ziti_contactName.setText(null);
				ziti_drewbill.setText(null);
				
			}else{
				waimai_isSelfPick_paisong.getStyleClass().add("paisong_btn");
				waimai_isSelfPick_ziti.getStyleClass().add("ziti_btn_on");
				waimai_pane.setVisible(false);
				ziti_pane.setVisible(true);
				
				ziti_mobile.setText(this.dinerBill.getMobile());
				String t = DateUtil.DateToString(this.dinerBill.getSendTime(), DateStyle.HH_MM);
				if(t!=null&&t.length()>4){
					ziti_time_hour.setValue(t.substring(0, 2));
					
					int min = Integer.valueOf(t.substring(3, 5));
					ziti_time_min.setValue(""+((min/5)*5));
				}
				ziti_contactName.setText(this.dinerBill.getContactName());
				ziti_drewbill.setText(this.dinerBill.getCompany());
				
				// The hidden delivery pane is cleared for the same reason, since the panel is
				// reused across bills.
				waimai_mobile.setText(null);
				waimai_sendAddress.setText(null);
				waimai_time_hour.setValue(null);
				waimai_time_min.setValue(null);
				waimai_contactName.setText(null);
				waimai_drewbill.setText(null);
				
			}
		}
		
		
		
		/**
		 * 账单已并台、已结算、已取消或配送中时,外卖表单、下单(waimai_xiadan_btn)与保存信息(waimai_save_btn)不可用
		 */
		if(BillStatusEnum.BING_TAI.getCode().equals(this.dinerBill.getBillStatus())
				||BillStatusEnum.SETTLE.getCode().equals(this.dinerBill.getBillStatus())
				||BillStatusEnum.CANCEL_BILL.getCode().equals(this.dinerBill.getBillStatus())
				||BillStatusEnum.BING_TAI.getCode().equals(this.dinerBill.getBillStatus())
				||BillStatusEnum.SENDING.getCode().equals(this.dinerBill.getBillStatus()))
		{
			// Merged, settled, cancelled and sending bills lock every input plus the order, save
			// and note controls. The mode toggles are not disabled here, so
			// handleWaimaiSendTypeAction repeats the same status check.
			waimai_mobile.setDisable(true);
			waimai_sendAddress.setDisable(true);
			waimai_time_hour.setDisable(true);
			waimai_time_min.setDisable(true);
			waimai_contactName.setDisable(true);
			waimai_drewbill.setDisable(true);
			
			ziti_mobile.setDisable(true);
			ziti_time_hour.setDisable(true);
			ziti_time_min.setDisable(true);
			ziti_contactName.setDisable(true);
			ziti_drewbill.setDisable(true);
			
			
			waimai_xiadan_btn.setDisable(true);
			waimai_save_btn.setDisable(true);
			b_note.setDisable(true);
		}else{
			// Every control is re-enabled explicitly because a previous reload may have locked
			// them for another bill.
			waimai_mobile.setDisable(false);
			waimai_sendAddress.setDisable(false);
			waimai_time_hour.setDisable(false);
			waimai_time_min.setDisable(false);
			waimai_contactName.setDisable(false);
			waimai_drewbill.setDisable(false);
			
			ziti_mobile.setDisable(false);
			ziti_time_hour.setDisable(false);
			ziti_time_min.setDisable(false);
			ziti_contactName.setDisable(false);
			ziti_drewbill.setDisable(false);
			
			waimai_xiadan_btn.setDisable(false);
			waimai_save_btn.setDisable(false);
			b_note.setDisable(false);
		}
		
		
		
	}
	
	/**
	 * 点击外卖下单按钮
	 */
	@FXML
	protected void handleXiadanAction(MouseEvent event) {
		// Orders are blocked until the owning box reports the dish list saved.
		if(!billDishBox.isDinerBillSaved()){//在菜单还未保存之前不能表单的任何操作
			return;
		}
		
		// The bill id is read through billDishBox rather than the dinerBill field, so the check
		// and the order use the box's current bill.
		if(!StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())){
			String mobile = "";
			String sendAddress = "";
			String sendTime = "";
			String contactName = "";
			String drewbill = "";
			// The mode is captured once so the pane choice and the sent self-pick code agree.
			String isSelfPick = isSelfPickValue;
			
			if(!StringUtils.equals(isSelfPick, TrueFalseEnum.TRUE.getCode())){
				mobile = waimai_mobile.getText();
				sendAddress = waimai_sendAddress.getText();
				// The time is sent as hour:minute:00, e.g. "14" and "35" give "14:35:00".
				sendTime = waimai_time_hour.getValue() +":"+waimai_time_min.getValue()+":00";
				contactName = waimai_contactName.getText();
				drewbill = waimai_drewbill.getText();
			}else{
				// Self-pickup has no address field, so sendAddress stays the empty string.
				mobile = ziti_mobile.getText();
				sendTime = ziti_time_hour.getValue() +":"+ziti_time_min.getValue()+":00";
				contactName = ziti_contactName.getText();
				drewbill = ziti_drewbill.getText();
			}
			
			// The collected values travel in this object to the XiadanTipController dialog, which
			// receives the bill id and box along with it.
			TakeoutSavePO takeoutSavePO = new TakeoutSavePO();
			takeoutSavePO.setIsSelfPick(isSelfPick);
			takeoutSavePO.setMobile(mobile);
			takeoutSavePO.setSendAddress(sendAddress);
			takeoutSavePO.setSendTime(sendTime);
			takeoutSavePO.setContactName(contactName);
			takeoutSavePO.setDrewbill(drewbill);
			
			/**
			 * 跳转到下单结果提示窗
			 */
			BaseController.mainController.showModalMessage(
					XiadanTipController.start(billDishBox.getDinerBill().getBillId(), billDishBox,
							takeoutSavePO, new EventClickListener(){
								@Override
								public void handleOk(Object actionevent) {
									
								}
							}).getRootPane());
			
			
			
		}
		
	}
	
	/**
	 * 点击外卖表单保存按钮
	 */
	@FXML
	protected void handleWaimaiSaveAction(MouseEvent event) {
		// Saving is blocked until the owning box reports the dish list saved, the same rule as
		// ordering.
		if(!billDishBox.isDinerBillSaved()){//在菜单还未保存之前不能表单的任何操作
			return;
		}
		
		if(!StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())){
			String mobile = "";
			String sendAddress = "";
			String sendTime = "";
			String contactName = "";
			String drewbill = "";
			// Field collection repeats handleXiadanAction's logic, so both handlers read the same
			// pane for the same mode.
			String isSelfPick = isSelfPickValue;
			
			if(!StringUtils.equals(isSelfPick, TrueFalseEnum.TRUE.getCode())){
				mobile = waimai_mobile.getText();
				sendAddress = waimai_sendAddress.getText();
				sendTime = waimai_time_hour.getValue() +":"+waimai_time_min.getValue()+":00";
				contactName = waimai_contactName.getText();
				drewbill = waimai_drewbill.getText();
			}else{
				mobile = ziti_mobile.getText();
				sendTime = ziti_time_hour.getValue() +":"+ziti_time_min.getValue()+":00";
				contactName = ziti_contactName.getText();
				drewbill = ziti_drewbill.getText();
			}
			
			
			
			/**
			 * 点击保存表单中的所有内容
			 */
			DinnerBillRemoteService.saveTakeoutInfo(billDishBox.getDinerBill().getBillId(), sendAddress, contactName, mobile, sendTime, isSelfPick, drewbill, new ServiceSendMessageCallBack() {
				
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object context) {
					// The toast touches the UI, so it is posted to the JavaFX application thread
					// instead of running inside the service callback.
					Platform.runLater(new Runnable(){
						@Override
						public void run() {
							ToastController.start("保存外卖信息成功!");
						}});
					
				}
			});
		}
		
		
	}
	
	/**
	 * 点击外卖配送,自提切换按钮
	 */
	@FXML
	protected void handleWaimaiSendTypeAction(MouseEvent event) {
		// These are the same statuses that make reload lock the form; the toggle has to check them
		// itself because reload never disables it.
		if(BillStatusEnum.BING_TAI.getCode().equals(dinerBill.getBillStatus())//菜单已并台的,不允许修改
				||BillStatusEnum.SETTLE.getCode().equals(dinerBill.getBillStatus())//账单已结算,不允许修改
				||BillStatusEnum.CANCEL_BILL.getCode().equals(dinerBill.getBillStatus())//菜单已取消,不允许修改
				||BillStatusEnum.BING_TAI.getCode().equals(dinerBill.getBillStatus())
				||BillStatusEnum.SENDING.getCode().equals(dinerBill.getBillStatus())){//配送中,不允许修改
			
			return;
		}
		
		// The clicked node's id is stored as the mode code, so the toggle nodes' ids must equal
		// the TrueFalseEnum codes.
		Node node = (Node) event.getSource();
		String id = node.getId();
		isSelfPickValue = id;
		
		// Both style lists are cleared first so each toggle holds exactly one class afterwards.
		waimai_isSelfPick_ziti.getStyleClass().clear();
		waimai_isSelfPick_paisong.getStyleClass().clear();
		
		// Only an id equal to the FALSE code selects delivery; any other id selects self-pickup.
		if(TrueFalseEnum.FALSE.getCode().equals(id)){//配送
			waimai_isSelfPick_paisong.getStyleClass().add("paisong_btn_on");
			waimai_isSelfPick_ziti.getStyleClass().add("ziti_btn");
			
			// Switching panes does not clear either pane, so text typed into each pane is kept
			// across toggles.
			ziti_pane.setVisible(false);
			waimai_pane.setVisible(true);
			
		}else{//自提
			waimai_isSelfPick_paisong.getStyleClass().add("paisong_btn");
			waimai_isSelfPick_ziti.getStyleClass().add("ziti_btn_on");
			
			waimai_pane.setVisible(false);
			ziti_pane.setVisible(true);
		}
		
		
	}
	
	
	
	
	
	/**
	 * 点击备注按钮,打开备注对话框
	 */
	@FXML
	protected void handleCookNoteAction(MouseEvent event) {
		// The note dialog follows the same saved-bill rule as the order and save actions.
		if(!billDishBox.isDinerBillSaved()){//在菜单还未保存之前不能表单的任何操作
			return;
		}
		
		// The note dialog gets the owning box and null as its second argument, and is shown as a
		// modal over the main view.
		BaseController.mainController.showModalMessage(BillCookNoteDialogController.start(billDishBox,null).getRootPane());
	}
	
}
