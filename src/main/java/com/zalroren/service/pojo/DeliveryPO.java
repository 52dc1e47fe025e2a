/*
 * One material delivery (outbound) order from the cloud storage service, as listed and
 * edited in the stock screens. All fields are text except the total, which is a BigDecimal.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

/**
 * A plain mutable bean with a no-argument constructor and one getter and setter per field. It does
 * not override equals or hashCode, so two instances with the same deliveryId are still distinct in
 * lists and maps.
 */
public class DeliveryPO {
	/**
	 * Every field is null until set, and no setter checks its argument, so a value the service
	 * leaves out stays null and readers must test for it.
	 */
	private String deliveryId;
	private String deliveryNo;
	/**
	 * deliveryTime and createTime are kept as the text received, and nothing here parses them, so
	 * sorting by them compares characters, not times.
	 */
	private String deliveryTime;
	private String deliveryType;
	/**
	 * deliveryTypeDesc is stored apart from deliveryType and nothing keeps the two in step;
	 * setting one leaves the other as it was.
	 */
	private String deliveryTypeDesc;
	private String applicantId;
	private String applicantName;
	private String applicantPhone;
	/**
	 * customerId and customerName are set on their own, so changing the id does not refresh the
	 * name.
	 */
	private String customerId;
	private String customerName;
	private String shName;
	private String state;
	private String createTime;
	private String notes;
	/**
	 * totalMoney is null when unset; compare amounts with compareTo, since BigDecimal equals also
	 * checks scale, so 1.0 and 1.00 are unequal by equals but compareTo gives 0.
	 */
	private BigDecimal totalMoney;
	public String getDeliveryId() {
		return deliveryId;
	}
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	public String getDeliveryNo() {
		return deliveryNo;
	}
	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public String getDeliveryTypeDesc() {
		return deliveryTypeDesc;
	}
	public void setDeliveryTypeDesc(String deliveryTypeDesc) {
		this.deliveryTypeDesc = deliveryTypeDesc;
	}
	public String getApplicantId() {
		return applicantId;
	}
	public void setApplicantId(String applicantId) {
		this.applicantId = applicantId;
	}
	public String getApplicantName() {
		return applicantName;
	}
	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}
	public String getApplicantPhone() {
		return applicantPhone;
	}
	public void setApplicantPhone(String applicantPhone) {
		this.applicantPhone = applicantPhone;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getShName() {
		return shName;
	}
	public void setShName(String shName) {
		this.shName = shName;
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
