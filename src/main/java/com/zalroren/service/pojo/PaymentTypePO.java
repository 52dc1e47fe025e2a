/*
 * A payment type offered for member top-ups: its id and name. toString returns the name, so
 * a combo box shows it.
 */
package com.zalroren.service.pojo;

public class PaymentTypePO {
	private String cptId;
	private String paymentName;
	public String getCptId() {
		return cptId;
	}
	public void setCptId(String cptId) {
		this.cptId = cptId;
	}
	public String getPaymentName() {
		return paymentName;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	@Override
	public String toString() {
		return paymentName;
	}
}
