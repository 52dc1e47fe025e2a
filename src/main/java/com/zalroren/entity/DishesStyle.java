/*
 * Maps one row of cm_dishes_style, a cuisine style that dishes list in dashesStyleIdArray (the
 * spelling of the id follows that field). Downloaded from the cloud.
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
 * 菜肴菜系
 */
@Entity
@Table(name = "cm_dishes_style")
public class DishesStyle implements Serializable {

	/**
	 * Fixed at 1 for serialization compatibility with instances written earlier.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "dashes_style_id", unique = true, nullable = false, length = 36)
	private String dashesStyleId;

	/**
	 * A plain id string with no mapped relation.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "name")
	private String name;

	/**
	 * TIMESTAMP keeps both the date and the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getDashesStyleId() {
		return dashesStyleId;
	}

	public void setDashesStyleId(String dashesStyleId) {
		this.dashesStyleId = dashesStyleId;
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

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
