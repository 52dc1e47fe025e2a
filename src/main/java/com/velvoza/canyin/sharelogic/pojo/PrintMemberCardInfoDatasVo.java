/*
 * The printed text of a member card information slip.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * Bound through setDatas by PrinterFactory.getMemberShipCardInfoPrinter or
 * getMemberShipCardInfoNetPrinter. All nine fields are Strings stored as given, with no validation
 * or defaults, so an unset field stays null.
 */
public class PrintMemberCardInfoDatasVo {
	private String title;
	private String cardNo;
	private String cardClassName;
	private String cardStatusName;
	private String cardIssueTime;
	/**
	 * balance and memberIntegral are already-formatted text with no rounding or scale applied
	 * here, so the caller must format an amount, for example as 100.00, before setting it.
	 */
	private String balance;
	private String memberIntegral;
	private String operatorName;
	/**
	 * This is text too, unlike the Date in PrintMemberCardRecordParamentsVo, so the caller formats
	 * it.
	 */
	private String operatorTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardClassName() {
		return cardClassName;
	}

	public void setCardClassName(String cardClassName) {
		this.cardClassName = cardClassName;
	}

	public String getCardStatusName() {
		return cardStatusName;
	}

	public void setCardStatusName(String cardStatusName) {
		this.cardStatusName = cardStatusName;
	}

	public String getCardIssueTime() {
		return cardIssueTime;
	}

	public void setCardIssueTime(String cardIssueTime) {
		this.cardIssueTime = cardIssueTime;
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
