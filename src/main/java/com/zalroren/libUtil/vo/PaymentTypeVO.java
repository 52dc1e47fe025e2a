/*
 * One payment type's line in a shift summary: the type's id, code and name, whether it counts
 * towards turnover (a TrueFalseEnum code), its fee rate per thousand and the amount taken.
 */
package com.zalroren.libUtil.vo;

import java.math.BigDecimal;

public class PaymentTypeVO {

	private String cptId;

	/** PaymentTypeEnum */
	private String paymentType;

	private String paymentName;

	private String enableStatus;

	/** 是否计入营收 */
	private String isCountBusiness;

	/** 手续费率（千分比） */
	private BigDecimal rate;

	private BigDecimal money;

	public String getCptId() {
		return cptId;
	}

	public void setCptId(String cptId) {
		this.cptId = cptId;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getIsCountBusiness() {
		return isCountBusiness;
	}

	public void setIsCountBusiness(String isCountBusiness) {
		this.isCountBusiness = isCountBusiness;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}
}
