/*
 * Maps one row of cm_dishes_unit_assist, a named sale size of a unit (for example large or
 * small); isDefault marks the unit's default one. Downloaded from the cloud.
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
 * 菜肴单位辅助计量
 */
@Entity
@Table(name = "cm_dishes_unit_assist")
public class DishesUnitAssist implements Serializable {

	/**
	 * Fixed at 1 for compatibility with instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from Hibernate's "uuid" generator on the first save and is unique and
	 * non-null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dua_id", unique = true, nullable = false, length = 36)
	private String duaId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Links to a unit only by the id value. There is no JPA relation, so the unit is not loaded
	 * with this row.
	 */
	@Column(name = "unit_id", length = 36)
	private String unitId;

	/**
	 * The name has no length or uniqueness set in this mapping, so two rows of one unit may share
	 * a name.
	 */
	@Column(name = "name")
	private String name;

	/**
	 * A one-character text flag. Nothing here stops several rows of one unit from being marked
	 * default, so readers must decide how to pick among them.
	 */
	@Column(name = "is_default", length = 1)
	private String isDefault;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getDuaId() {
		return duaId;
	}

	public void setDuaId(String duaId) {
		this.duaId = duaId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns the stored Date, not a copy.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
