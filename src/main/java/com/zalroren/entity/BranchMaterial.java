/*
 * Maps one row of cm_store_material, a store's stock of one raw material: count, warning level,
 * average price and storehouse. The id is generated on insert; rows that must keep the cloud's
 * smId are inserted through BranchMaterialNew instead. The @Transient fields carry the raw
 * material's name, code, price, unit and category for display and are filled by the services.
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
 * 门店库存
 */
@Entity
@Table(name = "cm_store_material")
public class BranchMaterial implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from computing one from the class shape,
	 * so adding a field does not by itself make older serialized copies fail to read with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's "uuid" strategy fills this id on insert with a 32-character hex string, which
	 * fits the 36-character column. The id therefore comes from the generator rather than from the
	 * caller.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "sm_id", unique = true, nullable = false, length = 36)
	private String smId;

	/**
	 * The store is identified twice: by the string restId and by the integer branchRestId. Both
	 * are stored as given, and nothing in this class checks that they agree.
	 */
	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * rmId and shId are plain id strings, not JPA associations. Loading a stock row does not load
	 * the material or storehouse, and no foreign key is declared by this mapping.
	 */
	@Column(name = "rm_id", length = 36)
	private String rmId;

	@Column(name = "sh_id", length = 36)
	private String shId;

	/**
	 * Stock code kept on the row itself, not looked up from the material.
	 */
	@Column(name = "code")
	private String code;

	/**
	 * Float holds counts in binary floating point, so a value such as 0.1 is stored as roughly
	 * 0.1000000015, and repeated additions can drift by small amounts. Both fields are boxed and
	 * may be null when the column is null.
	 */
	@Column(name = "stock_count")
	private Float stockCount;

	@Column(name = "warn_count")
	private Float warnCount;

	/**
	 * BigDecimal keeps the decimal digits exactly. Compare values with compareTo, not equals,
	 * because equals also weighs scale: 2.0 and 2.00 are unequal under equals but compare as 0.
	 */
	@Column(name = "avg_price")
	private BigDecimal avgPrice;

	/**
	 * One-character flag kept as a String rather than a Boolean; whatever character is set is
	 * written unchanged.
	 */
	@Column(name = "is_fixed_assets", length = 1)
	private String isFixedAssets;

	/**
	 * The row stays in the table whatever this flag holds. The mapping applies no filter on it, so
	 * any query that must skip deleted stock has to test this column itself.
	 */
	@Column(name = "delete_flag", length = 1)
	private String deleteFlag;

	@Column(name = "create_by")
	private String createBy;

	/**
	 * TIMESTAMP keeps both date and time of day, not just the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_by")
	private String updateBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	@Transient
	private String rmName;

	/**
	 * Not persisted and separate from the stored avgPrice, so setting it never changes the average
	 * price in the table.
	 */
	@Transient
	private BigDecimal price;

	/**
	 * Not persisted. It lives beside the stored rmId and is not kept in step with it by this
	 * class.
	 */
	@Transient
	private String materialId;

	@Transient
	private String dishesUnitName;

	@Transient
	private String dishesMaterialName;

	public String getSmId() {
		return smId;
	}

	public void setSmId(String smId) {
		this.smId = smId;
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

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Float getStockCount() {
		return stockCount;
	}

	public void setStockCount(Float stockCount) {
		this.stockCount = stockCount;
	}

	public Float getWarnCount() {
		return warnCount;
	}

	public void setWarnCount(Float warnCount) {
		this.warnCount = warnCount;
	}

	public BigDecimal getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(BigDecimal avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getIsFixedAssets() {
		return isFixedAssets;
	}

	public void setIsFixedAssets(String isFixedAssets) {
		this.isFixedAssets = isFixedAssets;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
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

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getDishesUnitName() {
		return dishesUnitName;
	}

	public void setDishesUnitName(String dishesUnitName) {
		this.dishesUnitName = dishesUnitName;
	}

	public String getDishesMaterialName() {
		return dishesMaterialName;
	}

	/**
	 * The last of the transient setters; like the others it only changes the in-memory object.
	 */
	public void setDishesMaterialName(String dishesMaterialName) {
		this.dishesMaterialName = dishesMaterialName;
	}
}
