/*
 * Maps one row of cm_spe_op_reason, a reason offered for a special operation (for example
 * returning or giving a dish), grouped by reaType. Downloaded from the cloud.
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
 * 特殊操作原因
 */
@Entity
@Table(name = "cm_spe_op_reason")
public class SpeOpReason implements Serializable {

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
	@Column(name = "rea_id", unique = true, nullable = false, length = 36)
	private String reaId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * reaType is a free string column with no enum or constraint, so grouping reasons depends on
	 * the stored values matching exactly.
	 */
	@Column(name = "rea_type")
	private String reaType;

	@Column(name = "name")
	private String name;

	/**
	 * No default or nullable=false is declared, so a row saved without a status holds null, and
	 * string comparisons against it must allow for that.
	 */
	@Column(name = "enable_status")
	private String enableStatus;

	/**
	 * Kept with the time of day rather than truncated to a date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getReaId() {
		return reaId;
	}

	public void setReaId(String reaId) {
		this.reaId = reaId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getReaType() {
		return reaType;
	}

	public void setReaType(String reaType) {
		this.reaType = reaType;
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
