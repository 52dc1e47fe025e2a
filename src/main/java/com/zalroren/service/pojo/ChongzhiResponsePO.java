/*
 * Carries the outcome of a card top-up: card and member ids, the mobile number, card type, payment
 * type and the resulting money and points figures. Every field, amounts included, is a String.
 * Callers must parse the amounts themselves, and no format or scale is enforced here.
 */
package com.zalroren.service.pojo;

public class ChongzhiResponsePO {
	private String mcId;//会员卡编号
	private String mbId;//会员编号
	private String moblie;//手机号
	/**
	 * The bonus amount is text, so a value such as "10.00" gets no numeric check.
	 */
	private String giveBig;//充值赠额
	private String paymentType;//付款方式
	private String cardNo;//卡号
	private String membershipCardType;//会员卡类名称
	/**
	 * The balance, deposit, points, paid cash and recharged cash are all stored as text. Any
	 * arithmetic on them has to parse first, and unset fields are null.
	 */
	private String balance;//会员卡余额
	private String cashPledge;//卡押金
	private String memberIntegral;//会员积分
	private String paidinCash;//会员卡内实付现金
	private String rechargeCash;//会员卡内充值现金
	/**
	 * The update time is text with no fixed format; its layout depends on whoever sets it.
	 */
	private String updateTime;//更新时间
	
	public String getMcId() {
		return mcId;
	}
	public void setMcId(String mcId) {
		this.mcId = mcId;
	}
	public String getMbId() {
		return mbId;
	}
	public void setMbId(String mbId) {
		this.mbId = mbId;
	}
	/**
	 * The property name follows the field's spelling, moblie, so anything that reads it by
	 * property name must use that spelling.
	 */
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}
	public String getGiveBig() {
		return giveBig;
	}
	public void setGiveBig(String giveBig) {
		this.giveBig = giveBig;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getMembershipCardType() {
		return membershipCardType;
	}
	public void setMembershipCardType(String membershipCardType) {
		this.membershipCardType = membershipCardType;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCashPledge() {
		return cashPledge;
	}
	public void setCashPledge(String cashPledge) {
		this.cashPledge = cashPledge;
	}
	public String getMemberIntegral() {
		return memberIntegral;
	}
	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
	}
	public String getPaidinCash() {
		return paidinCash;
	}
	public void setPaidinCash(String paidinCash) {
		this.paidinCash = paidinCash;
	}
	public String getRechargeCash() {
		return rechargeCash;
	}
	public void setRechargeCash(String rechargeCash) {
		this.rechargeCash = rechargeCash;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
