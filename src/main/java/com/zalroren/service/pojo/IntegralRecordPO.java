/*
 * One entry in a member's points history: source, change, running total, time and employee.
 */
package com.zalroren.service.pojo;

public class IntegralRecordPO {

	private String integralSource;//积分来源
	/**
	 * The change is text, so a sign or an amount such as "-20" is kept as written and not checked.
	 */
	private String integralChange;//积分变化
	/**
	 * The running total is a primitive int, so unlike the String fields it defaults to 0 rather
	 * than null. An unset record therefore reads as a total of zero.
	 */
	private int totalIntegral;//累计积分
	private String createTime;//积分时间
	private String createEmployeeName;//员工
	
	public String getIntegralSource() {
		return integralSource;
	}
	public void setIntegralSource(String integralSource) {
		this.integralSource = integralSource;
	}
	public String getIntegralChange() {
		return integralChange;
	}
	public void setIntegralChange(String integralChange) {
		this.integralChange = integralChange;
	}
	/**
	 * It never returns null, and 0 may mean either a real zero or a value that was never set.
	 */
	public int getTotalIntegral() {
		return totalIntegral;
	}
	public void setTotalIntegral(int totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateEmployeeName() {
		return createEmployeeName;
	}
	public void setCreateEmployeeName(String createEmployeeName) {
		this.createEmployeeName = createEmployeeName;
	}
}
