/*
 * Maps one row of cm_branch_payment_type, which makes one payment type (cptId) available at a
 * store, with the store's fee rate in per mille and its display order. Downloaded from the cloud.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * 门店支付方式
 */
@Entity
@Table(name = "cm_branch_payment_type")
public class BranchPaymentType implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated on insert as a 32-character hex string, so a row's local id need not
	 * match any id the caller had.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bpt_id", unique = true, nullable = false, length = 36)
	private String bptId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * cptId refers to the payment type by id only; no association is mapped, so loading this row
	 * does not load the type.
	 */
	@Column(name = "cpt_id", length = 36)
	private String cptId;

	/**
	 * BigDecimal keeps the rate's decimal digits exactly. No precision or scale is set on the
	 * column here.
	 */
	@Column(name = "rate")
	private BigDecimal rate;

	/**
	 * Boxed Integer, so rows can have no order value; how nulls sort depends on the query and
	 * database.
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	/**
	 * The only timestamp kept; there are no create or delete columns in this mapping.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBptId() {
		return bptId;
	}

	public void setBptId(String bptId) {
		this.bptId = bptId;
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

	public String getCptId() {
		return cptId;
	}

	public void setCptId(String cptId) {
		this.cptId = cptId;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
