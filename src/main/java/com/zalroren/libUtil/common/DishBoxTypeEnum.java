/*
 * Kinds of dish panel, one per ordering screen; the codes follow BillTypeEnum.
 */
package com.zalroren.libUtil.common;

public enum DishBoxTypeEnum {
    NORMAL("1", "堂食"),
    WAIMAI("2", "外卖"),
    KUAICAN("4", "快餐");

    private String code;
    private String desc;

    DishBoxTypeEnum(String code, String desc) {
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
