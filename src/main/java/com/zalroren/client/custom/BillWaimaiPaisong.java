/*
 * Pop-up for dispatching a takeout bill to a courier. start stores the bill and callback in static
 * fields, then loads the FXML, whose initialize fills the contact labels from that bill and asks
 * the remote employee service for couriers. handleOk sends the bill id, the chosen courier's
 * value, the branch name and the cashier desk printer id to the remote takeout-send service. On
 * success the callback runs and the pop-up hides. Because the state is static, each call to start
 * replaces the bill and callback used by whichever instance is shown.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

public class BillWaimaiPaisong extends BasePopController {
	
	
	/**
	 * Set by start before loading, because initialize and handleOk read the bill from this static
	 * field rather than from the instance.
	 */
	private static DinerBill _dinerBill;
	
	private static CallBackListener _callBack;
	
	@FXML
	private Label l_mobile;
	@FXML
	private Label l_address;
	@FXML
	private Label l_time;
	@FXML
	private Label l_linkman;
	@FXML
	private Label l_invoice;
	
	@FXML
	private ComboBox<ComboBoxPO> cb_courier;
	
	/**
	 * On IOException the stack trace is printed and the modal message hidden, and the loader's
	 * controller is still returned.
	 */
	public static BasePopController start(DinerBill dinerBill, CallBackListener callBack) {
		_dinerBill = dinerBill;
		_callBack = callBack;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(("custom/BillWaimaiPaisong")));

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
		
		this.l_mobile.setText(_dinerBill.getMobile());
		
		this.l_address.setText(_dinerBill.getSendAddress());
		
		Date sendTime = _dinerBill.getSendTime(); 
		// Send time is optional; when it is null the time label keeps its FXML text.
		if(sendTime != null){
			this.l_time.setText(DateUtil.toString(sendTime));
		}
		
		this.l_linkman.setText(_dinerBill.getContactName());
		this.l_invoice.setText(_dinerBill.getCompany());
		
		EmployeeRemoteService.getSendmans(new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				final List<Employee> employees = MapUtil.toClassList(list, Employee.class);
				
				// The list is converted on the callback's thread, and the combo box update is
				// handed to the JavaFX application thread through Platform.runLater.
				Platform.runLater(new Runnable(){
					
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<>();
						// Placeholder entry at index 0, selected by default, so the box always has
						// one row even when no couriers come back.
						boxPOs.add(new ComboBoxPO("", "请选择"));
						for(Employee employee : employees){
							boxPOs.add(new ComboBoxPO(employee.getEmpId(), employee.getName()));
						}
						cb_courier.setItems(FXCollections.observableArrayList(boxPOs));
						cb_courier.getSelectionModel().select(0);
					}
				});
				
			}
		});
		
		
	}
	
	@FXML
	protected void handleOk(ActionEvent event) {
		
		String billId = _dinerBill.getBillId();
		
		// If the placeholder is still selected, its value is what gets sent as the courier id.
		String senderId = cb_courier.getSelectionModel().getSelectedItem().getValue();
		
		String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
		
		DinnerBillRemoteService.takeoutSend(billId, senderId, DataCacheManage.branchRestName, printerId, new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						// The pop-up hides only when a callback was supplied.
						if(_callBack != null){
							_callBack.callBack(null);
							
							hideModalMessage();
						}
					}});
			}
		});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}
	
}
