/*
 * Maps one row of cm_dishes_unit, a dish unit and its kind (by count or weighed). toString gives
 * the name, which is what the unit combo box shows.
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
 * 菜肴单位
 */
@Entity
@Table(name = "cm_dishes_unit")
public class DishesUnit implements Serializable {

	/**
	 * Fixed at 1 to keep serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Hibernate's "uuid" generator when the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "unit_id", unique = true, nullable = false, length = 36)
	private String unitId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "name")
	private String name;

	/**
	 * The unit kind is kept as text, so code that branches on it compares strings.
	 */
	@Column(name = "unit_type")
	private String unitType;

	/**
	 * enableStatus and deleteFlag are separate columns: a unit can be enabled and still flagged as
	 * deleted, and this class doesn't reconcile the two.
	 */
	@Column(name = "enable_status")
	private String enableStatus;

	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Returns only the name field, so it gives null while the name is unset. equals is not
	 * overridden, so two units with the same name are still distinct objects.
	 */
	@Override
	public String toString() {
		return name;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns the stored Date object itself, which callers can mutate.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
