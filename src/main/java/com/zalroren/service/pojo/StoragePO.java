/*
 * One material storage (inbound) order from the cloud storage service, as listed and
 * viewed in the stock screens. All fields are text except the total, which is a BigDecimal.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

/**
 * A mutable bean with no equals or hashCode, so instances compare by identity; every setter stores
 * its argument, null included.
 */
public class StoragePO {
	private String storageId;
	private String storageNo;
	/**
	 * storageTime and createTime are text as received, and nothing here parses them.
	 */
	private String storageTime;
	/**
	 * sendShName, managerName and managerPhone are plain text with no id beside them, so this bean
	 * cannot tell apart two managers with the same name.
	 */
	private String sendShName;
	private String managerName;
	private String managerPhone;
	/**
	 * state is free text; nothing limits it to known states.
	 */
	private String state;
	private String createTime;
	private String notes;
	/**
	 * totalMoney is null until set; compare amounts with compareTo, since BigDecimal equals also
	 * weighs scale.
	 */
	private BigDecimal totalMoney;
	public String getStorageId() {
		return storageId;
	}
	public void setStorageId(String storageId) {
		this.storageId = storageId;
	}
	public String getStorageNo() {
		return storageNo;
	}
	public void setStorageNo(String storageNo) {
		this.storageNo = storageNo;
	}
	public String getStorageTime() {
		return storageTime;
	}
	public void setStorageTime(String storageTime) {
		this.storageTime = storageTime;
	}
	public String getSendShName() {
		return sendShName;
	}
	public void setSendShName(String sendShName) {
		this.sendShName = sendShName;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	public String getManagerPhone() {
		return managerPhone;
	}
	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public BigDecimal getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(BigDecimal totalMoney) {
		this.totalMoney = totalMoney;
	}
}
