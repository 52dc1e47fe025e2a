/*
 * Tells a single dish, a set and a dish inside a set apart. The kitchen queries keep
 * dish_set_div in ('1','3'), the dishes that are cooked.
 */
package com.zalroren.libUtil.common;

public enum DishAndSetDivEnum {
    DISH("1", "单品"),
    SET("2", "套餐"),
    SET_DISHES("3", "套餐明细");

    private String code;
    private String desc;

    DishAndSetDivEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
