/*
 * One party in the cloud's waiting queue: its id, queue number, nickname and phone, party size,
 * when it queued, its status code (0 waiting, 8 seated, 2 passed over, 9 cancelled) and whether it
 * has been reminded (isPrompt 1).
 */
package com.zalroren.libUtil.vo;

public class BranchOfferTablePeople {

	private String offerPeopleId;

	/** 排队号 */
	private String offerNumber;

	private String nickName;

	private String phone;

	/** 人数 */
	private int peoples;

	/** 排队时间 */
	private String queueTime;

	private String status;

	/** 是否已提醒 */
	private String isPrompt;

	public String getOfferPeopleId() {
		return offerPeopleId;
	}

	public void setOfferPeopleId(String offerPeopleId) {
		this.offerPeopleId = offerPeopleId;
	}

	public String getOfferNumber() {
		return offerNumber;
	}

	public void setOfferNumber(String offerNumber) {
		this.offerNumber = offerNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPeoples() {
		return peoples;
	}

	public void setPeoples(int peoples) {
		this.peoples = peoples;
	}

	public String getQueueTime() {
		return queueTime;
	}

	public void setQueueTime(String queueTime) {
		this.queueTime = queueTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPrompt() {
		return isPrompt;
	}

	public void setIsPrompt(String isPrompt) {
		this.isPrompt = isPrompt;
	}
}
