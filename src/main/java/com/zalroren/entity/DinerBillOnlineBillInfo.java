/*
 * Maps one row of cm_diner_bill_online_bill_info, which links a local bill to an online (cloud
 * or takeout platform) bill and keeps the online bill number.
 */
package com.zalroren.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 账单线上订单关联
 */
@Entity
@Table(name = "cm_diner_bill_online_bill_info")
public class DinerBillOnlineBillInfo implements Serializable {

	/**
	 * Fixed serial version number, so serialized links stay readable while the fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator fills this key on save with a 32-character hex string when it is
	 * null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dbo_id", unique = true, nullable = false, length = 36)
	private String dboId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Local bill side of the link. No unique constraint is declared, so as far as this mapping
	 * goes, one bill may appear in several rows.
	 */
	@Column(name = "bill_id", length = 36)
	private String billId;

	/**
	 * Online bill key, a plain string; nothing here checks it against onlineBillNo or against any
	 * online record.
	 */
	@Column(name = "online_bill_id", length = 36)
	private String onlineBillId;

	/**
	 * Unlike the other bill tables, this row has no create or update columns, so a link carries no
	 * audit times.
	 */
	@Column(name = "online_bill_no")
	private String onlineBillNo;

	public String getDboId() {
		return dboId;
	}

	public void setDboId(String dboId) {
		this.dboId = dboId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getOnlineBillId() {
		return onlineBillId;
	}

	public void setOnlineBillId(String onlineBillId) {
		this.onlineBillId = onlineBillId;
	}

	public String getOnlineBillNo() {
		return onlineBillNo;
	}

	public void setOnlineBillNo(String onlineBillNo) {
		this.onlineBillNo = onlineBillNo;
	}
}
