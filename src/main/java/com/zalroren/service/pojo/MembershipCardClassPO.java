/*
 * One membership card class: its id, name, deposit and four permission flags. The flags are
 * strings where "1" means the feature is allowed, as their comments state. toString returns the
 * name alone, so the object shows as its class name wherever it is turned into text.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class MembershipCardClassPO {
	private String mcclassId;//会员卡类ID
	private String name;//卡类名称
	/**
	 * The deposit is a BigDecimal and keeps exact decimal amounts.
	 */
	private BigDecimal cashPledge;//押金费用
	/**
	 * The flags are compared as text. Any value other than "1", including null, means nothing here
	 * beyond what the caller decides.
	 */
	private String isCanIntegral;//1-允许消费赠送积分
	private String isCanPaid;//1-允许使用付费折扣
	private String isCanMemberPrice;//1-允许使用会员价
	private String isCanDiscount;//1-允许使用会员折扣
	public String getMcclassId() {
		return mcclassId;
	}
	public void setMcclassId(String mcclassId) {
		this.mcclassId = mcclassId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public BigDecimal getCashPledge() {
		return cashPledge;
	}
	public void setCashPledge(BigDecimal cashPledge) {
		this.cashPledge = cashPledge;
	}
	public String getIsCanIntegral() {
		return isCanIntegral;
	}
	public void setIsCanIntegral(String isCanIntegral) {
		this.isCanIntegral = isCanIntegral;
	}
	public String getIsCanPaid() {
		return isCanPaid;
	}
	public void setIsCanPaid(String isCanPaid) {
		this.isCanPaid = isCanPaid;
	}
	public String getIsCanMemberPrice() {
		return isCanMemberPrice;
	}
	public void setIsCanMemberPrice(String isCanMemberPrice) {
		this.isCanMemberPrice = isCanMemberPrice;
	}
	public String getIsCanDiscount() {
		return isCanDiscount;
	}
	public void setIsCanDiscount(String isCanDiscount) {
		this.isCanDiscount = isCanDiscount;
	}
	/**
	 * It returns only the name, so two card classes with the same name look identical when
	 * displayed. An unset name makes this return null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
