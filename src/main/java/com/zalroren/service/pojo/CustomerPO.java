/*
 * A delivery customer from the cloud storage service: its id and name, shown as a combo
 * box entry when a delivery is edited.
 */
package com.zalroren.service.pojo;

public class CustomerPO {
	private String customerId;
	private String customerName;
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
