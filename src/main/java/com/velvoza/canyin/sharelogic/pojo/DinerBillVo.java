/*
 * The printed view of a diner bill: bill header, money totals and dish lists copied from the
 * DinerBill by the print agents (sharelogic.print) and read by the local and network printers.
 * Times are Dates and money BigDecimals as in the entity; peopleNum and payments are already text.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Every accessor passes the field reference straight through: the getter returns the stored object
 * and the setter keeps the argument, so the Dates, lists and nested dish object are shared with
 * whoever set them, and every field is null until its setter runs.
 */
public class DinerBillVo {
	/**
	 * billNo and oldBillNo are separate fields with independent setters; nothing here ties one to
	 * the other, so setting billNo leaves oldBillNo as it was, and the same holds for tabName and
	 * oldTabName.
	 */
	private String billNo;
	private String oldBillNo;
	private String tabName;
	private String oldTabName;
	private String waiterName;
	private String restName;
	private String message;
	private String billType;
	private String billFrom;
	private String eatPlaceType;
	private String onlineBillType;
	private String onlineBillNo;
	private String payments;
	private String cardNo;
	/**
	 * memberIntegral is a String here, while MemberCardRechargeVo keeps its memberIntegral as a
	 * BigDecimal, so a value moved between the two classes has to be converted.
	 */
	private String memberIntegral;
	private String paiHao;
	private String callNo;
	private String cashierName;
	private String peopleNum;
	/**
	 * isFreeBill and isDrawBill are Strings rather than booleans, so any text or null can be
	 * stored, and a reader has to compare them against the exact flag text it expects.
	 */
	private String isFreeBill;
	private String isDrawBill;
	private String billNotes;
	private String notes;
	private String huacaiCode;
	private String openTableName;
	private String operatorName;
	private String contactName;
	private String mobile;
	private String mobileVirtual;
	private String telephone;
	private String sendAddress;
	private String senderName;
	/**
	 * The times are java.util.Date, which is mutable; because the getter returns the stored
	 * instance, calling setTime on it changes the value this object holds, and a Date carries no
	 * time zone, so the printed text depends on the formatter's zone.
	 */
	private Date orderTime;
	/**
	 * Any of the time fields can be null, since each is filled only by its own setter, so a
	 * formatter reading them has to check before formatting.
	 */
	private Date urgeTime;
	private Date cancleTime;
	private Date payTime;
	private Date resettleTime;
	private Date sendTime;
	private Date openTableTime;
	/**
	 * The money fields keep the scale they were given: 12.5 and 12.50 print differently unless the
	 * reader sets the scale, and equals treats them as unequal while compareTo returns 0.
	 */
	private BigDecimal oriCost;
	private BigDecimal originalPrice;
	/**
	 * No money field is derived here: payableCost, realCost, oddChange and the others are stored
	 * exactly as set, so any total a printer shows from them is the caller's arithmetic and is not
	 * checked against oriCost.
	 */
	private BigDecimal payableCost;
	private BigDecimal realCost;
	private BigDecimal molingModeCost;
	private BigDecimal oddChange;
	private BigDecimal disheGiveCost;
	private BigDecimal memberSaveCost;
	private BigDecimal saveCost;
	private BigDecimal serviceChargeMoney;
	private BigDecimal deliverCost;
	private BigDecimal lunchBoxFeeCost;
	private BigDecimal winesRealCost;
	private BigDecimal dishesRealCost;
	private BigDecimal dishesSetRealCost;
	/**
	 * Dish lines sit in three separate lists of DinerBillDisheVo; nothing here keeps an element
	 * out of more than one list or keeps the lists in step with dishesRealCost, dishesSetRealCost
	 * and winesRealCost, which are set on their own.
	 */
	private List<DinerBillDisheVo> dinerBillDishes;
	private List<DinerBillDisheVo> dinerBillDishesSet;
	private List<DinerBillDisheVo> winesList;
	/**
	 * This single dish line is held apart from the three lists and has its own accessors; it is
	 * not drawn from any list, so it can be null while the lists hold items.
	 */
	private DinerBillDisheVo dinerBillDisheVo;

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getOldBillNo() {
		return oldBillNo;
	}

