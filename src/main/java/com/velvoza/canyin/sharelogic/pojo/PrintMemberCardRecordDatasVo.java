/*
 * The printed text of a member card spending record.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * Bound through setDatas by PrinterFactory.getMemberShipCardRecordPrinter or
 * getMemberShipCardRecordNetPrinter. Every field is a String stored as given with no checks, so an
 * unset field stays null.
 */
public class PrintMemberCardRecordDatasVo {
	private String title;
	private String billNo;
	/**
	 * No field is derived from another. payMoney, addMemberIntegral, balance and memberIntegral
	 * are each set on their own, so the caller keeps them consistent.
	 */
	private String payMoney;
	private String addMemberIntegral;
	private String cardNo;
	private String balance;
	private String memberIntegral;
	private String operatorName;
	/**
	 * This is already-formatted text, whereas PrintMemberCardRecordParamentsVo holds the time as a
	 * Date.
	 */
	private String operatorTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getAddMemberIntegral() {
		return addMemberIntegral;
	}

	public void setAddMemberIntegral(String addMemberIntegral) {
		this.addMemberIntegral = addMemberIntegral;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMemberIntegral() {
		return memberIntegral;
	}

	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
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
}
