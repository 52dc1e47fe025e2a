/*
 * One purchase order from the cloud storage service, as listed, viewed and edited in the
 * stock screens. All fields are text except the total, which is a BigDecimal.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

/**
 * A mutable bean with getters and setters only and no equals or hashCode, so two instances with
 * the same purchaseId are not equal; setters accept null.
 */
public class PurchaseVO {
	private String purchaseId;
	private String purchaseNo;
	/**
	 * purchaseStatus and purchaseType are free text, and no fixed set of values is checked here.
	 */
	private String purchaseStatus;
	private String purchaseType;
	/**
	 * doneTime and createTime are kept as the text received; nothing parses them, so comparing
	 * them compares characters.
	 */
	private String doneTime;
	private String createTime;
	/**
	 * managerId, managerName and managerPhone are set on their own, so changing the id does not
	 * refresh the name or phone.
	 */
	private String managerId;
	private String managerName;
	private String managerPhone;
	/**
	 * supplierId and supplierName have the same names as the two fields of the supplier bean, but
	 * nothing copies one into the other; the caller sets both.
	 */
	private String supplierId;
	private String supplierName;
	private String supplierPhone;
	private String notes;
	/**
	 * totalMoney is null until set and is not summed from any lines here; compare it with
	 * compareTo, since BigDecimal equals also checks scale, so 5.0 and 5.00 are unequal by equals.
	 */
	private BigDecimal totalMoney;
	public String getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	public String getPurchaseNo() {
		return purchaseNo;
	}
	public void setPurchaseNo(String purchaseNo) {
		this.purchaseNo = purchaseNo;
	}
	public String getPurchaseStatus() {
		return purchaseStatus;
	}
	public void setPurchaseStatus(String purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}
	public String getPurchaseType() {
		return purchaseType;
	}
	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}
	public String getDoneTime() {
		return doneTime;
	}
	public void setDoneTime(String doneTime) {
		this.doneTime = doneTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getManagerId() {
		return managerId;
	}
	public void setManagerId(String managerId) {
		this.managerId = managerId;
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
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getSupplierPhone() {
		return supplierPhone;
	}
	public void setSupplierPhone(String supplierPhone) {
		this.supplierPhone = supplierPhone;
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
