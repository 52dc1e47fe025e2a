/*
 * Meal times of a pre-order, with the codes of the meal time picker in SelfOrderController.
 */
package com.zalroren.libUtil.common;

public enum DishesTimeEnum {
    ZAOCAN("0", "早餐"),
    WUCAN("1", "午餐"),
    WANCAN("2", "晚餐");

    private String code;
    private String desc;

    DishesTimeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (DishesTimeEnum e : DishesTimeEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.desc;
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
