/*
 * Maps one row of cm_set_dishe, linking a set meal to one of its component dishes with a portion
 * count and a display order. Only the id, restId, dishesId, daId, setDishesId, setDaId, portionNum
 * and showSeq fields are stored. The transient fields, such as the dish name, unit and replacement
 * list, are never written or read by JPA. They stay null after loading until calling code fills
 * them for display.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 套餐菜品关系表
 */
@Entity
@Table(name = "cm_set_dishe")
public class SetDishe implements Serializable  {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 套餐菜品id
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "sd_id", unique = true, nullable = false, length = 36)
	private String sdId;
	/**
	 * 餐厅ID
	 */
	@Column(name = "rest_id",length=36)
	private String restId;
	/**
	 * 菜品id
	 */
	@Column(name = "dishes_id")
	private String dishesId;
	/**
	 * Stored with the same 36-character limit as sdId and restId, unlike dishesId, which declares
	 * no length.
	 */
	@Column(name = "da_id",length=36)
	private String daId;
	@Column(name = "set_dishes_id",length=36)
	private String setDishesId;
	@Column(name = "set_da_id",length=36)
	private String setDaId;
	/**
	 * 份数
	 */
	@Column(name = "portion_num")
	private Float portionNum;

	/**
	 * 显示排序
	 */
	@Column(name = "show_seq")
	private Integer showSeq;

	/**
	 * The transient fields from here down are lost when the entity is saved and reloaded, so
	 * changing them never updates the database.
	 */
	@Transient
	private String categoryId;
	
	@Transient
	private String dishesName;
	@Transient
	private String dishesCode;
	@Transient
	private String unitId;
	@Transient
	private String unitName;
	/**
	 * 替换菜品
	 */
	@Transient
	private List<SetReplaceDishe> setReplaceDishes;

	public String getSdId() {
		return sdId;
	}

	public void setSdId(String sdId) {
		this.sdId = sdId;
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

	public String getSetDishesId() {
		return setDishesId;
	}

	public void setSetDishesId(String setDishesId) {
		this.setDishesId = setDishesId;
	}

	public String getSetDaId() {
		return setDaId;
	}

	public void setSetDaId(String setDaId) {
		this.setDaId = setDaId;
	}

	public Float getPortionNum() {
		return portionNum;
	}

	/**
	 * Uses a boxed Float, so an unset portion count is null, and unboxing it to a float would
	 * throw a NullPointerException.
	 */
	public void setPortionNum(Float portionNum) {
		this.portionNum = portionNum;
	}

	public Integer getShowSeq() {
		return showSeq;
	}

	public void setShowSeq(Integer showSeq) {
		this.showSeq = showSeq;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public String getDishesCode() {
		return dishesCode;
	}

	public void setDishesCode(String dishesCode) {
		this.dishesCode = dishesCode;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Returns null rather than an empty list when nothing has been assigned, so callers must check
	 * before iterating.
	 */
	public List<SetReplaceDishe> getSetReplaceDishes() {
		return setReplaceDishes;
	}

	public void setSetReplaceDishes(List<SetReplaceDishe> setReplaceDishes) {
		this.setReplaceDishes = setReplaceDishes;
	}

}
