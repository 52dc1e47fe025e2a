/*
 * One line of a material delivery: ids, the material's name, code and unit, its cost price, three
 * quantities and the supplier id and name.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

/**
 * The price is a BigDecimal, so money keeps exact decimals. The quantities are Float and may lose
 * precision on fractional values. All numeric fields are boxed and start as null.
 */
public class DeliveryDetailPO {
	/**
	 * 配送明细ID
	 */
	private String ddId;
	/**
	 * 原料ID
	 */
	private String rmId;
	/**
	 * 原料名称
	 */
	private String materialName;
	/**
	 * 原料编码
	 */
	private String materialCode;
	/**
	 * 单位名称
	 */
	private String unitName;
	/**
	 * 成本价
	 */
	private BigDecimal price;
	/**
	 * 配送数量
	 */
	private Float deliveryCount;
	/**
	 * 确认配送数量
	 */
	private Float confirmDeliveryCount;
	/**
	 * 上次配送数量
	 */
	private Float beforeDeliveryCount;
	/**
	 * 供应商
	 */
	private String toShId;
	/**
	 * The supplier name sits beside toShId, and nothing here keeps the two in step.
	 */
	private String toShName;
	public String getDdId() {
		return ddId;
	}
	public void setDdId(String ddId) {
		this.ddId = ddId;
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
	/**
	 * This may return null when no price was set, so callers must check it before calling
	 * BigDecimal methods on it.
	 */
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	/**
	 * This returns a boxed Float. Unboxing a null into a float throws NullPointerException.
	 */
	public Float getDeliveryCount() {
		return deliveryCount;
	}
	public void setDeliveryCount(Float deliveryCount) {
		this.deliveryCount = deliveryCount;
	}
	/**
	 * The confirmed quantity is set separately from deliveryCount, and no relation between the two
	 * is checked.
	 */
	public Float getConfirmDeliveryCount() {
		return confirmDeliveryCount;
	}
	public void setConfirmDeliveryCount(Float confirmDeliveryCount) {
		this.confirmDeliveryCount = confirmDeliveryCount;
	}
	/**
	 * The previous quantity is also boxed and nullable, like the other two quantities.
	 */
	public Float getBeforeDeliveryCount() {
		return beforeDeliveryCount;
	}
	public void setBeforeDeliveryCount(Float beforeDeliveryCount) {
		this.beforeDeliveryCount = beforeDeliveryCount;
	}
	public String getToShId() {
		return toShId;
	}
	public void setToShId(String toShId) {
		this.toShId = toShId;
	}
	public String getToShName() {
		return toShName;
	}
	public void setToShName(String toShName) {
		this.toShName = toShName;
	}
}
