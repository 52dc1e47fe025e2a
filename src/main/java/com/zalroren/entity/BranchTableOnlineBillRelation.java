/*
 * Maps one row of cm_branch_table_online_bill_relation, which links a table's order to an online
 * bill with that bill's number, status, payable amount, people count and time. Its key is an
 * auto-increment int assigned by the database on insert. A @Version field provides optimistic
 * locking, and the row carries a delete flag. @JsonIgnoreProperties(ignoreUnknown = true) lets
 * Jackson read JSON with extra properties without failing.
 */
package com.zalroren.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalroren.libUtil.common.TrueFalseEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

/**
 * 
 * 桌台订单与线上订单关系
 *
 */
@Entity
@Table(name = "cm_branch_table_online_bill_relation")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchTableOnlineBillRelation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With IDENTITY the database assigns the key on insert. Because the field is a primitive int,
	 * a new instance reads 0 until it has been persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "obr_id")
	private int obrId;// 主键

	@Column(name = "rest_id", length = 36)
	private String restId;// 品牌ID

	@Column(name = "branch_rest_id")
	private Integer branchRestId;// 门店ID

	@Column(name = "tab_no")
	private String tabNo;// 桌台编号

	@Column(name = "ob_id")
	private String obId;// 桌台订单ID

	@Column(name = "bill_id")
	private String billId;// 线上订单ID

	@Column(name = "online_bill_no")
	private String onlineBillNo;// 线上订单流水号

	/**
	 * A string code: "0" is unpaid, "1" is paid and "2" is refunded. Null or any other value
	 * matches none of these.
	 */
	@Column(name = "online_bill_status")
	private String onlineBillStatus;// 线上订单状态 0 未支付 1付款 2退款

	/**
	 * A BigDecimal with no scale given here, so the column definition decides how many decimal
	 * places are kept.
	 */
	@Column(name = "payable_cost")
	private BigDecimal payableCost;// 应付款

	/**
	 * A primitive int, so it is 0 when unset and cannot hold NULL.
	 */
	@Column(name = "people_num")
	private int peopleNum;// 人数

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "online_bill_time")
	private Date onlineBillTime; // 线上订单时间

	@Column(name = "create_by")
	private String createBy;// 创建人

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;// 创建时间

	@Column(name = "update_by")
	private String updateBy;// 更新人

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;// 更新时间

	/**
	 * JPA raises this number on every update and checks it in the update's WHERE clause. For
	 * example, a row loaded at version 3 is written as 4 only if the table still holds 3. If
	 * another transaction has already made it 4, no row matches and an OptimisticLockException is
	 * thrown.
	 */
	@Version
	private int version = 0;

	/**
	 * Defaults to the FALSE code, so every new relation starts as not deleted.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag = TrueFalseEnum.FALSE.getCode();// 删除标识

	public int getObrId() {
		return obrId;
	}

	public void setObrId(int obrId) {
		this.obrId = obrId;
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

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getObId() {
		return obId;
	}

	public void setObId(String obId) {
		this.obId = obId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getOnlineBillNo() {
		return onlineBillNo;
	}

	public void setOnlineBillNo(String onlineBillNo) {
		this.onlineBillNo = onlineBillNo;
	}

	public String getOnlineBillStatus() {
		return onlineBillStatus;
	}

	public void setOnlineBillStatus(String onlineBillStatus) {
		this.onlineBillStatus = onlineBillStatus;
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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public BigDecimal getPayableCost() {
		return payableCost;
	}

	public void setPayableCost(BigDecimal payableCost) {
		this.payableCost = payableCost;
	}

	public int getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}

	public Date getOnlineBillTime() {
		return onlineBillTime;
	}

	public void setOnlineBillTime(Date onlineBillTime) {
		this.onlineBillTime = onlineBillTime;
	}

}
