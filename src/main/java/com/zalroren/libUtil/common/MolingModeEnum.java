/*
 * Rounding (抹零) modes of the cash settings.
 */
package com.zalroren.libUtil.common;

public enum MolingModeEnum {
    /**
     * NOTDEAL "0" leaves amounts as they are. The other codes rise with the size of the unit
     * named: "1" 角, "2" 元, "3" ten 元.
     */
    NOTDEAL("0", "不处理"),
    JIAO("1", "角"),
    YUAN("2", "元"),
    TENYUAN("3", "十元");

    private String code;
    private String desc;

    MolingModeEnum(String code, String desc) {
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
