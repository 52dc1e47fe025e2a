/*
 * Maps one row of cm_branch_table_bill_relation, which ties a table to its current or last bill
 * (tabBillType) and keeps what the table view shows of it: dining and bill status, people, time,
 * payable amount and the reorder member note.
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
 * 分店餐台账单关联
 */
@Entity
@Table(name = "cm_branch_table_bill_relation")
public class TableBillRelation implements Serializable {

	/**
	 * Serial version id pinned to 1 for stable Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key produced by Hibernate's uuid strategy on the first save; the 36-character column leaves
	 * room for it.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "tbr_id", unique = true, nullable = false, length = 36)
	private String tbrId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * tabId, billId and orderId are plain string ids; no JPA association ties them to the table,
	 * bill or order rows, so those have to be loaded separately by id.
	 */
	@Column(name = "tab_id", length = 36)
	private String tabId;

	@Column(name = "bill_id", length = 36)
	private String billId;

	@Column(name = "order_id", length = 36)
	private String orderId;

	@Column(name = "tab_bill_type")
	private String tabBillType;

	/**
	 * If billStatus holds a BillStatusEnum code, BillStatusEnum.getDesc turns it into the label; a
	 * null or unknown code gives an empty string, because equalsIgnoreCase(null) is false for
	 * every constant.
	 */
	@Column(name = "dinner_status")
	private String dinnerStatus;

	@Column(name = "bill_status")
	private String billStatus;

	/**
	 * Stored with the time of day, not only the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "bill_time")
	private Date billTime;

	/**
	 * An Integer wrapper, so a row saved without a people count holds null rather than 0, and
	 * unboxing that null throws NullPointerException.
	 */
	@Column(name = "people_num")
	private Integer peopleNum;

	/**
	 * An exact BigDecimal copy; nothing in this mapping links it to the bill, so it changes only
	 * when this row is saved again with a new value.
	 */
	@Column(name = "payable_cost")
	private BigDecimal payableCost;

	/**
	 * length = 64 sizes the generated column only; JPA does not check the length before saving, so
	 * a longer value reaches the database as it is.
	 */
	@Column(name = "re_order_member_info", length = 64)
	private String reOrderMemberInfo;

	/**
	 * createTime and updateTime are full timestamps, and no annotation here fills them, so whoever
	 * saves the row must set them.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getTbrId() {
		return tbrId;
	}

	public void setTbrId(String tbrId) {
		this.tbrId = tbrId;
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

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTabBillType() {
		return tabBillType;
	}

	public void setTabBillType(String tabBillType) {
		this.tabBillType = tabBillType;
	}

	public String getDinnerStatus() {
		return dinnerStatus;
	}

	public void setDinnerStatus(String dinnerStatus) {
		this.dinnerStatus = dinnerStatus;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public BigDecimal getPayableCost() {
		return payableCost;
	}

	public void setPayableCost(BigDecimal payableCost) {
		this.payableCost = payableCost;
	}

	public String getReOrderMemberInfo() {
		return reOrderMemberInfo;
	}

	public void setReOrderMemberInfo(String reOrderMemberInfo) {
		this.reOrderMemberInfo = reOrderMemberInfo;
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