	public void setOldBillNo(String oldBillNo) {
		this.oldBillNo = oldBillNo;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getOldTabName() {
		return oldTabName;
	}

	public void setOldTabName(String oldTabName) {
		this.oldTabName = oldTabName;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillFrom() {
		return billFrom;
	}

	public void setBillFrom(String billFrom) {
		this.billFrom = billFrom;
	}

	public String getEatPlaceType() {
		return eatPlaceType;
	}

	public void setEatPlaceType(String eatPlaceType) {
		this.eatPlaceType = eatPlaceType;
	}

	public String getOnlineBillType() {
		return onlineBillType;
	}

	public void setOnlineBillType(String onlineBillType) {
		this.onlineBillType = onlineBillType;
	}

	public String getOnlineBillNo() {
		return onlineBillNo;
	}

	public void setOnlineBillNo(String onlineBillNo) {
		this.onlineBillNo = onlineBillNo;
	}

	public String getPayments() {
		return payments;
	}

	public void setPayments(String payments) {
		this.payments = payments;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMemberIntegral() {
		return memberIntegral;
	}

	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
	}

	public String getPaiHao() {
		return paiHao;
	}

	public void setPaiHao(String paiHao) {
		this.paiHao = paiHao;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getCashierName() {
		return cashierName;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getIsFreeBill() {
		return isFreeBill;
	}

	public void setIsFreeBill(String isFreeBill) {
		this.isFreeBill = isFreeBill;
	}

	public String getIsDrawBill() {
		return isDrawBill;
	}

	public void setIsDrawBill(String isDrawBill) {
		this.isDrawBill = isDrawBill;
	}

	public String getBillNotes() {
		return billNotes;
	}

	public void setBillNotes(String billNotes) {
		this.billNotes = billNotes;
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

	public String getOpenTableName() {
		return openTableName;
	}

	public void setOpenTableName(String openTableName) {
		this.openTableName = openTableName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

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

	public String getMobileVirtual() {
		return mobileVirtual;
	}

	public void setMobileVirtual(String mobileVirtual) {
		this.mobileVirtual = mobileVirtual;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	/**
	 * The Date instance given is stored as is, so a caller that goes on changing its own Date
	 * afterwards should pass a copy to keep this value fixed.
	 */
	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public Date getUrgeTime() {
		return urgeTime;
	}

	public void setUrgeTime(Date urgeTime) {
		this.urgeTime = urgeTime;
	}

	public Date getCancleTime() {
		return cancleTime;
	}

	public void setCancleTime(Date cancleTime) {
		this.cancleTime = cancleTime;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Date getResettleTime() {
		return resettleTime;
	}

	public void setResettleTime(Date resettleTime) {
		this.resettleTime = resettleTime;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public Date getOpenTableTime() {
		return openTableTime;
	}

	public void setOpenTableTime(Date openTableTime) {
		this.openTableTime = openTableTime;
	}

	public BigDecimal getOriCost() {
		return oriCost;
	}

	public void setOriCost(BigDecimal oriCost) {
		this.oriCost = oriCost;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getPayableCost() {
		return payableCost;
	}

	public void setPayableCost(BigDecimal payableCost) {
		this.payableCost = payableCost;
	}

	public BigDecimal getRealCost() {
		return realCost;
	}

	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}

	public BigDecimal getMolingModeCost() {
		return molingModeCost;
	}

	public void setMolingModeCost(BigDecimal molingModeCost) {
		this.molingModeCost = molingModeCost;
	}

	public BigDecimal getOddChange() {
		return oddChange;
	}

	public void setOddChange(BigDecimal oddChange) {
		this.oddChange = oddChange;
	}

	public BigDecimal getDisheGiveCost() {
		return disheGiveCost;
	}

	public void setDisheGiveCost(BigDecimal disheGiveCost) {
		this.disheGiveCost = disheGiveCost;
	}

	public BigDecimal getMemberSaveCost() {
		return memberSaveCost;
	}

	public void setMemberSaveCost(BigDecimal memberSaveCost) {
		this.memberSaveCost = memberSaveCost;
	}

	public BigDecimal getSaveCost() {
		return saveCost;
	}

	public void setSaveCost(BigDecimal saveCost) {
		this.saveCost = saveCost;
	}

	public BigDecimal getServiceChargeMoney() {
		return serviceChargeMoney;
	}

	public void setServiceChargeMoney(BigDecimal serviceChargeMoney) {
		this.serviceChargeMoney = serviceChargeMoney;
	}

	public BigDecimal getDeliverCost() {
		return deliverCost;
	}

	public void setDeliverCost(BigDecimal deliverCost) {
		this.deliverCost = deliverCost;
	}

	public BigDecimal getLunchBoxFeeCost() {
		return lunchBoxFeeCost;
	}

	public void setLunchBoxFeeCost(BigDecimal lunchBoxFeeCost) {
		this.lunchBoxFeeCost = lunchBoxFeeCost;
	}

	public BigDecimal getWinesRealCost() {
		return winesRealCost;
	}

	public void setWinesRealCost(BigDecimal winesRealCost) {
		this.winesRealCost = winesRealCost;
	}

	public BigDecimal getDishesRealCost() {
		return dishesRealCost;
	}

	public void setDishesRealCost(BigDecimal dishesRealCost) {
		this.dishesRealCost = dishesRealCost;
	}

	public BigDecimal getDishesSetRealCost() {
		return dishesSetRealCost;
	}

	public void setDishesSetRealCost(BigDecimal dishesSetRealCost) {
		this.dishesSetRealCost = dishesSetRealCost;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this bill's lines;
	 * null comes back when no list was set.
	 */
	public List<DinerBillDisheVo> getDinerBillDishes() {
		return dinerBillDishes;
	}

	/**
	 * Keeps the caller's list, not a copy; passing null clears the lines.
	 */
	public void setDinerBillDishes(List<DinerBillDisheVo> dinerBillDishes) {
		this.dinerBillDishes = dinerBillDishes;
	}

	public List<DinerBillDisheVo> getDinerBillDishesSet() {
		return dinerBillDishesSet;
	}

	public void setDinerBillDishesSet(List<DinerBillDisheVo> dinerBillDishesSet) {
		this.dinerBillDishesSet = dinerBillDishesSet;
	}

	public List<DinerBillDisheVo> getWinesList() {
		return winesList;
	}

	public void setWinesList(List<DinerBillDisheVo> winesList) {
		this.winesList = winesList;
	}

	public DinerBillDisheVo getDinerBillDisheVo() {
		return dinerBillDisheVo;
	}

	public void setDinerBillDisheVo(DinerBillDisheVo dinerBillDisheVo) {
		this.dinerBillDisheVo = dinerBillDisheVo;
	}
}
