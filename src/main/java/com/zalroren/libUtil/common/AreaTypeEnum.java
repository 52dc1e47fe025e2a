/*
 * Fixed pseudo table areas for bills without a table. Printers store these codes among their
 * table area ids and match them by substring, so the codes are words that cannot occur inside an
 * area id.
 */
package com.zalroren.libUtil.common;

public enum AreaTypeEnum {
    WAIMAI("waimai", "外卖"),
    KUAICAN("kuaican", "快餐");

    private String code;
    private String desc;

    AreaTypeEnum(String code, String desc) {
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
