/*
 * A mutable bean holding eight text values for one gift exchange record, each read and written
 * through a plain getter and setter. No field is initialised, so every getter returns null until
 * its setter runs, and nothing is parsed or checked on the way in.
 */
package com.velvoza.canyin.sharelogic.pojo;

public class ExchangeGiftVo {
	private String restName;
	private String cardNo;
	private String currentTime;
	private String empName;
	private String giftName;
	/**
	 * The counts in integralNeed, exchangeNums and cardIntegral are kept as strings, so any
	 * arithmetic on them needs the caller to parse them first.
	 */
	private String integralNeed;
	private String exchangeNums;
	private String cardIntegral;
	
	public String getRestName() {
		return restName;
	}
	public void setRestName(String restName) {
		this.restName = restName;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getIntegralNeed() {
		return integralNeed;
	}
	public void setIntegralNeed(String integralNeed) {
		this.integralNeed = integralNeed;
	}
	public String getCardIntegral() {
		return cardIntegral;
	}
	public void setCardIntegral(String cardIntegral) {
		this.cardIntegral = cardIntegral;
	}

	public String getExchangeNums() {
		return exchangeNums;
	}
	public void setExchangeNums(String exchangeNums) {
		this.exchangeNums = exchangeNums;
	}
	
	
	
}
