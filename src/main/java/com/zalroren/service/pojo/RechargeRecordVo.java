/*
 * Every field here, the money amounts included, is a plain String with a getter and setter and no
 * parsing or checks. Values are passed through exactly as they were set.
 */
package com.zalroren.service.pojo;

/**
 *  记录 会员储值时充值记录的数据模型
 */
public class RechargeRecordVo {
	
	private String mcId;
	
	private String cmcoId;
	
	/**
	 * Because the amounts are Strings, this class cannot add or compare them. Callers must parse
	 * them, and a null or non-numeric value only fails at that point.
	 */
	private String paidinCash;//充值钱

	private String paymentName;//充值方式

	private String giveCash;//赠送钱

	private String rechargeCash;//实收钱
	
	private String balance; //余额
	
	private String cardOperationTypeDesc;//操作类型（查询中会员充值/储值赠送/积分赠送）
	
	private String createTime;//充值时间
	
	private String createEmployeeName;//操作人
	
	/**
	 * isDrawBill and piaoMoney have no default and start as null, and this class gives no meaning
	 * to their values.
	 */
	private String isDrawBill;

	private String piaoMoney;

	public String getPaidinCash() {
		return paidinCash;
	}

	public void setPaidinCash(String paidinCash) {
		this.paidinCash = paidinCash;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getGiveCash() {
		return giveCash;
	}

	public void setGiveCash(String giveCash) {
		this.giveCash = giveCash;
	}

	public String getRechargeCash() {
		return rechargeCash;
	}

	public void setRechargeCash(String rechargeCash) {
		this.rechargeCash = rechargeCash;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCardOperationTypeDesc() {
		return cardOperationTypeDesc;
	}

	public void setCardOperationTypeDesc(String cardOperationTypeDesc) {
		this.cardOperationTypeDesc = cardOperationTypeDesc;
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

	public String getMcId() {
		return mcId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public String getCmcoId() {
		return cmcoId;
	}

	public void setCmcoId(String cmcoId) {
		this.cmcoId = cmcoId;
	}

	public String getIsDrawBill() {
		return isDrawBill;
	}

	public void setIsDrawBill(String isDrawBill) {
		this.isDrawBill = isDrawBill;
	}

	public String getPiaoMoney() {
		return piaoMoney;
	}

	public void setPiaoMoney(String piaoMoney) {
		this.piaoMoney = piaoMoney;
	}
}
