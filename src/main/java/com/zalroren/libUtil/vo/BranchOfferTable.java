/*
 * Holds one waiting-queue entry: a table id, a waiting-type code and the number of people brought,
 * through plain accessors with no checks; offerCount reads 0 until set.
 */
package com.zalroren.libUtil.vo;

public class BranchOfferTable {
	/** 餐桌ID */
	private String offerId;
	
	/** 等位类型 */
	private String offerTableType;
	
	/** 等位携带人数量 */
	private int offerCount;

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferTableType() {
		return offerTableType;
	}

	public void setOfferTableType(String offerTableType) {
		this.offerTableType = offerTableType;
	}

	public int getOfferCount() {
		return offerCount;
	}

	public void setOfferCount(int offerCount) {
		this.offerCount = offerCount;
	}
}
