/*
 * Maps one row of cm_set_replace_dishe, a dish that may replace one item (sdId) of a set meal,
 * with its portion count and price change. The @Transient fields are the dish's category, name,
 * code and unit, which DisheService fills for display.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 套餐替换菜肴
 */
@Entity
@Table(name = "cm_set_replace_dishe")
public class SetReplaceDishe implements Serializable {

	/**
	 * Pinned to 1 so that instances serialized before a recompile still deserialize, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator fills this key with a hex string on insert, and the string fits
	 * the 36-character column, so the key is normally null until the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "srd_id", unique = true, nullable = false, length = 36)
	private String srdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * sdId, dishesId and daId are plain string columns with no JPA association, so loading this
	 * row never joins the related rows; each must be fetched separately by its id.
	 */
	@Column(name = "sd_id", length = 36)
	private String sdId;

	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "da_id", length = 36)
	private String daId;

	/**
	 * Float allows fractional portions, but values are binary approximations (0.1 has no exact
	 * binary form), and the wrapper type lets a row hold null instead of 0.
	 */
	@Column(name = "portion_num")
	private Float portionNum;

	/**
	 * BigDecimal keeps the price change as an exact decimal; the column has no sign rule or
	 * nullable=false, so it may be negative, positive or null.
	 */
	@Column(name = "price_change")
	private BigDecimal priceChange;

	/**
	 * Stored with the time of day, not truncated to a date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Transient fields are neither read from nor written to the table, so every freshly loaded
	 * instance has them null until code sets them.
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

	public String getSrdId() {
		return srdId;
	}

	public void setSrdId(String srdId) {
		this.srdId = srdId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getSdId() {
		return sdId;
	}

	public void setSdId(String sdId) {
		this.sdId = sdId;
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

	public Float getPortionNum() {
		return portionNum;
	}

	public void setPortionNum(Float portionNum) {
		this.portionNum = portionNum;
	}

	public BigDecimal getPriceChange() {
		return priceChange;
	}

	public void setPriceChange(BigDecimal priceChange) {
		this.priceChange = priceChange;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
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
}
