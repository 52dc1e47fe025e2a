/*
 * Maps one row of cm_physical_inventory_details, one material counted on a stock-taking sheet:
 * the book stock, the counted amount and their difference. When no difference was set,
 * getDiffCount gives counted minus stock, rounded half up to two decimals, as the editing screen
 * shows it. dishesMaterialName is @Transient, the material category shown beside the unit.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * 盘点单明细
 */
@Entity
@Table(name = "cm_physical_inventory_details")
public class PhysicalInventoryDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's uuid generator on first save; leave it null for a new row.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pid_id", unique = true, nullable = false, length = 36)
	private String pidId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * A plain 36-character string, not a mapped association, so Hibernate does no join or cascade
	 * through it.
	 */
	@Column(name = "pi_id", length = 36)
	private String piId;

	@Column(name = "rm_id", length = 36)
	private String rmId;

	/**
	 * materialName, materialCode and unitName are stored on the row itself, so later changes to a
	 * material elsewhere do not alter a saved detail.
	 */
	@Column(name = "material_name")
	private String materialName;

	@Column(name = "material_code")
	private String materialCode;

	@Column(name = "unit_name")
	private String unitName;

	/**
	 * BigDecimal, unlike the Float counts, so the price keeps exact decimal values.
	 */
	@Column(name = "price")
	private BigDecimal price;

	/**
	 * Float counts are binary fractions; getDiffCount turns them into decimals through their text
	 * form before subtracting.
	 */
	@Column(name = "stock_count")
	private Float stockCount;

	@Column(name = "inventory_count")
	private Float inventoryCount;

	/**
	 * Saved only as set: with annotations on fields Hibernate reads and writes the field, so the
	 * fallback that getDiffCount computes is never stored through it.
	 */
	@Column(name = "diff_count")
	private BigDecimal diffCount;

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
	 * Not saved or loaded by Hibernate; the code that builds a row for display has to fill it.
	 */
	@Transient
	private String dishesMaterialName;

	/**
	 * Builds the fallback from Float.toString rather than new BigDecimal(float), so 0.1f becomes
	 * exactly 0.1 instead of 0.100000001490116119384765625. Example: inventoryCount 10.5 and
	 * stockCount 8.125 give 2.375, which HALF_UP at two places turns into 2.38; a shortage is
	 * negative, 7 minus 9.5 giving -2.50. If either count is null the result is null, and a stored
	 * diffCount is returned unscaled.
	 */
	public BigDecimal getDiffCount() {
		if (diffCount == null && inventoryCount != null && stockCount != null) {
			return new BigDecimal(inventoryCount.toString()).subtract(new BigDecimal(stockCount.toString()))
					.setScale(2, RoundingMode.HALF_UP);
		}
		return diffCount;
	}

	public String getPidId() {
		return pidId;
	}

	public void setPidId(String pidId) {
		this.pidId = pidId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getPiId() {
		return piId;
	}

	public void setPiId(String piId) {
		this.piId = piId;
	}

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Float getStockCount() {
		return stockCount;
	}

	public void setStockCount(Float stockCount) {
		this.stockCount = stockCount;
	}

	public Float getInventoryCount() {
		return inventoryCount;
	}

	public void setInventoryCount(Float inventoryCount) {
		this.inventoryCount = inventoryCount;
	}

	public void setDiffCount(BigDecimal diffCount) {
		this.diffCount = diffCount;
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

	public String getDishesMaterialName() {
		return dishesMaterialName;
	}

	public void setDishesMaterialName(String dishesMaterialName) {
		this.dishesMaterialName = dishesMaterialName;
	}
}
