/*
 * Maps one row of cm_branch_cash_discount, which makes one brand discount scheme (ccdId) available
 * at a store. Downloaded from the cloud.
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
 * 门店折扣方案
 */
@Entity
@Table(name = "cm_branch_cash_discount")
public class BranchCashDiscount implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable across recompiles as long as the fields keep
	 * compatible types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key is assigned by Hibernate's uuid generator when a new row is inserted; it is unique,
	 * non-null and at most 36 characters.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bcd_id", unique = true, nullable = false, length = 36)
	private String bcdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * An Integer, unlike the string ids beside it. It is boxed, so it stays null when no store id
	 * is set.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Holds the scheme's id as a 36-character string. No JPA relation is declared, so loading this
	 * row does not load the scheme.
	 */
	@Column(name = "ccd_id", length = 36)
	private String ccdId;

	/**
	 * Stored with both date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBcdId() {
		return bcdId;
	}

	public void setBcdId(String bcdId) {
		this.bcdId = bcdId;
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

	public String getCcdId() {
		return ccdId;
	}

	public void setCcdId(String ccdId) {
		this.ccdId = ccdId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
