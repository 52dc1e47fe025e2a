/*
 * Holds one dish slot of a set meal together with the alternative dishes that may be swapped into
 * it, as plain mutable fields behind getters and setters. The unit name and quantity feed a
 * derived display string, and the price change starts at zero. Each SetReplaceDishePO in the list
 * carries the same unit and price fields for its own option.
 */
package com.zalroren.service.pojo;

import java.math.BigDecimal;
import java.util.List;

public class SetDishePO {
    private String categoryId;  //套菜分类id
    private String beforeReplaceSdId;   //如果是替换菜品，要先记录替换前的setDishesId
    private String dishesName;
    private String dishesCode;
    private String setDishesId;
    private String setDaId;
    private String unitId;
    private String unitName;
    private float unitNum;
    /**
     * Starts at zero, so a slot whose price change was never set adds nothing when price changes
     * are summed. setPriceChange can still store null.
     */
    private BigDecimal priceChange = BigDecimal.ZERO;
    private String dishesUnit;
    /**
     * The list reference is stored and returned as given, so changes made through the getter are
     * seen by every holder of this object.
     */
    private List<SetReplaceDishePO> setReplaceDishePOs; //可选的替换菜品

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getBeforeReplaceSdId() {
        return beforeReplaceSdId;
    }

    public void setBeforeReplaceSdId(String beforeReplaceSdId) {
        this.beforeReplaceSdId = beforeReplaceSdId;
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
     * Built on each call from unitNum followed by unitName. Float formatting always keeps a
     * decimal part, so unitNum 2 and unitName 份 give 2.0份.
     */
    public String getDishesUnit() {
        return unitNum + unitName;
    }

    public String getSetDishesId() {
        return setDishesId;
    }

    public void setSetDishesId(String setDishesId) {
        this.setDishesId = setDishesId;
    }

    public String getSetDaId() {
        return setDaId;
    }

    public void setSetDaId(String setDaId) {
        this.setDaId = setDaId;
    }

    public List<SetReplaceDishePO> getSetReplaceDishePOs() {
        return this.setReplaceDishePOs;
    }

    public void setSetReplaceDishePOs(List<SetReplaceDishePO> setReplaceDishePOs) {
        this.setReplaceDishePOs = setReplaceDishePOs;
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
