/*
 * Maps one row of cm_rest_error, an error recorded against a bill for upload to the cloud.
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

import org.hibernate.annotations.GenericGenerator;

/**
 * 门店异常
 */
@Entity
@Table(name = "cm_rest_error")
public class RestError implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's uuid generator on first save; leave reId null for a new record.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "re_id", unique = true, nullable = false, length = 36)
	private String reId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * A number, while restId is a 36-character string.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * billId and billNo are both plain columns, not an association, so the record keeps the bill
	 * number even when no bill with billId can be loaded.
	 */
	@Column(name = "bill_id", length = 36)
	private String billId;

	@Column(name = "bill_no")
	private String billNo;

	/**
	 * Up to 2048 characters; nothing here shortens a longer message, so the caller has to trim it
	 * before saving.
	 */
	@Column(name = "error_message", length = 2048)
	private String errorMessage;

	/**
	 * Both times keep the date and time of day; callers set them, as nothing here fills them.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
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

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
