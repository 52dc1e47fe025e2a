/*
 * Maps one row of cm_store_material_detail, one change of a stock row (smId) in a storehouse:
 * operation type, counts before and after, the amount moved and left, price and the inbound or
 * outbound document it came from.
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
 * 库存明细
 */
@Entity
@Table(name = "cm_store_material_detail")
public class StoreMaterialDetail implements Serializable {

	/**
	 * Serial version id pinned to 1 for stable Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key produced by Hibernate's uuid strategy on the first save; the 36-character column leaves
	 * room for it.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "smd_id", unique = true, nullable = false, length = 36)
	private String smdId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	/**
	 * smId, shId and rmId are plain string ids with no JPA association, so the related rows are
	 * not loaded with this one and the database mapping here enforces no link.
	 */
	@Column(name = "sm_id", length = 36)
	private String smId;

	@Column(name = "sh_id", length = 36)
	private String shId;

	/**
	 * shName and materialName are copies held in this row, so a detail keeps showing the names it
	 * was written with even if the storehouse or material is renamed later.
	 */
	@Column(name = "sh_name")
	private String shName;

	@Column(name = "rm_id", length = 36)
	private String rmId;

	@Column(name = "material_name")
	private String materialName;

	/**
	 * opType and storageDeliveryType are free strings; no enum or constraint here limits their
	 * values.
	 */
	@Column(name = "op_type")
	private String opType;

	@Column(name = "storage_delivery_type")
	private String storageDeliveryType;

	/**
	 * All four counts are Float, so a fractional amount such as 2.5 is exact, but 0.1 has no exact
	 * binary form, and differences computed from these fields can carry small rounding errors.
	 */
	@Column(name = "before_count")
	private Float beforeCount;

	@Column(name = "after_count")
	private Float afterCount;

	@Column(name = "store_count")
	private Float storeCount;

	@Column(name = "left_count")
	private Float leftCount;

	/**
	 * BigDecimal keeps the price exact, unlike the Float counts beside it; this row has no total
	 * amount column.
	 */
	@Column(name = "price")
	private BigDecimal price;

	/**
	 * deliveryId, deliveryNo and deliveryDetailsId are nullable strings without associations, so a
	 * detail row need not reference a document, and the number is stored as a copy next to the id.
	 */
	@Column(name = "delivery_id", length = 36)
	private String deliveryId;

	@Column(name = "delivery_no")
	private String deliveryNo;

	@Column(name = "delivery_details_id", length = 36)
	private String deliveryDetailsId;

	/**
	 * Only a creation timestamp is mapped; unlike the other entities here, this one has no
	 * update_time column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	public String getSmdId() {
		return smdId;
	}

	public void setSmdId(String smdId) {
		this.smdId = smdId;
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

	public String getSmId() {
		return smId;
	}

	public void setSmId(String smId) {
		this.smId = smId;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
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

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public String getStorageDeliveryType() {
		return storageDeliveryType;
	}

	public void setStorageDeliveryType(String storageDeliveryType) {
		this.storageDeliveryType = storageDeliveryType;
	}

	public Float getBeforeCount() {
		return beforeCount;
	}

	public void setBeforeCount(Float beforeCount) {
		this.beforeCount = beforeCount;
	}

	public Float getAfterCount() {
		return afterCount;
	}

	public void setAfterCount(Float afterCount) {
		this.afterCount = afterCount;
	}

	public Float getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(Float storeCount) {
		this.storeCount = storeCount;
	}

	public Float getLeftCount() {
		return leftCount;
	}

	public void setLeftCount(Float leftCount) {
		this.leftCount = leftCount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public String getDeliveryDetailsId() {
		return deliveryDetailsId;
	}

	public void setDeliveryDetailsId(String deliveryDetailsId) {
		this.deliveryDetailsId = deliveryDetailsId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
