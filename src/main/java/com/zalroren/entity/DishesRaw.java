/*
 * Maps one row of cm_dishes_raw, the amount of one raw material a dish unit (daId) consumes.
 * Downloaded from the cloud.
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
 * 菜肴原料消耗
 */
@Entity
@Table(name = "cm_dishes_raw")
public class DishesRaw implements Serializable {

	/**
	 * Fixed at 1, so changing it would break deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by Hibernate's "uuid" generator on the first save. The column is unique, non-null
	 * and at most 36 characters.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dr_id", unique = true, nullable = false, length = 36)
	private String drId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	/**
	 * daId, dishesId, rmId and restId are bare id strings with no JPA relation, so nothing is
	 * loaded or cascaded through them.
	 */
	@Column(name = "da_id", length = 36)
	private String daId;

	@Column(name = "rm_id", length = 36)
	private String rmId;

	/**
	 * Float is binary floating point, so a decimal amount such as 0.1 is held only approximately.
	 * Totals summed over many rows can drift from the exact decimal value, and a null means no
	 * amount was set.
	 */
	@Column(name = "use_count")
	private Float useCount;

	/**
	 * A one-character flag. This class filters nothing, so a query that should skip deleted rows
	 * has to test the flag itself.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * Stores both the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getDrId() {
		return drId;
	}

	public void setDrId(String drId) {
		this.drId = drId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getDishesId() {
		return dishesId;
	}

	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}

	public String getDaId() {
		return daId;
	}

	public void setDaId(String daId) {
		this.daId = daId;
	}

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public Float getUseCount() {
		return useCount;
	}

	public void setUseCount(Float useCount) {
		this.useCount = useCount;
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
