/*
 * Service charge types of a table area. The appendix follows the charge number in texts such
 * as "10%" or "5元/人".
 */
package com.zalroren.libUtil.common;

public enum SeviceChargeTypeEnum {
    SCALE("1", "按比例", "%"),
    TIME("2", "按时间", "元/5分钟"),
    FIXED("3", "固定", "元"),
    PEOPLE("4", "按人", "元/人");

    private String code;
    private String desc;
    private String appendix;

    SeviceChargeTypeEnum(String code, String desc, String appendix) {
        this.code = code;
        this.desc = desc;
        this.appendix = appendix;
    }

    public static String getAppendix(String code) {
        for (SeviceChargeTypeEnum e : SeviceChargeTypeEnum.values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e.appendix;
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
