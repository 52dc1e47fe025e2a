/*
 * Maps one row of cm_branch_rest_dish, a dish offered at a store: its store category (brdcId),
 * display orders, recommended/specialty flags and default add type. Downloaded from the cloud.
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
 * 门店菜肴
 */
@Entity
@Table(name = "cm_branch_rest_dish")
public class BranchRestDish implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate generates the id on insert as a 32-character hex string, within the 36-character
	 * column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "brd_id", unique = true, nullable = false, length = 36)
	private String brdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * dishesId and brdcId are id strings only, with no association mapped, so the dish and its
	 * category are not loaded with this row.
	 */
	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "brdc_id", length = 36)
	private String brdcId;

	/**
	 * Two separate orders: showSeq within the category and showSeqOfAll across all dishes. Both
	 * are boxed and may be null.
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	@Column(name = "show_seq_of_all")
	private Integer showSeqOfAll;

	/**
	 * One-character flags stored as Strings and written unchanged.
	 */
	@Column(name = "is_recommend", length = 1)
	private String isRecommend;

	@Column(name = "is_specialty", length = 1)
	private String isSpecialty;

	@Column(name = "is_must_order", length = 1)
	private String isMustOrder;

	/**
	 * Boxed Integer, so a row can carry no add type at all.
	 */
	@Column(name = "order_dish_add_type")
	private Integer orderDishAddType;

	/**
	 * A soft-delete flag. The mapping does not filter on it, so queries must test it themselves.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * TIMESTAMP keeps both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBrdId() {
		return brdId;
	}

	public void setBrdId(String brdId) {
		this.brdId = brdId;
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

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getBrdcId() {
		return brdcId;
	}

	public void setBrdcId(String brdcId) {
		this.brdcId = brdcId;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public Integer getShowSeqOfAll() {
		return showSeqOfAll;
	}

	public void setShowSeqOfAll(Integer showSeqOfAll) {
		this.showSeqOfAll = showSeqOfAll;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getIsSpecialty() {
		return isSpecialty;
	}

	public void setIsSpecialty(String isSpecialty) {
		this.isSpecialty = isSpecialty;
	}

	public String getIsMustOrder() {
		return isMustOrder;
	}

	public void setIsMustOrder(String isMustOrder) {
		this.isMustOrder = isMustOrder;
	}

	public Integer getOrderDishAddType() {
		return orderDishAddType;
	}

	public void setOrderDishAddType(Integer orderDishAddType) {
		this.orderDishAddType = orderDishAddType;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Last setter; every property of this class maps to a column.
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
