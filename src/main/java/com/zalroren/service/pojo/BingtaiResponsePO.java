/*
 * Holds the before and after bill numbers and table names of a single operation, together with the
 * operator's name. All values are plain strings with bare getters and setters and no validation.
 */
package com.zalroren.service.pojo;

/**
 * A move is described by the pair oldBillNo/oldTabName against newBillNo/newTabName, and each
 * field has to be set on its own.
 */
public class BingtaiResponsePO {

	private String oldBillNo;//原账单编号
	private String oldTabName;//原桌位名称
	private String newBillNo;//新账单编号
	private String newTabName;//新桌位名称
	private String waiterName;//操作员
	public String getOldBillNo() {
		return oldBillNo;
	}
	public void setOldBillNo(String oldBillNo) {
		this.oldBillNo = oldBillNo;
	}
	public String getOldTabName() {
		return oldTabName;
	}
	public void setOldTabName(String oldTabName) {
		this.oldTabName = oldTabName;
	}
	public String getNewBillNo() {
		return newBillNo;
	}
	public void setNewBillNo(String newBillNo) {
		this.newBillNo = newBillNo;
	}
	public String getNewTabName() {
		return newTabName;
	}
	public void setNewTabName(String newTabName) {
		this.newTabName = newTabName;
	}
	public String getWaiterName() {
		return waiterName;
	}
	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}
}
