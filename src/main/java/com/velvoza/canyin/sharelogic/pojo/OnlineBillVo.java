/*
 * The printed header of an online (WeChat or platform) order or pre-order slip, as text.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * All nine fields are Strings stored and returned as given, each null until set; nothing is
 * parsed, so a totalPrice such as "12.5" stays that text and is not rounded or padded to two
 * decimals.
 */
public class OnlineBillVo {
	private String title;
	private String onlineBillNo;
	private String tableNo;
	private String orderTime;
	private String totalPrice;
	/**
	 * prepareDate, prepareWeek and prepareTime are three independent Strings; nothing ties
	 * prepareWeek to the weekday of prepareDate, so the caller has to keep them consistent.
	 */
	private String prepareDate;
	private String prepareWeek;
	private String prepareTime;
	private String notes;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOnlineBillNo() {
		return onlineBillNo;
	}

	public void setOnlineBillNo(String onlineBillNo) {
		this.onlineBillNo = onlineBillNo;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPrepareDate() {
		return prepareDate;
	}

	public void setPrepareDate(String prepareDate) {
		this.prepareDate = prepareDate;
	}

	public String getPrepareWeek() {
		return prepareWeek;
	}

	public void setPrepareWeek(String prepareWeek) {
		this.prepareWeek = prepareWeek;
	}

	public String getPrepareTime() {
		return prepareTime;
	}

	public void setPrepareTime(String prepareTime) {
		this.prepareTime = prepareTime;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
