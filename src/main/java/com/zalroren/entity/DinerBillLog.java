/*
 * Maps one row of cm_diner_bill_log, one logged operation on a bill. billOpTypeDesc and empName
 * are @Transient display texts filled by the log search.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 账单操作日志
 */
@Entity
@Table(name = "cm_diner_bill_log")
public class DinerBillLog implements Serializable {

	/**
	 * Fixed serial version number, so a serialized log stays readable after compatible field
	 * changes; it has to be changed by hand when a change breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key is left null on a new log. Hibernate's uuid generator fills it on save with a
	 * 32-character hex string, which fits the 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bl_id", unique = true, nullable = false, length = 36)
	private String blId;

	/**
	 * Restaurant key stored as a 36-character string, like the other id columns of this row.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Branch is an Integer, so a NULL column comes back as null, and unboxing it to int would
	 * throw a NullPointerException.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Bill key held as a plain string, not as a JPA relation, so loading a log never loads the
	 * bill, and nothing here checks that the bill exists.
	 */
	@Column(name = "bill_id", length = 36)
	private String billId;

	/**
	 * Bill number is copied next to the bill key, so the log can show it without a lookup; nothing
	 * here keeps the two in step.
	 */
	@Column(name = "bill_no")
	private String billNo;

	/**
	 * Table key and table number are copies on the row, not a relation, so later changes to the
	 * table record do not reach old logs.
	 */
	@Column(name = "tab_id", length = 36)
	private String tabId;

	@Column(name = "tab_no")
	private String tabNo;

	/**
	 * Operation type is kept as a string code; the matching display text goes in billOpTypeDesc,
	 * which is not stored.
	 */
	@Column(name = "bill_op_type")
	private String billOpType;

	@Column(name = "notes")
	private String notes;

	@Column(name = "create_by")
	private String createBy;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so logs from the same day can still be
	 * ordered by when they were written.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Not a column: Hibernate neither writes nor reads it, so it is null on every freshly loaded
	 * log until code sets it.
	 */
	@Transient
	private String billOpTypeDesc;

	/**
	 * Also transient, so the name lives only in memory and is lost when the log is reloaded from
	 * the database.
	 */
	@Transient
	private String empName;

	public String getBlId() {
		return blId;
	}

	public void setBlId(String blId) {
		this.blId = blId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getBillOpType() {
		return billOpType;
	}

	public void setBillOpType(String billOpType) {
		this.billOpType = billOpType;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so changing the returned value changes
	 * this log's time.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the caller's Date object as is, so later changes the caller makes to it show up in
	 * this entity.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getBillOpTypeDesc() {
		return billOpTypeDesc;
	}

	public void setBillOpTypeDesc(String billOpTypeDesc) {
		this.billOpTypeDesc = billOpTypeDesc;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}
}
