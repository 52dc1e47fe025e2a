/*
 * Maps one row of cm_branch_table, a store's dining table with its name, number, seats, display
 * order, area and default waiter. Many @Transient fields carry the table's live dining state:
 * whether it is open, has orders, or is in warning, lock or expired time, plus its people count,
 * order number and bill. These are never saved and start from the defaults set here on each new
 * instance. Fields marked @JsonIgnore are left out of Jackson output, so the picture count and
 * both TableBillRelation links stay on the server.
 */
package com.zalroren.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 
 * 门店桌台表
 *
 */
@Entity
@Table(name = "cm_branch_table")
public class BranchTable implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "tab_id", unique = true, nullable = false, length = 36)
	private String tabId;// 主键

	/**
	 * Holds free text of up to 2048 characters, far more than the other string columns allow.
	 */
	@Column(name = "comment", length = 2048)
	private String comment;// 备注

	/**
	 * A string code, not a boolean: "1" is enabled and "2" is disabled.
	 */
	@Column(name = "is_enable", length = 1)
	private String isEnable;// 是否启用1启用2禁用

	@Column(name = "rest_id", length = 36)
	private String restId;// 品牌restId

	@Column(name = "branch_rest_id")
	private Integer branchRestId;// branchRestId

	/**
	 * seat and showSeq are primitive ints, so they are 0 on a new instance and cannot hold a NULL
	 * from the column.
	 */
	@Column(name = "seat")
	private int seat;// 座位数

	@Column(name = "show_seq")
	private int showSeq;// 显示顺序

	@Column(name = "tab_name", length = 128)
	private String tabName;// 桌台名称

	@Column(name = "tab_no", length = 64)
	private String tabNo;// 桌台号

	@Column(name = "waiter_id", length = 64)
	private String waiterId;// 默认服务员Id

	@Column(name = "area_id", length = 64)
	private String areaId;// 区域id

	/**
	 * Together with the next four fields, these defaults describe a free table: idle, no order,
	 * and not inside warning or lock time. A table that no caller updates shows exactly this
	 * state.
	 */
	@Transient
	private String dinnerStatus = DinnerStatusEnum.IDLE.getCode();// 就餐状态 1空闲 2已开餐
	@Transient
	private String isHasTableOrder = TrueFalseEnum.FALSE.getCode();// 开台后是否有点餐 1有 2没有
	@Transient
	private String isAtOrderWarnTime = TrueFalseEnum.FALSE.getCode();// 是否在预警时间内
	@Transient
	private String isAtOrderLockTime = TrueFalseEnum.FALSE.getCode();// 是否在锁定时间内
	/**
	 * Unlike the flags above, this one defaults to TRUE, so a fresh table counts as past its order
	 * expiry time until a caller sets otherwise.
	 */
	@Transient
	private String isAtOrderExpireTime = TrueFalseEnum.TRUE.getCode();// 是否过期
	/**
	 * The picture count is transient and hidden from JSON, so it is only available to server code
	 * that sets it.
	 */
	@Transient
	@JsonIgnore
	private int picSize;// 图片数量

	/**
	 * The default is a fixed display text (the Chinese word for "idle") rather than a code, so
	 * this field carries text for showing, not a value to compare against enum codes.
	 */
	@Transient
	private String orderStatus = "空闲";

	/**
	 * 0 means nobody is seated; the value is not stored, so it must be set again after each load.
	 */
	@Transient
	private int peopleCount = 0;// 桌台人数

	@Transient
	private String tableOrderNo;

	/**
	 * The open time is held as text; this class does no formatting or parsing, so its format is
	 * whatever the setter received.
	 */
	@Transient
	private String openTableTime;

	@Transient
	private String billId;

	@Transient
	private String saleManId;
	
	@Transient
	private String isReserve;
	
	/**
	 * Both bill-relation links are transient and excluded from JSON, so they are null after a load
	 * and are never sent to clients.
	 */
	@Transient
	@JsonIgnore
	private TableBillRelation lastedTableNormalBillRelation;// 上一个就餐订单

	@Transient
	@JsonIgnore
	private TableBillRelation currentTableBillRelation;// 当前就餐订单

	
	
	
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public int getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(int showSeq) {
		this.showSeq = showSeq;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabNo() {
		return tabNo;
	}

	public void setTabNo(String tabNo) {
		this.tabNo = tabNo;
	}

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getDinnerStatus() {
		return dinnerStatus;
	}

	public void setDinnerStatus(String dinnerStatus) {
		this.dinnerStatus = dinnerStatus;
	}

	public String getIsHasTableOrder() {
		return isHasTableOrder;
	}

	public void setIsHasTableOrder(String isHasTableOrder) {
		this.isHasTableOrder = isHasTableOrder;
	}

	public String getIsAtOrderWarnTime() {
		return isAtOrderWarnTime;
	}

	public void setIsAtOrderWarnTime(String isAtOrderWarnTime) {
		this.isAtOrderWarnTime = isAtOrderWarnTime;
	}

	public String getIsAtOrderLockTime() {
		return isAtOrderLockTime;
	}

	public void setIsAtOrderLockTime(String isAtOrderLockTime) {
		this.isAtOrderLockTime = isAtOrderLockTime;
	}

	public String getIsAtOrderExpireTime() {
		return isAtOrderExpireTime;
	}

	public void setIsAtOrderExpireTime(String isAtOrderExpireTime) {
		this.isAtOrderExpireTime = isAtOrderExpireTime;
	}

	public int getPicSize() {
		return picSize;
	}

	public void setPicSize(int picSize) {
		this.picSize = picSize;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getTableOrderNo() {
		return tableOrderNo;
	}

	public void setTableOrderNo(String tableOrderNo) {
		this.tableOrderNo = tableOrderNo;
	}

	public String getOpenTableTime() {
		return openTableTime;
	}

	public void setOpenTableTime(String openTableTime) {
		this.openTableTime = openTableTime;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getSaleManId() {
		return saleManId;
	}

	public void setSaleManId(String saleManId) {
		this.saleManId = saleManId;
	}

	public String getIsReserve() {
		return isReserve;
	}

	public void setIsReserve(String isReserve) {
		this.isReserve = isReserve;
	}

	public TableBillRelation getLastedTableNormalBillRelation() {
		return lastedTableNormalBillRelation;
	}

	public void setLastedTableNormalBillRelation(TableBillRelation lastedTableNormalBillRelation) {
		this.lastedTableNormalBillRelation = lastedTableNormalBillRelation;
	}

	public TableBillRelation getCurrentTableBillRelation() {
		return currentTableBillRelation;
	}

	public void setCurrentTableBillRelation(TableBillRelation currentTableBillRelation) {
		this.currentTableBillRelation = currentTableBillRelation;
	}

}
