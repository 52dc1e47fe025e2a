/*
 * Delivery details typed in for a takeout bill: contact, phone, address, send time, the
 * self-pick flag and the invoice title (drewbill).
 */
package com.zalroren.service.pojo;

/**
 * A mutable bean whose setters store values as given, with no checks on phone format, address or
 * time.
 */
public class TakeoutSavePO {
	private String contactName;
	private String mobile;
	private String sendAddress;
	private String sendTime;
	private String isSelfPick;
	private String drewbill;
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSendAddress() {
		return sendAddress;
	}
	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}
	/**
	 * sendTime is text and is not parsed here.
	 */
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	/**
	 * isSelfPick is a String, not a boolean, so any text or null may be stored, and the reader
	 * decides which text means self pick.
	 */
	public String getIsSelfPick() {
		return isSelfPick;
	}
	public void setIsSelfPick(String isSelfPick) {
		this.isSelfPick = isSelfPick;
	}
	public String getDrewbill() {
		return drewbill;
	}
	public void setDrewbill(String drewbill) {
		this.drewbill = drewbill;
	}
}
