/*
 * Flat view of a member voucher, mixing ids and names, limits and prices, a validity window,
 * discount settings and a usage flag. All fields are plain values with bare accessors and no
 * checks. The type is kept per field: BigDecimal for prices, Integer for counts, Double for the
 * discount and String for flags and times. Every field is a boxed or reference type and so starts
 * as null.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class MemberVoucherVO {
	private String daId;
	private String mdvdId;
	private String dishesName;
	/**
	 * It is boxed as Integer, so null is possible and must be checked before unboxing it into an
	 * int.
	 */
	private Integer remaindNums;
	private String mdvId;
	private String dvName;
	/**
	 * Both prices are BigDecimal, so values keep their decimal scale, for example 10.50, with no
	 * rounding here.
	 */
	private BigDecimal achievePrice;
	private BigDecimal exchangePrice;
	/**
	 * The voucher type is free text; no set of allowed values is enforced in this class.
	 */
	private String voucherType;
	/**
	 * The begin and end times are strings. Checking whether a voucher is within its window means
	 * parsing them outside this class.
	 */
	private String beginTime;
	private String endTime;
	private String discountName;
	private String cashDiscountId;
	/**
	 * It is boxed as Integer, so when the count is unset the getter returns null instead of 0.
	 */
	private Integer reachPeopleNum;
	/**
	 * The share flag is a String, not a boolean, so callers compare against whatever text the
	 * source supplies.
	 */
	private String canShare;
	private String content;
	private String marketingMethods;
	/**
	 * The discount is a Double and can lose precision in binary, unlike the BigDecimal prices.
	 * Null means unset.
	 */
	private Double discount;
	/**
	 * The used flag is a String; its possible values are not fixed here.
	 */
	private String isUsed;
	public String getDaId() {
		return daId;
	}
	public void setDaId(String daId) {
		this.daId = daId;
	}
	public String getMdvdId() {
		return mdvdId;
	}
	public void setMdvdId(String mdvdId) {
		this.mdvdId = mdvdId;
	}
	public String getDishesName() {
		return dishesName;
	}
	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}
	public Integer getRemaindNums() {
		return remaindNums;
	}
	public void setRemaindNums(Integer remaindNums) {
		this.remaindNums = remaindNums;
	}
	public String getMdvId() {
		return mdvId;
	}
	public void setMdvId(String mdvId) {
		this.mdvId = mdvId;
	}
	public String getDvName() {
		return dvName;
	}
	public void setDvName(String dvName) {
		this.dvName = dvName;
	}
	public BigDecimal getAchievePrice() {
		return achievePrice;
	}
	public void setAchievePrice(BigDecimal achievePrice) {
		this.achievePrice = achievePrice;
	}
	public BigDecimal getExchangePrice() {
		return exchangePrice;
	}
	public void setExchangePrice(BigDecimal exchangePrice) {
		this.exchangePrice = exchangePrice;
	}
	public String getVoucherType() {
		return voucherType;
	}
	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCashDiscountId() {
		return cashDiscountId;
	}
	public void setCashDiscountId(String cashDiscountId) {
		this.cashDiscountId = cashDiscountId;
	}
	public Integer getReachPeopleNum() {
		return reachPeopleNum;
	}
	public void setReachPeopleNum(Integer reachPeopleNum) {
		this.reachPeopleNum = reachPeopleNum;
	}
	public String getCanShare() {
		return canShare;
	}
	public void setCanShare(String canShare) {
		this.canShare = canShare;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The discountName accessors come after content even though the field is declared earlier; the
	 * order has no effect.
	 */
	public String getDiscountName() {
		return discountName;
	}
	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
	public String getMarketingMethods() {
		return marketingMethods;
	}
	public void setMarketingMethods(String marketingMethods) {
		this.marketingMethods = marketingMethods;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}
	public String getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
}
