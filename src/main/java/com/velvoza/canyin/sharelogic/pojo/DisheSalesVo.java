/*
 * A dish or dish-category sales report to print: its type, time range, operator and rows.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.util.List;

/**
 * All seven fields are only stored and returned; startTime, endTime and operationTime are Strings,
 * so nothing here checks that they parse as times or that startTime comes before endTime.
 */
public class DisheSalesVo {
	private String salesType;
	private String startTime;
	private String endTime;
	private String operator;
	private String operationTime;
	private String categoryName;
	/**
	 * The row list is kept by reference: the setter stores the caller's list and the getter
	 * returns that same list, so rows added afterwards still appear, and it is null if never set.
	 */
	private List<DisheSalesDetailVo> disheSalesDetailVos;

	public String getSalesType() {
		return salesType;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<DisheSalesDetailVo> getDisheSalesDetailVos() {
		return disheSalesDetailVos;
	}

	public void setDisheSalesDetailVos(List<DisheSalesDetailVo> disheSalesDetailVos) {
		this.disheSalesDetailVos = disheSalesDetailVos;
	}
}
