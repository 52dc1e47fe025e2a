/*
 * One coupon held by a member, read from the cloud. The amounts shown on the coupon card are
 * text; the coupon's face value (number) and its minimum spend (useCondition) are BigDecimal.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

/**
 * A mutable bean with no equals or hashCode of its own; every setter stores its argument as given,
 * null included.
 */
public class MemberCouponVO {
	/**
	 * mcoId is an Integer, so it is null until set, and unboxing it to int in that state throws
	 * NullPointerException.
	 */
	private Integer mcoId;
	private String couponTypeEnum;
	private String couponName;
	private String type;
	/**
	 * money and applyMoney are display text held apart from number and useCondition, and nothing
	 * derives one from the other, so changing a BigDecimal amount leaves the shown text unchanged.
	 */
	private String money;
	private String applyMoney;
	private String validityDate;
	/**
	 * Both BigDecimal amounts are null until set; compare them with compareTo, since equals also
	 * counts scale.
	 */
	private BigDecimal number;
	private BigDecimal useCondition;
	public Integer getMcoId() {
		return mcoId;
	}
	public void setMcoId(Integer mcoId) {
		this.mcoId = mcoId;
	}
	public String getCouponTypeEnum() {
		return couponTypeEnum;
	}
	public void setCouponTypeEnum(String couponTypeEnum) {
		this.couponTypeEnum = couponTypeEnum;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getApplyMoney() {
		return applyMoney;
	}
	public void setApplyMoney(String applyMoney) {
		this.applyMoney = applyMoney;
	}
	public String getValidityDate() {
		return validityDate;
	}
	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}
	public BigDecimal getNumber() {
		return number;
	}
	public void setNumber(BigDecimal number) {
		this.number = number;
	}
	public BigDecimal getUseCondition() {
		return useCondition;
	}
	public void setUseCondition(BigDecimal useCondition) {
		this.useCondition = useCondition;
	}
}
