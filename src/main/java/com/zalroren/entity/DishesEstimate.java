/*
 * Maps one row of cm_dishes_estimate, the remaining portions of a dish (沽清); a row with num 0
 * marks the dish sold out.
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
 * 菜肴沽清
 */
@Entity
@Table(name = "cm_dishes_estimate")
public class DishesEstimate implements Serializable {

	/**
	 * Fixed serial version number, kept stable for serialized estimates.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator, a 32-character hex string.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "de_id", unique = true, nullable = false, length = 36)
	private String deId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Branch as an Integer, so null and 0 stay distinct, and unboxing a null would throw.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Dish key as a plain string; no unique constraint here stops two estimate rows for one dish.
	 */
	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	/**
	 * Integer count: null means no value was stored, which is different from 0. Unboxing null for
	 * arithmetic throws.
	 */
	@Column(name = "num")
	private Integer num;

	/**
	 * Deletion marker. A plain load still returns flagged rows, so readers must skip them.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * Only an update time is mapped; the row records when the count last changed, not who changed
	 * it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getDeId() {
		return deId;
	}

	public void setDeId(String deId) {
		this.deId = deId;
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

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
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

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
