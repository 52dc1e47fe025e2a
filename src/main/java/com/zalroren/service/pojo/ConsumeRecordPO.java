/*
 * One row of a member's spending history: bill number, table, member-price total, original-price
 * total, checkout time and cashier. All values are strings with no parsing or validation.
 */
package com.zalroren.service.pojo;

public class ConsumeRecordPO {
	/**
	 * Each field starts as null and stays null until its setter is called; there is no constructor
	 * to set them together.
	 */
	private String billNo;//账单编号
	private String tableDesc;//区域桌位
	private String memberCost;//会员价消费
	private String payableCost;//原价消费
	/**
	 * The checkout time is stored as text, so sorting or comparing by time needs parsing outside
	 * this class.
	 */
	private String payTime;//结账时间
	private String cashierName;//收银员
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getTableDesc() {
		return tableDesc;
	}
	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
	}
	public String getMemberCost() {
		return memberCost;
	}
	public void setMemberCost(String memberCost) {
		this.memberCost = memberCost;
	}
	public String getPayableCost() {
		return payableCost;
	}
	public void setPayableCost(String payableCost) {
		this.payableCost = payableCost;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getCashierName() {
		return cashierName;
	}
	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}
}
