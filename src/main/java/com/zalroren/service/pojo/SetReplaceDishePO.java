/*
 * Describes one alternative dish that can take a set-meal slot's place. It mirrors the slot's
 * category, code, name, unit and price-change fields, but is identified by dishesId and daId
 * instead of setDishesId and setDaId.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;

public class SetReplaceDishePO {
    private String categoryId;
    private String dishesName;
    private String dishesCode;
    private String dishesId;
    private String daId;
    private String unitId;
    private String unitName;
    private float unitNum;
    /**
     * Unlike the slot class, this field has no default. It stays null until set, so callers adding
     * it to a total must handle null.
     */
    private BigDecimal priceChange;
    private String dishesUnit;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDishesName() {
        return dishesName;
    }

    public void setDishesName(String dishesName) {
        this.dishesName = dishesName;
    }

    public String getDishesCode() {
        return dishesCode;
    }

    public void setDishesCode(String dishesCode) {
        this.dishesCode = dishesCode;
    }

    /**
     * Joins unitNum and unitName on each call, so unitNum 0.5 with unitName 斤 gives 0.5斤. Whole
     * numbers still print with .0.
     */
    public String getDishesUnit() {
        return unitNum + unitName;
    }

    public String getDishesId() {
        return dishesId;
    }

    public void setDishesId(String dishesId) {
        this.dishesId = dishesId;
    }

    public String getDaId() {
        return daId;
    }

    public void setDaId(String daId) {
        this.daId = daId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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

    public BigDecimal getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(BigDecimal priceChange) {
        this.priceChange = priceChange;
    }
}
