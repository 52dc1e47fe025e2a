/*
 * One row of the sales report by dish category (or by dish inside a category): the category's
 * id and name, the quantity sold and the sales amount at list price.
 */
package com.zalroren.libUtil.vo;

import java.math.BigDecimal;

public class SaleSVO {

	private String categoryId;

	private String categoryName;

	/** 销售数量 */
	private BigDecimal totalSalesNum;

	/** 销售金额（原价） */
	private BigDecimal totalSalesOriCost;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public BigDecimal getTotalSalesNum() {
		return totalSalesNum;
	}

	public void setTotalSalesNum(BigDecimal totalSalesNum) {
		this.totalSalesNum = totalSalesNum;
	}

	public BigDecimal getTotalSalesOriCost() {
		return totalSalesOriCost;
	}

	public void setTotalSalesOriCost(BigDecimal totalSalesOriCost) {
		this.totalSalesOriCost = totalSalesOriCost;
	}
}
