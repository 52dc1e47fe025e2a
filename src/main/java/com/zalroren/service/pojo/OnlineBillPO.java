/*
 * An online bill (self order, booking or platform takeout) as read from the cloud or a platform
 * service. Money is BigDecimal; ctime, deliveryTime and orderIdView are numbers from the platform;
 * onlineBillDishes holds the dish lines and onlineBillDisheMaps the same lines as plain maps.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A mutable bean with a getter and setter for each field and no equals or hashCode of its own, so
 * instances compare by identity; setters store their arguments without checks.
 */
public class OnlineBillPO {
	private String obId;
	private String restId;
	/**
	 * branchRestId, payType, hasInvoiced and refundType are primitive int, so they read 0 when
	 * never set, and a missing value cannot be told from a real 0.
	 */
	private int branchRestId;
	private String onlineBillNo;
	/**
	 * onlineBillType, onlineBillStatus and onlinePaymentType are free text; nothing here limits
	 * them to a set of values.
	 */
	private String onlineBillType;
	private String onlineBillStatus;
	/**
	 * onlineBillStatusDesc is held apart from onlineBillStatus and is not recomputed when the
	 * status changes.
	 */
	private String onlineBillStatusDesc;
	private String onlinePaymentType;
	private String tableNo;
	private String callNo;
	/**
	 * daySeq, peopleNum and shippingStatus are Integer and may be null; assigning one to an int
	 * unboxes it and throws NullPointerException when it is null.
	 */
	private Integer daySeq;
	private Integer peopleNum;
	private String memberName;
	private String notes;
	private String orderTime;
	/**
	 * prepareDate is a mutable Date kept by reference, so a change made to that Date after
	 * setPrepareDate or getPrepareDate also shows in this bean. prepareTime and prepareWeek are
	 * separate text that nothing derives from it.
	 */
	private Date prepareDate;
	private String prepareTime;
	private String prepareWeek;
	/**
	 * The four amounts are null until set, and nothing here checks how totalPrice relates to
	 * originalPrice, packageFee or logisticsFee. Compare them with compareTo, because BigDecimal
	 * equals counts scale.
	 */
	private BigDecimal totalPrice;
	private BigDecimal originalPrice;
	private BigDecimal packageFee;
	private BigDecimal logisticsFee;
	/**
	 * orderIdView, ctime and deliveryTime are Long and null until set, so reading one into a long
	 * needs a null check first.
	 */
	private Long orderIdView;
	private Long ctime;
	/**
	 * This deliveryTime is a Long, unlike the text deliveryTime of the delivery order bean, so the
	 * two cannot be copied across without conversion.
	 */
	private Long deliveryTime;
	private String recipientName;
	private String recipientPhone;
	private String recipientAddress;
	private int payType;
	private int hasInvoiced;
	/**
	 * invoiceTitle is independent of hasInvoiced; setting a title does not change the flag.
	 */
	private String invoiceTitle;
	private Integer shippingStatus;
	private int refundType;
	private String orderRefundType;
	private String orderRefundReason;
	private String orderRefundDisagreeReason;
	/**
	 * billId and billNo are separate from obId and onlineBillNo, and this bean does not fill
	 * either pair from the other.
	 */
	private String billId;
	private String billNo;
	/**
	 * onlineBillDishes and onlineBillDisheMaps are separate lists, and nothing keeps them the same
	 * length or content, so updating one leaves the other as it was.
	 */
	private List<OnlineBillDishePO> onlineBillDishes;
	/**
	 * The maps use the raw LinkedHashMap type, so keys and values come out as Object and need
	 * casts that the compiler does not check.
	 */
	private List<LinkedHashMap> onlineBillDisheMaps;
	public String getObId() {
		return obId;
	}
	public void setObId(String obId) {
		this.obId = obId;
	}
	public String getRestId() {
		return restId;
	}
	public void setRestId(String restId) {
		this.restId = restId;
	}
	public int getBranchRestId() {
		return branchRestId;
	}
	public void setBranchRestId(int branchRestId) {
		this.branchRestId = branchRestId;
	}
	public String getOnlineBillNo() {
		return onlineBillNo;
	}
	public void setOnlineBillNo(String onlineBillNo) {
		this.onlineBillNo = onlineBillNo;
	}
	public String getOnlineBillType() {
		return onlineBillType;
	}
	public void setOnlineBillType(String onlineBillType) {
		this.onlineBillType = onlineBillType;
	}
	public String getOnlineBillStatus() {
		return onlineBillStatus;
	}
	public void setOnlineBillStatus(String onlineBillStatus) {
		this.onlineBillStatus = onlineBillStatus;
	}
	public String getOnlineBillStatusDesc() {
		return onlineBillStatusDesc;
	}
	public void setOnlineBillStatusDesc(String onlineBillStatusDesc) {
		this.onlineBillStatusDesc = onlineBillStatusDesc;
	}
	public String getOnlinePaymentType() {
		return onlinePaymentType;
	}
	public void setOnlinePaymentType(String onlinePaymentType) {
		this.onlinePaymentType = onlinePaymentType;
	}
	public String getTableNo() {
		return tableNo;
	}
	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	public String getCallNo() {
		return callNo;
	}
	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}
	public Integer getDaySeq() {
		return daySeq;
	}
	public void setDaySeq(Integer daySeq) {
		this.daySeq = daySeq;
	}
	public Integer getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public Date getPrepareDate() {
		return prepareDate;
	}
	public void setPrepareDate(Date prepareDate) {
		this.prepareDate = prepareDate;
	}
	public String getPrepareTime() {
		return prepareTime;
	}
	public void setPrepareTime(String prepareTime) {
		this.prepareTime = prepareTime;
	}
	public String getPrepareWeek() {
		return prepareWeek;
	}
	public void setPrepareWeek(String prepareWeek) {
		this.prepareWeek = prepareWeek;
	}
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}
	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}
	public BigDecimal getPackageFee() {
		return packageFee;
	}
	public void setPackageFee(BigDecimal packageFee) {
		this.packageFee = packageFee;
	}
	public BigDecimal getLogisticsFee() {
		return logisticsFee;
	}
	public void setLogisticsFee(BigDecimal logisticsFee) {
		this.logisticsFee = logisticsFee;
	}
	public Long getOrderIdView() {
		return orderIdView;
	}
	public void setOrderIdView(Long orderIdView) {
		this.orderIdView = orderIdView;
	}
	public Long getCtime() {
		return ctime;
	}
	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
	public Long getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(Long deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getRecipientName() {
		return recipientName;
	}
	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}
	public String getRecipientPhone() {
		return recipientPhone;
	}
	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}
	public String getRecipientAddress() {
		return recipientAddress;
	}
	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getHasInvoiced() {
		return hasInvoiced;
	}
	public void setHasInvoiced(int hasInvoiced) {
		this.hasInvoiced = hasInvoiced;
	}
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public Integer getShippingStatus() {
		return shippingStatus;
	}
	public void setShippingStatus(Integer shippingStatus) {
		this.shippingStatus = shippingStatus;
	}
	public int getRefundType() {
		return refundType;
	}
	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}
	public String getOrderRefundType() {
		return orderRefundType;
	}
	public void setOrderRefundType(String orderRefundType) {
		this.orderRefundType = orderRefundType;
	}
	public String getOrderRefundReason() {
		return orderRefundReason;
	}
	public void setOrderRefundReason(String orderRefundReason) {
		this.orderRefundReason = orderRefundReason;
	}
	public String getOrderRefundDisagreeReason() {
		return orderRefundDisagreeReason;
	}
	public void setOrderRefundDisagreeReason(String orderRefundDisagreeReason) {
		this.orderRefundDisagreeReason = orderRefundDisagreeReason;
	}
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public List<OnlineBillDishePO> getOnlineBillDishes() {
		return onlineBillDishes;
	}
	/**
	 * The list is stored by reference, not copied, so later changes to the caller's list show
	 * through getOnlineBillDishes.
	 */
	public void setOnlineBillDishes(List<OnlineBillDishePO> onlineBillDishes) {
		this.onlineBillDishes = onlineBillDishes;
	}
	public List<LinkedHashMap> getOnlineBillDisheMaps() {
		return onlineBillDisheMaps;
	}
	/**
	 * Like the dish list, this list is kept by reference and is null when never set.
	 */
	public void setOnlineBillDisheMaps(List<LinkedHashMap> onlineBillDisheMaps) {
		this.onlineBillDisheMaps = onlineBillDisheMaps;
	}
}
