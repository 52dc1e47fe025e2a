/*
 * The parameters of a member card spending record print: the bill, the card amounts paid and the
 * points earned. operatorTime is the moment of creation unless set.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Unlike the slip beans, the amounts here are BigDecimal and the time is a Date, so formatting
 * happens wherever these values are turned into text. The two card amounts are kept apart and
 * never summed here, and each BigDecimal is null until set, so readers must handle null.
 */
public class PrintMemberCardRecordParamentsVo {
	private String operatorName;
	private String branchRestName;
	private String billNo;
	/**
	 * This is set once per instance, at construction, not at print time. An object built early and
	 * printed later shows the earlier moment unless setOperatorTime is called, and setting null
	 * replaces the default with null.
	 */
	private Date operatorTime = new Date();
	private BigDecimal membercardCost;
	private BigDecimal onlineMembercardCost;
	private BigDecimal addIntegral;

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getBranchRestName() {
		return branchRestName;
	}

	public void setBranchRestName(String branchRestName) {
		this.branchRestName = branchRestName;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public Date getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(Date operatorTime) {
		this.operatorTime = operatorTime;
	}

	public BigDecimal getMembercardCost() {
		return membercardCost;
	}

	public void setMembercardCost(BigDecimal membercardCost) {
		this.membercardCost = membercardCost;
	}

	public BigDecimal getOnlineMembercardCost() {
		return onlineMembercardCost;
	}

	public void setOnlineMembercardCost(BigDecimal onlineMembercardCost) {
		this.onlineMembercardCost = onlineMembercardCost;
	}

	public BigDecimal getAddIntegral() {
		return addIntegral;
	}

	public void setAddIntegral(BigDecimal addIntegral) {
		this.addIntegral = addIntegral;
	}
}
