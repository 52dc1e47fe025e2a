/*
 * One bill dish as the handheld and kitchen screens receive it: every column of
 * cm_diner_bill_dishes (the queries select dish.*) plus the table, bill time, waiter and bill-level
 * notes joined in from the bill. DataBaseUtil.querySqlRefResult fills it from the column labels.
 */
package com.velvoza.server.netty.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A plain holder with no behaviour: every field has a getter that returns it as stored and a
 * setter that stores the given value. The dish's own columns run from bdId to createTime, and the
 * joined bill columns follow. billNotes and billPungentLevel are named apart from the dish's notes
 * and pungentLevel, so one object can hold both levels.
 */
public class ClientDinerBillDishe {

	private String bdId;
	private String billId;
	/**
	 * restId is a String and branchRestId an Integer, the same types as in CloudEnvelope, so these
	 * shop ids can be copied between the two without conversion.
	 */
	private String restId;
	private Integer branchRestId;
	private String dishesId;
	private String dishesCode;
	private String dishesName;
	private String categoryId;
	private String dishAssistId;
	private String dishSetDiv;
	private String parentBdId;
	private String beforeReplaceSdId;
	private String dishesStatus;
	private String discountType;
	/**
	 * This is a boxed type, so it can hold null, and unboxing a null into int throws
	 * NullPointerException. Compare two values with equals, since == on Integer objects matches
	 * reliably only for cached values from -128 to 127.
	 */
	private Integer discount;
	private String unitId;
	/**
	 * unitId, unitName, unitType and unitNum are independent fields, and no setter updates
	 * another, so changing a dish's unit means setting each of them.
	 */
	private String unitName;
	private String unitType;
	/**
	 * Float holds a quantity such as 0.5 exactly but only approximates 0.1, since it is binary
	 * floating point. A null here throws NullPointerException when unboxed to float.
	 */
	private Float unitNum;
	private Integer fenshu;
	/**
	 * Money fields are BigDecimal so amounts stay exact. Compare them with compareTo, because
	 * equals also weighs scale and finds 2.0 and 2.00 unequal.
	 */
	private BigDecimal unitPrice;
	private BigDecimal realUnitPrice;
	private BigDecimal oriUnitPrice;
	private BigDecimal oriCost;
	/**
	 * No field is derived from another here: realCost, oriCost and the unit prices are stored as
	 * set, and changing one does not update the rest.
	 */
	private BigDecimal realCost;
	private BigDecimal giveCost;
	private BigDecimal setOriCost;
	private BigDecimal oriSetUnitCost;
	private BigDecimal saleCommission;
	private BigDecimal serviceCommission;
	/**
	 * These flags are String, not boolean. Test them with equals against a code, as
	 * XiadanNetPrinter does with TrueFalseEnum.TRUE.getCode(), since == on strings compares
	 * references.
	 */
	private String isOnsale;
	private String isRulingPrice;
	private String isUserDefined;
	/**
	 * Each list of ids or names is held as one String that a reader must split itself. The id and
	 * name strings are separate fields that no setter keeps in step.
	 */
	private String tasteIdArray;
	private String tasteNameArray;
	private String avoidfoodIdArray;
	private String avoidfoodNameArray;
	private Integer pungentLevel;
	private String notes;
	private String huacaiCode;
	private Integer urgeNum;
	/**
	 * java.util.Date is mutable, and the getter hands out this same object, so a caller that
	 * changes it changes this dish too. The same holds for every Date field here.
	 */
	private Date lastUrgeTime;
	private Integer saleNum;
	private String cancelReasonId;
	private String cancelReasonName;
	private String giveReasonId;
	private String giveReasonName;
	private Date orderTime;
	private Date cancelTime;
	private Date fixedTime;
	private Date createTime;
	/**
	 * From here to the end the values come from the bill joined to the dish, so within one query
	 * result every dish of a bill carries the same values in these fields.
	 */
	private String tabId;
	private String tabNo;
	private String tabName;
	private Date billTime;
	private String waiterName;
	private String billNotes;
	/**
	 * This is the bill-level counterpart of pungentLevel; both can be set on the same object, and
	 * nothing here merges or prefers either one.
	 */
	private Integer billPungentLevel;

	public String getBdId() {
		// Returns the field as stored, so it is null until something sets it; every other getter
		// behaves the same way.
		return bdId;
	}

