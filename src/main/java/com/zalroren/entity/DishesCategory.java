/*
 * Maps one row of cm_dishes_category, a brand dish category with its level, display order and
 * wine flag. toString gives the name, which is what the category combo boxes show.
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
 * 菜肴类别
 */
@Entity
@Table(name = "cm_dishes_category")
public class DishesCategory implements Serializable {

	/**
	 * Fixed serial version number, kept stable for serialized categories.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator when it is null; the two-argument
	 * constructor can preset it instead.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "category_id", unique = true, nullable = false, length = 36)
	private String categoryId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "brt_id", length = 36)
	private String brtId;

	@Column(name = "category_name")
	private String categoryName;

	/**
	 * Level stored as a string, so levels sort and compare as text: for example, "10" sorts before
	 * "2".
	 */
	@Column(name = "category_level")
	private String categoryLevel;

	/**
	 * Display order as an Integer. Null is possible, so sorting on it must handle null.
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	/**
	 * One-character wine flag, compared as text rather than as a boolean.
	 */
	@Column(name = "is_wine", length = 1)
	private String isWine;

	@Column(name = "enable_status")
	private String enableStatus;

	/**
	 * Deletion marker. No filter is mapped on it, so flagged categories still load by id.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * No-argument constructor, which JPA needs to build the entity when it loads a row.
	 */
	public DishesCategory() {
	}

	/**
	 * Sets only the key and the name and leaves every other field null, which is enough for a list
	 * entry but not for a complete row.
	 */
	public DishesCategory(String categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	/**
	 * A combo box renders each item with toString, so this decides the label shown; a null name
	 * gives a null label.
	 */
	@Override
	public String toString() {
		return categoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getBrtId() {
		return brtId;
	}

	public void setBrtId(String brtId) {
		this.brtId = brtId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryLevel() {
		return categoryLevel;
	}

	public void setCategoryLevel(String categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public String getIsWine() {
		return isWine;
	}

	public void setIsWine(String isWine) {
		this.isWine = isWine;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
