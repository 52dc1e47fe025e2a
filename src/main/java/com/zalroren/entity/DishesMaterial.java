/*
 * Maps one row of cm_dishes_material, a food material category that dishes and raw materials are
 * grouped by. Downloaded from the cloud.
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
 * 菜肴食材
 */
@Entity
@Table(name = "cm_dishes_material")
public class DishesMaterial implements Serializable {

	/**
	 * Fixed serial version number, kept stable for serialized material rows.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator, a 32-character hex string.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "material_id", unique = true, nullable = false, length = 36)
	private String materialId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Name with no unique constraint declared, so duplicate names are not blocked by this mapping.
	 */
	@Column(name = "name")
	private String name;

	/**
	 * Enabled state as a string code; disabled materials still load, so callers filter on it
	 * themselves.
	 */
	@Column(name = "enable_status")
	private String enableStatus;

	/**
	 * Only the last update time is kept; there are no creator or creation-time columns.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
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

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
