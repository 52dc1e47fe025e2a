/*
 * Maps one row of cm_cash_setting, a brand's rounding (moling) scheme: the rounding mode and
 * whether to round half up. Downloaded from the cloud.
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
 * 抹零方案
 */
@Entity
@Table(name = "cm_cash_setting")
public class CashSetting implements Serializable {

	/**
	 * Fixed serial version so serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator on first save; 32 hex characters fit the
	 * 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "cs_id", unique = true, nullable = false, length = 36)
	private String csId;

	/**
	 * Brand key as a string of up to 36 characters.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Mode kept as text; its values are written by other code, so compare against the constants
	 * that code uses.
	 */
	@Column(name = "moling_mode")
	private String molingMode;

	/**
	 * One-character flag rather than a boolean column, so callers test the stored character.
	 */
	@Column(name = "is_round", length = 1)
	private String isRound;

	/**
	 * Stored with date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getCsId() {
		return csId;
	}

	public void setCsId(String csId) {
		this.csId = csId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getMolingMode() {
		return molingMode;
	}

	public void setMolingMode(String molingMode) {
		this.molingMode = molingMode;
	}

	public String getIsRound() {
		return isRound;
	}

	public void setIsRound(String isRound) {
		this.isRound = isRound;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
