/*
 * Maps one row of cm_employe_shift_income, the takings of one payment type in a shift (cesId):
 * amount, fee rate in per mille and the amount after the fee.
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
 * 交接班详情
 */
@Entity
@Table(name = "cm_employe_shift_income")
public class EmployeShiftIncome implements Serializable {

	/**
	 * Fixed at 1 for compatibility with instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's "uuid" generator supplies the key on the first save. The column is unique,
	 * non-null and at most 36 characters.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "esfi_id", unique = true, nullable = false, length = 36)
	private String esfiId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * An Integer, unlike the String restId, matching the branchRestId type in EmployeShift.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Holds an EmployeShift cesId by value only. With no JPA relation, fetching the shift's income
	 * rows takes a query on this column.
	 */
	@Column(name = "ces_id", length = 36)
	private String cesId;

	/**
	 * The name is stored in its own column beside cptId, so a row keeps whatever name it was saved
	 * with even if the payment type's name later differs.
	 */
	@Column(name = "cpt_id", length = 36)
	private String cptId;

	@Column(name = "cpt_name")
	private String cptName;

	/**
	 * Free text with no length limit in this mapping.
	 */
	@Column(name = "payment_type")
	private String paymentType;

	/**
	 * cptMoney, rate and taxAfterMoney are three independent BigDecimal columns. This class
	 * derives none of them from the others, so whoever sets cptMoney or rate must also set
	 * taxAfterMoney to match.
	 */
	@Column(name = "cpt_money")
	private BigDecimal cptMoney;

	@Column(name = "rate")
	private BigDecimal rate;

	@Column(name = "tax_after_money")
	private BigDecimal taxAfterMoney;

	/**
	 * createBy and updateBy are plain strings; no employee name is looked up for them here.
	 */
	@Column(name = "create_by")
	private String createBy;

	/**
	 * Both timestamps keep the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getEsfiId() {
		return esfiId;
	}

	public void setEsfiId(String esfiId) {
		this.esfiId = esfiId;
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

	public String getCesId() {
		return cesId;
	}

	public void setCesId(String cesId) {
		this.cesId = cesId;
	}

	public String getCptId() {
		return cptId;
	}

	public void setCptId(String cptId) {
		this.cptId = cptId;
	}

	public String getCptName() {
		return cptName;
	}

	public void setCptName(String cptName) {
		this.cptName = cptName;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public BigDecimal getCptMoney() {
		return cptMoney;
	}

	public void setCptMoney(BigDecimal cptMoney) {
		this.cptMoney = cptMoney;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	/**
	 * BigDecimal is immutable, so handing out the stored reference can't change this row.
	 */
	public BigDecimal getTaxAfterMoney() {
		return taxAfterMoney;
	}

	public void setTaxAfterMoney(BigDecimal taxAfterMoney) {
		this.taxAfterMoney = taxAfterMoney;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	/**
	 * Returns the stored Date, which a caller could mutate in place.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