	public void setBdId(String bdId) {
		// Stores the value as given, null or empty included, with no check or copy. Every setter
		// below does the same, so any checking falls to the caller.
		this.bdId = bdId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getDishesCode() {
		return dishesCode;
	}

	public void setDishesCode(String dishesCode) {
		this.dishesCode = dishesCode;
	}

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDishAssistId() {
		return dishAssistId;
	}

	public void setDishAssistId(String dishAssistId) {
		this.dishAssistId = dishAssistId;
	}

	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getParentBdId() {
		return parentBdId;
	}

	public void setParentBdId(String parentBdId) {
		this.parentBdId = parentBdId;
	}

	public String getBeforeReplaceSdId() {
		return beforeReplaceSdId;
	}

	public void setBeforeReplaceSdId(String beforeReplaceSdId) {
		this.beforeReplaceSdId = beforeReplaceSdId;
	}

	public String getDishesStatus() {
		return dishesStatus;
	}

	public void setDishesStatus(String dishesStatus) {
		this.dishesStatus = dishesStatus;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public Float getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(Float unitNum) {
		this.unitNum = unitNum;
	}

	public Integer getFenshu() {
		return fenshu;
	}

	public void setFenshu(Integer fenshu) {
		this.fenshu = fenshu;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getRealUnitPrice() {
		return realUnitPrice;
	}

	public void setRealUnitPrice(BigDecimal realUnitPrice) {
		this.realUnitPrice = realUnitPrice;
	}

	public BigDecimal getOriUnitPrice() {
		return oriUnitPrice;
	}

	public void setOriUnitPrice(BigDecimal oriUnitPrice) {
		this.oriUnitPrice = oriUnitPrice;
	}

	public BigDecimal getOriCost() {
		return oriCost;
	}

	public void setOriCost(BigDecimal oriCost) {
		this.oriCost = oriCost;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getGiveCost() {
		return giveCost;
	}

	public void setGiveCost(BigDecimal giveCost) {
		this.giveCost = giveCost;
	}

	public BigDecimal getSetOriCost() {
		return setOriCost;
	}

	public void setSetOriCost(BigDecimal setOriCost) {
		this.setOriCost = setOriCost;
	}

	public BigDecimal getOriSetUnitCost() {
		return oriSetUnitCost;
	}

	public void setOriSetUnitCost(BigDecimal oriSetUnitCost) {
		this.oriSetUnitCost = oriSetUnitCost;
	}

	public BigDecimal getSaleCommission() {
		return saleCommission;
	}

	public void setSaleCommission(BigDecimal saleCommission) {
		this.saleCommission = saleCommission;
	}

	public BigDecimal getServiceCommission() {
		return serviceCommission;
	}

	public void setServiceCommission(BigDecimal serviceCommission) {
		this.serviceCommission = serviceCommission;
	}

	public String getIsOnsale() {
		return isOnsale;
	}

	public void setIsOnsale(String isOnsale) {
		this.isOnsale = isOnsale;
	}

	public String getIsRulingPrice() {
		return isRulingPrice;
	}

	public void setIsRulingPrice(String isRulingPrice) {
		this.isRulingPrice = isRulingPrice;
	}

	public String getIsUserDefined() {
		return isUserDefined;
	}

	public void setIsUserDefined(String isUserDefined) {
		this.isUserDefined = isUserDefined;
	}

	public String getTasteIdArray() {
		return tasteIdArray;
	}

	public void setTasteIdArray(String tasteIdArray) {
		this.tasteIdArray = tasteIdArray;
	}

	public String getTasteNameArray() {
		return tasteNameArray;
	}

	public void setTasteNameArray(String tasteNameArray) {
		this.tasteNameArray = tasteNameArray;
	}

	public String getAvoidfoodIdArray() {
		return avoidfoodIdArray;
	}

	public void setAvoidfoodIdArray(String avoidfoodIdArray) {
		this.avoidfoodIdArray = avoidfoodIdArray;
	}

	public String getAvoidfoodNameArray() {
		return avoidfoodNameArray;
	}

	public void setAvoidfoodNameArray(String avoidfoodNameArray) {
		this.avoidfoodNameArray = avoidfoodNameArray;
	}

	public Integer getPungentLevel() {
		return pungentLevel;
	}

	public void setPungentLevel(Integer pungentLevel) {
		this.pungentLevel = pungentLevel;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHuacaiCode() {
		return huacaiCode;
	}

	public void setHuacaiCode(String huacaiCode) {
		this.huacaiCode = huacaiCode;
	}

	public Integer getUrgeNum() {
		return urgeNum;
	}

	public void setUrgeNum(Integer urgeNum) {
		this.urgeNum = urgeNum;
	}

	public Date getLastUrgeTime() {
		return lastUrgeTime;
	}

	public void setLastUrgeTime(Date lastUrgeTime) {
		this.lastUrgeTime = lastUrgeTime;
	}

	public Integer getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(Integer saleNum) {
		this.saleNum = saleNum;
	}

	public String getCancelReasonId() {
		return cancelReasonId;
	}

	public void setCancelReasonId(String cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}

	public String getCancelReasonName() {
		return cancelReasonName;
	}

	public void setCancelReasonName(String cancelReasonName) {
		this.cancelReasonName = cancelReasonName;
	}

	public String getGiveReasonId() {
		return giveReasonId;
	}

	public void setGiveReasonId(String giveReasonId) {
		this.giveReasonId = giveReasonId;
	}

	public String getGiveReasonName() {
		return giveReasonName;
	}

	public void setGiveReasonName(String giveReasonName) {
		this.giveReasonName = giveReasonName;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}

	public Date getFixedTime() {
		return fixedTime;
	}

	public void setFixedTime(Date fixedTime) {
		this.fixedTime = fixedTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		// Changing the table name touches only this object; tabId and tabNo keep their old values
		// unless they are set too.
		this.tabName = tabName;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getBillNotes() {
		return billNotes;
	}

	public void setBillNotes(String billNotes) {
		this.billNotes = billNotes;
	}

	public Integer getBillPungentLevel() {
		return billPungentLevel;
	}

	/**
	 * Stores only the bill-level value; the dish's own pungentLevel is left as it was.
	 */
	public void setBillPungentLevel(Integer billPungentLevel) {
		this.billPungentLevel = billPungentLevel;
	}
}
