/*
 * Kinds of online order.
 */
package com.zalroren.libUtil.common;

public enum OnlineBillTypeEnum {
    /**
     * Codes "1" and "2" are WeChat dine-in and pickup orders, and "3" and "4" are delivery
     * platform orders.
     */
    WX_TANG_SHI("1", "微信堂食"),
    WX_ZI_TI("2", "微信自提"),
    MEITUAN_WM("3", "美团外卖"),
    ELEME_WM("4", "饿了么外卖");

    private String code;
    private String desc;

    OnlineBillTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Compares the code ignoring case and returns its label. A null or unknown code gives "",
     * because equalsIgnoreCase(null) is false; for example, "5" gives "".
     */
    public static String getDesc(String code) {
        for (OnlineBillTypeEnum e : OnlineBillTypeEnum.values()) {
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
