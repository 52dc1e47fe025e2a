/*
 * Maps one row of cm_diner_bill_payment, one payment of a bill: payment type (and sub-type),
 * amount, trade number, coupon ids and the credit (on-account) state.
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
 * 账单支付方式
 */
@Entity
@Table(name = "cm_diner_bill_payment")
public class DinerBillPayment implements Serializable {

	/**
	 * Fixed serial version number, kept stable so serialized payments stay readable across
	 * compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator, a 32-character hex string inside the
	 * 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dbp_id", unique = true, nullable = false, length = 36)
	private String dbpId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Integer branch, so a NULL column gives null, and auto-unboxing it would throw.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Bill key and bill number are both copied onto each payment, so one bill can have several
	 * payment rows, one for each payment.
	 */
	@Column(name = "bill_id", length = 36)
	private String billId;

	@Column(name = "bill_no")
	private String billNo;

	/**
	 * Payment type key, with its name kept beside it in paymentType; no relation ties the two
	 * together, so a renamed type leaves old names here.
	 */
	@Column(name = "payment_type_id", length = 36)
	private String paymentTypeId;

	@Column(name = "payment_type")
	private String paymentType;

	/**
	 * Optional sub-type of the payment type, stored as an id and a name copy.
	 */
	@Column(name = "child_cpt_id", length = 36)
	private String childCptId;

	/**
	 * The sub-type name shares the 36-character limit of the id columns, so longer names do not
	 * fit the mapped length.
	 */
	@Column(name = "child_cpt_name", length = 36)
	private String childCptName;

	/**
	 * Amount as BigDecimal, so sums stay exact. Compare amounts with compareTo, because equals
	 * also compares scale: 10.0 and 10.00 are not equal.
	 */
	@Column(name = "money")
	private BigDecimal money;

	@Column(name = "trade_no")
	private String tradeNo;

	/**
	 * Several ids in one string column rather than a join table; writers and readers must agree on
	 * how the list is delimited.
	 */
	@Column(name = "mwo_ids")
	private String mwoIds;

	/**
	 * One-character flag stored as a String, not a boolean, so callers compare text codes.
	 */
	@Column(name = "is_count_business", length = 1)
	private String isCountBusiness;

	/**
	 * One-character credit flag; when it marks a credit payment, creditStatus and creditPayedMoney
	 * track that payment. Nothing here keeps creditPayedMoney at or below money.
	 */
	@Column(name = "is_credit_pay", length = 1)
	private String isCreditPay;

	@Column(name = "credit_status")
	private String creditStatus;

	@Column(name = "credit_payed_money")
	private BigDecimal creditPayedMoney;

	/**
	 * Time the payment was made, kept apart from createTime, the time the row was written, so the
	 * two can differ.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "pay_time")
	private Date payTime;

	@Column(name = "create_by")
	private String createBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getDbpId() {
		return dbpId;
	}

	public void setDbpId(String dbpId) {
		this.dbpId = dbpId;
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

	public String getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(String paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getChildCptId() {
		return childCptId;
	}

	public void setChildCptId(String childCptId) {
		this.childCptId = childCptId;
	}

	public String getChildCptName() {
		return childCptName;
	}

	public void setChildCptName(String childCptName) {
		this.childCptName = childCptName;
	}

	/**
	 * BigDecimal is immutable, so handing out the stored reference cannot change this payment's
	 * amount.
	 */
	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getMwoIds() {
		return mwoIds;
	}

	public void setMwoIds(String mwoIds) {
		this.mwoIds = mwoIds;
	}

	public String getIsCountBusiness() {
		return isCountBusiness;
	}

	public void setIsCountBusiness(String isCountBusiness) {
		this.isCountBusiness = isCountBusiness;
	}

	public String getIsCreditPay() {
		return isCreditPay;
	}

	public void setIsCreditPay(String isCreditPay) {
		this.isCreditPay = isCreditPay;
	}

	public String getCreditStatus() {
		return creditStatus;
	}

	public void setCreditStatus(String creditStatus) {
		this.creditStatus = creditStatus;
	}

	public BigDecimal getCreditPayedMoney() {
		return creditPayedMoney;
	}

	public void setCreditPayedMoney(BigDecimal creditPayedMoney) {
		this.creditPayedMoney = creditPayedMoney;
	}

	/**
	 * Returns the stored Date itself, so changing the result changes this payment's pay time.
	 */
	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
