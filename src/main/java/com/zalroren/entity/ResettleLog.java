/*
 * Maps one row of cm_resettle_log, one re-settlement (反结账) of a bill at a store, counted into
 * the shift handover by its time.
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
 * 反结账记录
 */
@Entity
@Table(name = "cm_resettle_log")
public class ResettleLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Hibernate's uuid generator on first save, so a new log entry is saved with rlId
	 * null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "rl_id", unique = true, nullable = false, length = 36)
	private String rlId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * An Integer, unlike the 36-character restId; either may be null as mapped.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * TIMESTAMP keeps the time of day as well as the date; nothing here fills it, so the caller
	 * must set it before saving or the row has no time to be matched on.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "resettle_time")
	private Date resettleTime;

	public String getRlId() {
		return rlId;
	}

	public void setRlId(String rlId) {
		this.rlId = rlId;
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

	public Date getResettleTime() {
		return resettleTime;
	}

	public void setResettleTime(Date resettleTime) {
		this.resettleTime = resettleTime;
	}
}
