/*
 * A supplier from the cloud storage service: its id and name, shown as a combo box entry
 * in the purchase screens.
 */
package com.zalroren.service.pojo;

public class SupplierPO {
	private String supplierId;
	private String supplierName;
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
}
