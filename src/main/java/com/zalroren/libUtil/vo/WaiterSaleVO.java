/*
 * One waiter's total sales commission over a report period.
 */
package com.zalroren.libUtil.vo;

import java.math.BigDecimal;

/**
 * Carries one row of the waiter commission report that DinerBillService.getWaiterSalesCommission
 * pages through: the waiter's id and name beside the summed commission, a BigDecimal that stays
 * null until its setter is called.
 */
public class WaiterSaleVO {

	private String waiterId;

	private String waiterName;

	/** 提成合计 */
	private BigDecimal serviceCommissionTotal;

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public BigDecimal getServiceCommissionTotal() {
		return serviceCommissionTotal;
	}

	public void setServiceCommissionTotal(BigDecimal serviceCommissionTotal) {
		this.serviceCommissionTotal = serviceCommissionTotal;
	}
}
