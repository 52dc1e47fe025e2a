/*
 * The printed text of a slip for one dish moved to another table (菜品转台).
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * A plain holder, filled by the caller and bound through setBean by
 * PrinterFactory.getCaiPinZhuantaiPrinter or getCaiPinZhuantaiNetPrinter. Every field is a String,
 * so counts and times arrive already formatted and print exactly as set. Nothing here checks,
 * trims or defaults them, and an unset field stays null.
 */
public class PrintCaiPinZhuanTaiVo {
	private String title;
	private String nowBillNo;
	private String waiterName;
	private String operatorName;
	private String operatorTime;
	/**
	 * Kept as text rather than a number, so a quantity such as 1.5 keeps whatever form the caller
	 * gave it.
	 */
	private String dishCount;
	private String dishName;
	private String oriTableName;
	private String nowTableName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNowBillNo() {
		return nowBillNo;
	}

	public void setNowBillNo(String nowBillNo) {
		this.nowBillNo = nowBillNo;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(String operatorTime) {
		this.operatorTime = operatorTime;
	}

	public String getDishCount() {
		return dishCount;
	}

	public void setDishCount(String dishCount) {
		this.dishCount = dishCount;
	}

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public String getOriTableName() {
		return oriTableName;
	}

	public void setOriTableName(String oriTableName) {
		this.oriTableName = oriTableName;
	}

	public String getNowTableName() {
		return nowTableName;
	}

	public void setNowTableName(String nowTableName) {
		this.nowTableName = nowTableName;
	}
}
