/*
 * Serving state of one open bill for the kitchen screen: bill and table keys, waiter, notes and
 * the counts of unserved, total and urged dishes. Filled by DataBaseUtil.querySqlRefResult from
 * the column labels of DinnerBillLocalService.findAllBillHuacaiStatus(ByBillId).
 */
package com.velvoza.server.netty.entity;

import java.util.Date;

/**
 * Mutable bean with only a default constructor. Each property has a getter and a setter of the
 * same type, so any property can be filled by name with no other setup. It holds no logic, so
 * whatever value is given, null included, is stored as is.
 */
public class TableBillHuacaiStatus {

	private String tabId;
	private String billId;
	private String billNo;
	private String billType;
	/**
	 * The Integer fields (peopleNum, unServeDish, totalDish, urgeCount, pungentLevel) are boxed
	 * and stay null until set, so code that reads them as int must check for null first.
	 */
	private Integer peopleNum;
	private String billStatus;
	private String huacaiCode;
	private String billEmployeeName;
	private String waiterName;
	/**
	 * java.util.Date is mutable and the getter returns the stored object itself, so changing the
	 * returned Date also changes this bill's time.
	 */
	private Date billTime;
	/**
	 * unServeDish and totalDish are stored as two independent counts; no code here relates one to
	 * the other or checks their range.
	 */
	private Integer unServeDish;
	private Integer totalDish;
	private Integer urgeCount;
	/**
	 * The name-array fields are single strings rather than collections, so splitting them into
	 * entries is left to the code that reads them.
	 */
	private String avoidfoodNameArray;
	/**
	 * billNotes and notes are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String billNotes;
	private String tasteNameArray;
	private Integer pungentLevel;
	private String notes;

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	public String getHuacaiCode() {
		return huacaiCode;
	}

	public void setHuacaiCode(String huacaiCode) {
		this.huacaiCode = huacaiCode;
	}

	public String getBillEmployeeName() {
		return billEmployeeName;
	}

	public void setBillEmployeeName(String billEmployeeName) {
		this.billEmployeeName = billEmployeeName;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	public Integer getUnServeDish() {
		return unServeDish;
	}

	public void setUnServeDish(Integer unServeDish) {
		this.unServeDish = unServeDish;
	}

	public Integer getTotalDish() {
		return totalDish;
	}

	public void setTotalDish(Integer totalDish) {
		this.totalDish = totalDish;
	}

	public Integer getUrgeCount() {
		return urgeCount;
	}

	public void setUrgeCount(Integer urgeCount) {
		this.urgeCount = urgeCount;
	}

	public String getAvoidfoodNameArray() {
		return avoidfoodNameArray;
	}

	public void setAvoidfoodNameArray(String avoidfoodNameArray) {
		this.avoidfoodNameArray = avoidfoodNameArray;
	}

	public String getBillNotes() {
		return billNotes;
	}

	public void setBillNotes(String billNotes) {
		this.billNotes = billNotes;
	}

	public String getTasteNameArray() {
		return tasteNameArray;
	}

	public void setTasteNameArray(String tasteNameArray) {
		this.tasteNameArray = tasteNameArray;
	}

	public Integer getPungentLevel() {
		return pungentLevel;
	}

	public void setPungentLevel(Integer pungentLevel) {
		this.pungentLevel = pungentLevel;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
