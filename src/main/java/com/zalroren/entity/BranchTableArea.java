/*
 * Maps one row of cm_branch_table_area, a store's table area with its service charge (type and
 * amount), minimum spend and whether discounts and special prices apply. Downloaded from the
 * cloud.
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

import org.hibernate.annotations.GenericGenerator;

/**
 * 分店餐台分区
 */
@Entity
@Table(name = "cm_branch_table_area")
public class BranchTableArea implements Serializable {

	/**
	 * Fixed serial version so serialized instances stay readable across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key set by Hibernate's uuid generator on first save; its 32 hex characters fit the
	 * 36-character column.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "area_id", unique = true, nullable = false, length = 36)
	private String areaId;

	/**
	 * Brand key as a string, while branchRestId below is an integer; queries must bind each with
	 * its own type.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * Without a length, the JPA default of 255 characters applies to the generated column.
	 */
	@Column(name = "name")
	private String name;

	@Column(name = "sevice_charge_type")
	private String seviceChargeType;

	/**
	 * Amount paired with the charge type above; the type decides how it is read by the code that
	 * computes a charge, and it is nullable, so that code must handle null before doing
	 * arithmetic.
	 */
	@Column(name = "sevice_charge_num")
	private BigDecimal seviceChargeNum;

	/**
	 * Minimum spend for the area as a nullable BigDecimal; compare it with compareTo, since equals
	 * also compares scale.
	 */
	@Column(name = "consume_low")
	private BigDecimal consumeLow;

	/**
	 * One-character flag, as is isSpecialPrice below; their characters are set by other code, so
	 * test against the same constants it uses.
	 */
	@Column(name = "is_on_sale", length = 1)
	private String isOnSale;

	@Column(name = "is_special_price", length = 1)
	private String isSpecialPrice;

	/**
	 * Stored with time of day, not only the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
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

	public String getSeviceChargeType() {
		return seviceChargeType;
	}

	public void setSeviceChargeType(String seviceChargeType) {
		this.seviceChargeType = seviceChargeType;
	}

	public BigDecimal getSeviceChargeNum() {
		return seviceChargeNum;
	}

	public void setSeviceChargeNum(BigDecimal seviceChargeNum) {
		this.seviceChargeNum = seviceChargeNum;
	}

	public BigDecimal getConsumeLow() {
		return consumeLow;
	}

	public void setConsumeLow(BigDecimal consumeLow) {
		this.consumeLow = consumeLow;
	}

	public String getIsOnSale() {
		return isOnSale;
	}

	public void setIsOnSale(String isOnSale) {
		this.isOnSale = isOnSale;
	}

	public String getIsSpecialPrice() {
		return isSpecialPrice;
	}

	public void setIsSpecialPrice(String isSpecialPrice) {
		this.isSpecialPrice = isSpecialPrice;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
