/*
 * A mutable bean carrying eleven text values for a member card, read and written through getters
 * and setters. Values are stored exactly as given, and all start as null; nothing converts the
 * amounts to numbers or the times to dates.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * 会员卡vo
 *
 */
public class MemberCardVo {
	/**
	 * These fields have no access modifier, so any class in this package can read or change them
	 * directly without going through the setters.
	 */
	String cardNo;
	String cardClassName;
	String balance;
	String memberIntegral;
	String cardStatusName;
	String cardIssueTime;
	String membershipCardType;
	String cashPledge;
	String paidinCash;
	String rechargeCash;
	String updateTime;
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
	/**
	 * The balance and the cash amounts below are strings, so values such as "10.5" and "10.50"
	 * compare unequal as text; parse them before comparing or summing.
	 */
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
	public String getMembershipCardType() {
		return membershipCardType;
	}
	public void setMembershipCardType(String membershipCardType) {
		this.membershipCardType = membershipCardType;
	}
	public String getCashPledge() {
		return cashPledge;
	}
	public void setCashPledge(String cashPledge) {
		this.cashPledge = cashPledge;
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
