/*
 * Carries the values printed on a waiting-queue ticket: table type, party size, queue number,
 * tables ahead and the time the number was taken. The fields are public as well as wrapped by
 * accessors, so code can change them directly without going through the setters. The count ahead
 * and the take time are strings, so their format is whatever the caller builds.
 */
package com.zalroren.libUtil.vo;

/**
 * 等位小票数据
 */
public class PrintTakeNumber {
	/*桌位类型*/
	public String offerTableType;
	/*等位人数*/
	public int peoples;
	/*等位编号*/
	public String offerNumber;
	/*在你前面有多少桌*/
	public String frontNumberCount;
	/*取号时间*/
	public String createTime;
	public String getOfferTableType() {
		return offerTableType;
	}
	public void setOfferTableType(String offerTableType) {
		this.offerTableType = offerTableType;
	}
	public int getPeoples() {
		return peoples;
	}
	public void setPeoples(int peoples) {
		this.peoples = peoples;
	}
	public String getOfferNumber() {
		return offerNumber;
	}
	public void setOfferNumber(String offerNumber) {
		this.offerNumber = offerNumber;
	}
	public String getFrontNumberCount() {
		return frontNumberCount;
	}
	public void setFrontNumberCount(String frontNumberCount) {
		this.frontNumberCount = frontNumberCount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
