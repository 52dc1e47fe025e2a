/*
 * One sold dish in the sales-commission detail report: dish name, amounts at list price and
 * actually charged, quantity, the waiter's commission, when it was ordered, the waiter and the bill
 * number.
 */
package com.zalroren.libUtil.vo;

import java.math.BigDecimal;
import java.util.Date;

public class SaleSDishSeqVO {

	private String dishesName;

	/** 原价金额 */
	private BigDecimal salesOriCost;

	/** 实收金额 */
	private BigDecimal salesRealCost;

	/** 数量 */
	private BigDecimal salesNum;

	/** 提成合计 */
	private BigDecimal serviceCommissionTotal;

	/** 点菜时间 */
	private Date createTime;

	private String waiterName;

	private String billNo;

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public BigDecimal getSalesOriCost() {
		return salesOriCost;
	}

	public void setSalesOriCost(BigDecimal salesOriCost) {
		this.salesOriCost = salesOriCost;
	}

	public BigDecimal getSalesRealCost() {
		return salesRealCost;
	}

	public void setSalesRealCost(BigDecimal salesRealCost) {
		this.salesRealCost = salesRealCost;
	}

	public BigDecimal getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(BigDecimal salesNum) {
		this.salesNum = salesNum;
	}

	public BigDecimal getServiceCommissionTotal() {
		return serviceCommissionTotal;
	}

	public void setServiceCommissionTotal(BigDecimal serviceCommissionTotal) {
		this.serviceCommissionTotal = serviceCommissionTotal;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
}
