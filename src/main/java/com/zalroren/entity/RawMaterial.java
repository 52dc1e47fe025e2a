/*
 * Maps one row of cm_raw_material, a brand raw material: code, name, price, whether it is a fixed
 * asset and which stores it belongs to. dishesMaterial and dishesUnit are read through the
 * material_id and unit_id columns; a missing category or unit reads as null.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 原料
 */
@Entity
@Table(name = "cm_raw_material")
public class RawMaterial implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's uuid generator on first save; leave it null for a new material.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "rm_id", unique = true, nullable = false, length = 36)
	private String rmId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "code")
	private String code;

	@Column(name = "rm_name")
	private String rmName;

	/**
	 * BigDecimal keeps prices exact in decimal.
	 */
	@Column(name = "price")
	private BigDecimal price;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "material_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private DishesMaterial dishesMaterial;

	/**
	 * The same mapping as dishesMaterial, for unit_id: eager by default, no foreign key created,
	 * null when the unit row is gone, and a later save writes null into unit_id.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "unit_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private DishesUnit dishesUnit;

	/**
	 * A one-character flag, stored as given.
	 */
	@Column(name = "is_fixed_assets", length = 1)
	private String isFixedAssets;

	/**
	 * This flag and the id and type lists below are separate columns; nothing here keeps the lists
	 * consistent with the flag's value.
	 */
	@Column(name = "is_belong_to_all_branch_rest", length = 1)
	private String isBelongToAllBranchRest;

	/**
	 * Each list is a single string of at most 512 characters; how its items are separated is up to
	 * the code that writes it.
	 */
	@Column(name = "belong_to_branch_rest_ids", length = 512)
	private String belongToBranchRestIds;

	@Column(name = "belong_to_branch_rest_types", length = 512)
	private String belongToBranchRestTypes;

	/**
	 * Up to 32 characters, wider than the one-character flags around it.
	 */
	@Column(name = "enable_status", length = 32)
	private String enableStatus;

	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	/**
	 * Only an update time is mapped; callers set it, as nothing here fills it on save.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRmName() {
		return rmName;
	}

	public void setRmName(String rmName) {
		this.rmName = rmName;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public DishesMaterial getDishesMaterial() {
		return dishesMaterial;
	}

	public void setDishesMaterial(DishesMaterial dishesMaterial) {
		this.dishesMaterial = dishesMaterial;
	}

	public DishesUnit getDishesUnit() {
		return dishesUnit;
	}

	public void setDishesUnit(DishesUnit dishesUnit) {
		this.dishesUnit = dishesUnit;
	}

	public String getIsFixedAssets() {
		return isFixedAssets;
	}

	public void setIsFixedAssets(String isFixedAssets) {
		this.isFixedAssets = isFixedAssets;
	}

	public String getIsBelongToAllBranchRest() {
		return isBelongToAllBranchRest;
	}

	public void setIsBelongToAllBranchRest(String isBelongToAllBranchRest) {
		this.isBelongToAllBranchRest = isBelongToAllBranchRest;
	}

	public String getBelongToBranchRestIds() {
		return belongToBranchRestIds;
	}

	public void setBelongToBranchRestIds(String belongToBranchRestIds) {
		this.belongToBranchRestIds = belongToBranchRestIds;
	}

	public String getBelongToBranchRestTypes() {
		return belongToBranchRestTypes;
	}

	public void setBelongToBranchRestTypes(String belongToBranchRestTypes) {
		this.belongToBranchRestTypes = belongToBranchRestTypes;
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
