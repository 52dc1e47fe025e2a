/*
 * Carries one material line of a stock-in record: the material's identity and unit, its unit
 * price, three quantities, and the source it came from. The source is given either as an sh record
 * or as a supplier, each by an id plus a display name. The class only stores values. Nothing here
 * derives one count from another or checks that a source's id and name belong together.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class StorageDetailPO {
    private String sdId;
    private String rmId;
    private String materialName;
    private String materialCode;
    private String unitName;
    /**
     * The unit price is kept as BigDecimal so money keeps exact decimal digits. It is null until
     * set.
     */
    private BigDecimal price;
    /**
     * The counts are Float wrappers rather than float, so each can be null when not yet filled in.
     * Unboxing a null one into a float throws NullPointerException.
     */
    private Float storageCount;
    private Float beforeStorageCount;   //原入库量
    private Float confirmStorageCount;  //确认入库量
    /**
     * Ids and names are separate fields, so a setter that changes one leaves the other as it was.
     */
    private String fromShId;
    private String fromShName;
    private String fromSupplierId;
    private String fromSupplierName;

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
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

    public Float getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(Float storageCount) {
        this.storageCount = storageCount;
    }

    public Float getBeforeStorageCount() {
        return beforeStorageCount;
    }

    public void setBeforeStorageCount(Float beforeStorageCount) {
        this.beforeStorageCount = beforeStorageCount;
    }

    public Float getConfirmStorageCount() {
        return confirmStorageCount;
    }

    public void setConfirmStorageCount(Float confirmStorageCount) {
        this.confirmStorageCount = confirmStorageCount;
    }

    public String getFromShId() {
        return fromShId;
    }

    public void setFromShId(String fromShId) {
        this.fromShId = fromShId;
    }

    public String getFromShName() {
        return fromShName;
    }

    public void setFromShName(String fromShName) {
        this.fromShName = fromShName;
    }

    public String getFromSupplierId() {
        return fromSupplierId;
    }

    public void setFromSupplierId(String fromSupplierId) {
        this.fromSupplierId = fromSupplierId;
    }

    public String getFromSupplierName() {
        return fromSupplierName;
    }

    public void setFromSupplierName(String fromSupplierName) {
        this.fromSupplierName = fromSupplierName;
    }
}
