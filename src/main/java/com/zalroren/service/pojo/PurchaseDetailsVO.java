/*
 * Carries one material line of a purchase: the material's name, code and unit, the count bought,
 * the price, the store, plus two ids. It is a plain bean with no logic, and each getter returns
 * what its setter last stored, or null if it was never set.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class PurchaseDetailsVO {
    private String pdId;
    /**
     * This is a boxed Float, so a missing count reads as null. A float also cannot hold most
     * decimal fractions exactly (0.1 becomes a nearby binary value), unlike the BigDecimal price.
     */
    private Float purchaseCount;
	private String unitName;
	private String materialName;
	private String materialCode;
	private BigDecimal price;
	private String rmId;
    private String storeName;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public Float getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(Float purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getRmId() {
        return rmId;
    }

    public void setRmId(String rmId) {
        this.rmId = rmId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
