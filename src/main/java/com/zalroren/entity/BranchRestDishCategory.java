/*
 * Maps one row of cm_branch_rest_dish_category, a dish category label of a store, shown in
 * showSeq order. Downloaded from the cloud.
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
 * 门店菜肴分类标签
 */
@Entity
@Table(name = "cm_branch_rest_dish_category")
public class BranchRestDishCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key generated by Hibernate's uuid strategy when the row is first saved; the
	 * 32-character hex value fits the 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "brdc_id", unique = true, nullable = false, length = 36)
	private String brdcId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * No length is given, so JPA's default of 255 characters applies when the schema is generated
	 * from this mapping.
	 */
	@Column(name = "name")
	private String name;

	/**
	 * Display order as a nullable Integer; when rows are sorted by it in SQL, the database decides
	 * whether nulls come first or last.
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	/**
	 * Stored with date and time of day, so updates made on the same day remain distinguishable.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getBrdcId() {
		return brdcId;
	}

	public void setBrdcId(String brdcId) {
		this.brdcId = brdcId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
