/*
 * Holds one component dish inside a set dish on an online bill, as a mutable bean whose accessors
 * only read or write fields. Lists of this type are what OnlineBillDishePO keeps in
 * onlineBillSetDishes.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class OnlineBillSetDishePO {
    private String obsdId;
    private String obId;
    private String obdId;
    private String userId;
    private String restId;
    /**
     * This is a primitive int, so an unset branch reads as 0.
     */
    private int branchRestId;
    private String sdId;
    private String daId;
    private String disheName;
    private String unitName;
    /**
     * This is a primitive float, unlike the boxed Float in OnlineBillDishePO, so it is never null
     * and reads 0.0 when unset. Copying from the boxed value needs a null check, since unboxing
     * null throws.
     */
    private float unitNum;
    /**
     * Prices are BigDecimal while the quantity is a float, and this class never multiplies them.
     * totalPrice therefore holds whatever the caller sets.
     */
    private BigDecimal price;
    private BigDecimal totalPrice;

    public String getObsdId() {
        return obsdId;
    }

    public void setObsdId(String obsdId) {
        this.obsdId = obsdId;
    }

    public String getObId() {
        return obId;
    }

    public void setObId(String obId) {
        this.obId = obId;
    }

    public String getObdId() {
        return obdId;
    }

    public void setObdId(String obdId) {
        this.obdId = obdId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public int getBranchRestId() {
        return branchRestId;
    }

    public void setBranchRestId(int branchRestId) {
        this.branchRestId = branchRestId;
    }

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    public String getDaId() {
        return daId;
    }

    public void setDaId(String daId) {
        this.daId = daId;
    }

    public String getDisheName() {
        return disheName;
    }

    public void setDisheName(String disheName) {
        this.disheName = disheName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public float getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(float unitNum) {
        this.unitNum = unitNum;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
