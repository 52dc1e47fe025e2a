/*
 * Print data returned when dishes are moved to another table: what the move ticket needs,
 * all as plain text. The getter keeps the Tabel spelling of oriTabelName.
 */
package com.zalroren.service.pojo;

/**
 * A mutable bean of text fields with no equals or hashCode; setters store values as given, null
 * included.
 */
public class ZhuancaiResponsePO {
	private String newBillNo;
	/**
	 * areaId and categoryId are kept as text, not numbers.
	 */
	private String areaId;
	private String categoryId;
	private String disheName;
	/**
	 * unitNum is text, so any quantity arithmetic must parse it first, and parsing fails on text
	 * that is not a number.
	 */
	private String unitNum;
	private String unitName;
	/**
	 * The bean property name follows the accessors, so renaming oriTabelName or its getter and
	 * setter to the Table spelling changes the property name that any name-based mapping relies
	 * on.
	 */
	private String oriTabelName;
	private String nowTableName;
	private String waiterName;
	/**
	 * operatorTime is text as received; nothing here parses it.
	 */
	private String operatorTime;
	public String getNewBillNo() {
		return newBillNo;
	}
	public void setNewBillNo(String newBillNo) {
		this.newBillNo = newBillNo;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getDisheName() {
		return disheName;
	}
	public void setDisheName(String disheName) {
		this.disheName = disheName;
	}
	public String getUnitNum() {
		return unitNum;
	}
	public void setUnitNum(String unitNum) {
		this.unitNum = unitNum;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getOriTabelName() {
		return oriTabelName;
	}
	public void setOriTabelName(String oriTabelName) {
		this.oriTabelName = oriTabelName;
	}
	public String getNowTableName() {
		return nowTableName;
	}
	public void setNowTableName(String nowTableName) {
		this.nowTableName = nowTableName;
	}
	public String getWaiterName() {
		return waiterName;
	}
	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}
	public String getOperatorTime() {
		return operatorTime;
	}
	public void setOperatorTime(String operatorTime) {
		this.operatorTime = operatorTime;
	}
}
