/*
 * Renders one row of a bill record list for a DinerBill: number, table, opener, times, payable and
 * real amounts, status, cashier and a one-word remark. It loads its FXML with this object as both
 * root and controller. Selection goes through BaseController.unusualRecordListController: a row
 * click clears all rows, then checks this one, which registers itself as the checked record.
 * Clicking the bill cell switches the main view to the bill tab, loads this bill into the bill
 * dish box, refreshes its ordered list and moves on to payment.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class BillRecordList extends GridPane {

	public static String TAG = "BillRecordList";

	/**
	 * 序号
	 */
	private int seq;

	/**
	 * 账单信息
	 */
	private com.zalroren.entity.DinerBill dinerBill;

	/**
	 * 列表行
	 */
	@FXML
	private GridPane list;

	/**
	 * 序号
	 */
	@FXML
	private Label seqLabel;
	/**
	 * 流水号
	 */
	@FXML
	private Label bill_no;
	/**
	 * 桌位号
	 */
	@FXML
	private Label tab_no;
	/**
	 * 开台人员
	 */
	@FXML
	private Label kaitai_people;
	/**
	 * 开单时间
	 */
	@FXML
	private Label open_table_time;
	/**
	 * 应收金额
	 */
	@FXML
	private Label payable_money;
	/**
	 * 实收金额
	 */
	@FXML
	private Label real_cost;
	/**
	 * 账单状态
	 */
	@FXML
	private Label bill_status;
	/**
	 * 收银员
	 */
	@FXML
	private Label cashier_name;
	/**
	 * 收款时间
	 */
	@FXML
	private Label pay_time;
	
	/**
	 * 说明
	 */
	@FXML
	private Label desc;
	/**
	 * 构造方法
	 * 
	 * @param _seq
	 * @param _dinerBill
	 */
	public BillRecordList(int _seq,com.zalroren.entity.DinerBill _dinerBill) {
		// Both fields must be set before load, because load calls initialize, which reads them.
		this.dinerBill =  _dinerBill;
		this.seq = _seq;
		
		// 引入数据
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			// 设置fxml文件
			fxmlLoader.load();
		} catch (IOException exception) {
			// Rethrown unchecked, so a missing layout makes construction fail.
			throw new RuntimeException(exception);
		}
	}

	/**
	 * 初始化方法
	 */
	@FXML
	private void initialize() {
		// seqLabel shows the seq passed to the constructor.
		seqLabel.setText(seq+"");
		bill_no.setText(dinerBill.getBillNo());
		tab_no.setText(this.dinerBill.getTabNo());
		kaitai_people.setText(this.dinerBill.getBillEmployeeName());
		open_table_time.setText(DateUtil.DateToString(this.dinerBill.getBillTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		payable_money.setText(BigDecimalUtil.format(this.dinerBill.getPayableCost()).toString());
		real_cost.setText(BigDecimalUtil.format(this.dinerBill.getRealCost()).toString());
		// The status text comes from BillStatusEnum.getDesc for the bill's status code.
		bill_status.setText(BillStatusEnum.getDesc(this.dinerBill.getBillStatus()));
		cashier_name.setText(this.dinerBill.getCashierName());
		pay_time.setText(DateUtil.DateToString(this.dinerBill.getPayTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		// The remark is reset and then set to at most one value. An unusual flag wins over a
		// cancelled status, which wins over the free case. The free case needs a SETTLE status
		// with a real cost that is null or numerically zero. For example, a settled bill with a
		// real cost of 0.00 compares equal to ZERO and gets that remark.
		desc.setText("");
		if(TrueFalseEnum.TRUE.getCode().equals(this.dinerBill.getIsUnusual()) ){
			desc.setText("在线支付异常");
		}else if(BillStatusEnum.CANCEL_BILL.getCode().equals(this.dinerBill.getBillStatus()) ){
			desc.setText("撤单");
		}else if(BillStatusEnum.SETTLE.getCode().equals(this.dinerBill.getBillStatus()) && (this.dinerBill.getRealCost() == null || this.dinerBill.getRealCost().compareTo(BigDecimal.ZERO) == 0)){
			desc.setText("免单");
		}
	}


	/**
	 * 选中标志
	 */
	private boolean isChecked = false;
	
	/**
	 * 设置选中换状态
	 * 
	 * @param _isChecked
	 */
	public void setChecked(boolean _isChecked) {
		// Checking registers this row as the controller's checked record. Unchecking only removes
		// the highlight class and leaves the controller's record unchanged.
		isChecked = _isChecked;
		if (_isChecked) {
			BaseController.unusualRecordListController.setCheckedRecordList(this);
			list.getStyleClass().add("member_table_row_background_checked");
		} else {
			list.getStyleClass().remove("member_table_row_background_checked");
		}
	}

	/**
	 * 行点击事件
	 * @param event
	 */
	@FXML
	protected void handleRowClickAction(MouseEvent event) {
		// Clearing every row first leaves this one as the only highlighted and registered row.
		BaseController.unusualRecordListController.clearAll();
		setChecked(true);
	}
	
	/**
	 * 账单页面跳转
	 * @param event
	 */
	@FXML
	protected void handleBillClickAction(MouseEvent event){
		// The steps run in this order: switch tab, reload the bill, refresh the ordered list, then
		// call toPay. toPay runs as soon as refreshDishOrderedList returns, not from its callback,
		// which is empty.
		BaseController.mainController.tabChange(BillController.TAG_TAB);
		BaseController.billController.getBillDishBox().reLoad(dinerBill);
		BaseController.billController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
			@Override
			public void callBack(Object object) {
			}
		});
		BaseController.billController.toPay();
	}
	
	/**
	 * 获取账单对象
	 * @return the dinerBill
	 */
	public DinerBill getDinerBill() {
		return dinerBill;
	}

	/**
	 * 设置账单对象
	 * @param dinerBill the dinerBill to set
	 */
	public void setDinerBill(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
	}

}
