/*
 * The printed view of a member card opening or recharge receipt.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.math.BigDecimal;

/**
 * Every field is stored and returned as the same reference; reference fields start null, and no
 * setter checks or converts its argument.
 */
public class MemberCardRechargeVo {
	private String restName;
	private String cardNo;
	/**
	 * isKaiKa and isDrawBill are Strings, so a reader compares them against the exact flag text it
	 * expects, and null or any other text will not equal that value.
	 */
	private String isKaiKa;
	private String isDrawBill;
	private String paymentType;
	private String membershipCardType;
	private String operator;
	/**
	 * rechargeTime is a String, not a Date, so it is printed as set and is not reformatted or
	 * checked here.
	 */
	private String rechargeTime;
	/**
	 * The amounts, memberIntegral and addMemberIntegral included, are BigDecimal and stored as
	 * given; nothing here derives balance from the earlier balance plus rechargeCash and giveCash,
	 * so a printed balance is whatever the caller set.
	 */
	private BigDecimal giveCash;
	private BigDecimal balance;
	/**
	 * cashPledge is kept apart from rechargeCash and paidinCash, and none of the three is computed
	 * from another in this class.
	 */
	private BigDecimal cashPledge;
	private BigDecimal memberIntegral;
	private BigDecimal paidinCash;
	private BigDecimal rechargeCash;
	private BigDecimal addMemberIntegral;

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIsKaiKa() {
		return isKaiKa;
	}

	public void setIsKaiKa(String isKaiKa) {
		this.isKaiKa = isKaiKa;
	}

	public String getIsDrawBill() {
		return isDrawBill;
	}

	public void setIsDrawBill(String isDrawBill) {
		this.isDrawBill = isDrawBill;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getMembershipCardType() {
		return membershipCardType;
	}

	public void setMembershipCardType(String membershipCardType) {
		this.membershipCardType = membershipCardType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public BigDecimal getGiveCash() {
		return giveCash;
	}

	public void setGiveCash(BigDecimal giveCash) {
		this.giveCash = giveCash;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getCashPledge() {
		return cashPledge;
	}

	public void setCashPledge(BigDecimal cashPledge) {
		this.cashPledge = cashPledge;
	}

	public BigDecimal getMemberIntegral() {
		return memberIntegral;
	}

	public void setMemberIntegral(BigDecimal memberIntegral) {
		this.memberIntegral = memberIntegral;
	}

	public BigDecimal getPaidinCash() {
		return paidinCash;
	}

	public void setPaidinCash(BigDecimal paidinCash) {
		this.paidinCash = paidinCash;
	}

	public BigDecimal getRechargeCash() {
		return rechargeCash;
	}

	public void setRechargeCash(BigDecimal rechargeCash) {
		this.rechargeCash = rechargeCash;
	}

	public BigDecimal getAddMemberIntegral() {
		return addMemberIntegral;
	}
}
