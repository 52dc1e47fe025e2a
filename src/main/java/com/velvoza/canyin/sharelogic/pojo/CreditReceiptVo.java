/*
 * The printed text of a credit repayment receipt (挂账收款单): every value is already formatted.
 */
package com.velvoza.canyin.sharelogic.pojo;

/**
 * Each field is a String that its setter stores as given, with no parsing, trimming or check, and
 * a field that is never set stays null, so anything printed from this object has to allow for null
 * in any value that was skipped.
 */
public class CreditReceiptVo {
	private String billNo;
	private String creditMan;
	private String creditMoney;
	private String payee;
	/**
	 * payment holds a single String, so more than one payment method can only appear here as text
	 * already joined into that one value.
	 */
	private String payment;
	private String receiptTime;

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getCreditMan() {
		return creditMan;
	}

	public void setCreditMan(String creditMan) {
		this.creditMan = creditMan;
	}

	public String getCreditMoney() {
		return creditMoney;
	}

	public void setCreditMoney(String creditMoney) {
		this.creditMoney = creditMoney;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}
}
