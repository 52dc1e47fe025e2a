/*
 * Maps the two storage-out states between a short numeric string code and a display description,
 * with static lookups in both directions that scan values() in declaration order.
 */
package com.zalroren.libUtil.common;

public enum StorageOutStateEnum {
    NOT_OUT("1", "未出库"),
    OUT("2", "已出库"),
    ;
    public static final String enumCode = "StorageOutStateEnum";
    public static final String enumName = "库存状态";

    private StorageOutStateEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (StorageOutStateEnum item : StorageOutStateEnum.values()) {
            // Matching ignores case, and a null code never matches, so it falls through to the
            // empty-string result.
            if (item.getCode().equalsIgnoreCase(code)) {
                return item.getDesc();
            }
        }
        return "";
    }

    public static String getCode(String desc) {
        for (StorageOutStateEnum item : StorageOutStateEnum.values()) {
            // Reverse lookup by description, so passing OUT's description returns "2"; unknown or
            // null text yields an empty string.
            if (item.getDesc().equalsIgnoreCase(desc)) {
                return item.getCode();
            }
        }
        return "";
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    private String desc;

}
