/*
 * One open table or fast-food/takeout bill with its waiter and bill notes, as
 * TableLocalService.findAllTableServer sends it; filled by DataBaseUtil.querySqlRefResult.
 */
package com.velvoza.server.netty.entity;

/**
 * Mutable bean with only a default constructor and one getter/setter pair per field. It holds no
 * logic, so any value, null included, is stored exactly as given.
 */
public class TableServer {

	private String tabId;
	private String tabName;
	private String tabNo;
	private String billNo;
	private String waiterName;
	/**
	 * This and tasteNameArray are single strings, not lists, so splitting them into entries is
	 * left to whoever reads them.
	 */
	private String avoidfoodNameArray;
	private String billNotes;
	private String tasteNameArray;
	/**
	 * Boxed, so it is null until set; unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer pungentLevel;
	/**
	 * Kept apart from billNotes: each has its own accessors, and neither setter touches the other.
	 */
	private String notes;

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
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
