/*
 * Maps one row of cm_dishes_assist, one sale unit of a dish (duaId) with its brand price.
 * dishe is @Transient: the custom-dish screen attaches the new dish to its price row.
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
 * 菜肴辅助计量
 */
@Entity
@Table(name = "cm_dishes_assist")
public class DishesAssist implements Serializable {

	/**
	 * Fixed serial version number, kept stable for serialized unit rows.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key filled on save by Hibernate's uuid generator, a 32-character hex string.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "da_id", unique = true, nullable = false, length = 36)
	private String daId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * Dish key as a plain string, not a relation, so loading this row does not load the dish, and
	 * deleting the dish does not remove this row.
	 */
	@Column(name = "dishes_id", length = 36)
	private String dishesId;

	@Column(name = "unit_id", length = 36)
	private String unitId;

	/**
	 * Unit keys held as plain strings, with no relation mapped, so nothing here checks them
	 * against a unit table.
	 */
	@Column(name = "dua_id", length = 36)
	private String duaId;

	/**
	 * One-character default flag. Nothing in this mapping limits a dish to one default unit.
	 */
	@Column(name = "is_default", length = 1)
	private String isDefault;

	/**
	 * Selling price as an exact BigDecimal; compare with compareTo, since 5.0 and 5.00 are not
	 * equal under equals.
	 */
	@Column(name = "price")
	private BigDecimal price;

	/**
	 * Second price column stored beside price; this entity does not derive either price from the
	 * other.
	 */
	@Column(name = "orgi_price")
	private BigDecimal orgiPrice;

	@Column(name = "create_by")
	private String createBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	/**
	 * Transient, so saving this row never saves the attached dish: the dish has to be persisted on
	 * its own, and its generated dishesId copied into dishesId.
	 */
	@Transient
	private Dishe dishe;

	public String getDaId() {
		return daId;
	}

	public void setDaId(String daId) {
		this.daId = daId;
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

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getDuaId() {
		return duaId;
	}

	public void setDuaId(String duaId) {
		this.duaId = duaId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOrgiPrice() {
		return orgiPrice;
	}

	public void setOrgiPrice(BigDecimal orgiPrice) {
		this.orgiPrice = orgiPrice;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns only what was set in memory; it is null on any row loaded from the database.
	 */
	public Dishe getDishe() {
		return dishe;
	}

	public void setDishe(Dishe dishe) {
		this.dishe = dishe;
	}
}
