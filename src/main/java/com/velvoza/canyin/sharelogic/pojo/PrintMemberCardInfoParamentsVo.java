/*
 * A mutable bean of print parameters: operatorName and printerId default to non-null empty
 * strings, branchRestName to null and branchRestId to zero.
 */
package com.velvoza.canyin.sharelogic.pojo;

import java.util.Date;

/**
 * 会员卡信息打印
 * @ClassName PrintMemberCardInfoParamentsVo
 */
public class PrintMemberCardInfoParamentsVo {
	private int branchRestId;
	private String branchRestName;
	private String operatorName="";
	/**
	 * Set when the object is constructed, so an unset time means the moment of creation; the
	 * getter hands out this same mutable Date, which callers can change.
	 */
	private Date operatorTime=new Date();
	private String printerId="";
	public int getBranchRestId() {
		return branchRestId;
	}
	public void setBranchRestId(int branchRestId) {
		this.branchRestId = branchRestId;
	}
	public String getBranchRestName() {
		return branchRestName;
	}
	public void setBranchRestName(String branchRestName) {
		this.branchRestName = branchRestName;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getPrinterId() {
		return printerId;
	}
	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}
	public Date getOperatorTime() {
		return operatorTime;
	}
	public void setOperatorTime(Date operatorTime) {
		this.operatorTime = operatorTime;
	}
	
}
