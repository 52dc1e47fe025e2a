/*
 * Holds one dish line of an online bill as a plain mutable bean: ids tying it to its bill, user
 * and restaurant, the dish's name, unit, quantity and prices, taste choices, and set-dish
 * children. Every accessor only reads or writes its field, so nothing here computes totals or
 * checks that the fields agree. The one piece of behavior is equals, which compares lines by dish
 * name only. A new line starts with no boxes, a zero box price, no refunds, and both flags at the
 * FALSE code.
 */
package com.zalroren.service.pojo;

import com.zalroren.libUtil.common.TrueFalseEnum;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class OnlineBillDishePO {
    private String obdId;
    /**
     * OnlineBillSetDishePO has fields named obId and obdId too. Nothing here copies values into
     * its children, so callers must fill those ids on each child themselves.
     */
    private String obId;
    private String userId;
    private String restId;
    /**
     * This is a primitive int, so an unset branch reads as 0 rather than null, unlike the String
     * ids around it.
     */
    private int branchRestId;
    private String brdaId;
    private String disheName;
    private String unitName;
    //数量
    private Float unitNum;
    //价格
    private BigDecimal price;
    //总价
    private BigDecimal totalPrice;
    /**
     * Taste ids, names and prices are three separate Strings. This class never splits or aligns
     * them, so any pairing by position is up to the code that fills them.
     */
    private String tasteIds;
    private String tasteNames;
    private String tastePrices;
    private String dishSetDiv;
    /**
     * The list starts as null, not empty, so code that iterates it must check for null first.
     */
    private List<OnlineBillSetDishePO> onlineBillSetDishes;
    private List<Map> onlineBillSetDisheMaps;
    private String dishId;
    private String daId;

    /**
     * These default to 0 and BigDecimal.ZERO, so adding them into a total needs no null check.
     * That holds until a setter is given null.
     */
    private Integer boxNum = 0;
    private BigDecimal boxPrice = BigDecimal.ZERO;
    /**
     * 退菜数量
     */
    private int refundQuantity = 0;
    /**
     * Both flags hold the String code of TrueFalseEnum.FALSE, not a boolean, so checks must
     * compare against that code.
     */
    private String deleteFlag = TrueFalseEnum.FALSE.getCode();
    private String isChanged = TrueFalseEnum.FALSE.getCode();
    private String notes;
    public String getObdId() {
        return obdId;
    }

    public void setObdId(String obdId) {
        this.obdId = obdId;
    }

    public String getObId() {
        return obId;
    }

    public void setObId(String obId) {
        this.obId = obId;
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

    public String getBrdaId() {
        return brdaId;
    }

    public void setBrdaId(String brdaId) {
        this.brdaId = brdaId;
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

    public Float getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(Float unitNum) {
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

    public String getDishSetDiv() {
        return dishSetDiv;
    }

    public void setDishSetDiv(String dishSetDiv) {
        this.dishSetDiv = dishSetDiv;
    }

    public List<OnlineBillSetDishePO> getOnlineBillSetDishes() {
        return onlineBillSetDishes;
    }

    public void setOnlineBillSetDishes(List<OnlineBillSetDishePO> onlineBillSetDishes) {
        this.onlineBillSetDishes = onlineBillSetDishes;
    }

    public List<?> getOnlineBillSetDisheMaps() {
        return onlineBillSetDishes;
    }

    public void setOnlineBillSetDisheMaps(List<Map> onlineBillSetDisheMaps) {
        this.onlineBillSetDisheMaps = onlineBillSetDisheMaps;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDaId() {
        return daId;
    }

    public void setDaId(String daId) {
        this.daId = daId;
    }

    public Integer getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(Integer boxNum) {
        this.boxNum = boxNum;
    }

    public BigDecimal getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(BigDecimal boxPrice) {
        this.boxPrice = boxPrice;
    }

    public int getRefundQuantity() {
        return refundQuantity;
    }

    public void setRefundQuantity(int refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(String isChanged) {
        this.isChanged = isChanged;
    }

    /**
     * Two lines are equal exactly when their disheName strings are equal; ids, quantities and
     * prices are ignored. this.disheName must be non-null or a NullPointerException is thrown,
     * while a null name on the other line just gives false. Any other type falls back to Object
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OnlineBillDishePO) {
            OnlineBillDishePO onlineBillDishePO = (OnlineBillDishePO) obj;
            return this.disheName.equals(onlineBillDishePO.disheName);
        }
        return super.equals(obj);
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTasteIds() {
        return tasteIds;
    }

    public void setTasteIds(String tasteIds) {
        this.tasteIds = tasteIds;
    }

    public String getTasteNames() {
        return tasteNames;
    }

    public void setTasteNames(String tasteNames) {
        this.tasteNames = tasteNames;
    }

    public String getTastePrices() {
        return tastePrices;
    }

    public void setTastePrices(String tastePrices) {
        this.tastePrices = tastePrices;
    }
}
