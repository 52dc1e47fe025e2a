/*
 * Pairs a DinerBill with the area id and table name it belongs to, plus the isAddDishes flag, as
 * plain settable fields.
 */
package com.zalroren.service.pojo;

import com.zalroren.entity.DinerBill;

public class XiadanResponsePO {
    private String areaId;
    private String tabName;
    private DinerBill dinerBill;
    /**
     * This is a primitive boolean, so it reads false until setIsAddDishes is called. Bean tools
     * that read getIsAddDishes see the property as isAddDishes.
     */
    private boolean isAddDishes;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public DinerBill getDinerBill() {
        return dinerBill;
    }

    public void setDinerBill(DinerBill dinerBill) {
        this.dinerBill = dinerBill;
    }

    public boolean getIsAddDishes() {
        return isAddDishes;
    }

    public void setIsAddDishes(boolean isAddDishes) {
        this.isAddDishes = isAddDishes;
    }
}
