/*
 * Results of a sync upload, also stored in cm_transaction.status. The triggers insert '0'
 * (pending); SUCCESS '1' and ERROR '4' rows are purged after a day, and pending rows move to
 * '5' on VERSION_DIFFERENT.
 */
package com.zalroren.libUtil.common;

public enum SynResultStatusEnum {
    SUCCESS("1", "同步成功"),
    RETRY("2", "重试"),
    CLOUD_NO_DATA("3", "云端没有数据"),
    ERROR("4", "同步失败"),
    VERSION_DIFFERENT("5", "版本不一致"),
    CHECK_ERROR("6", "校验失败");

    private String code;
    private String desc;

    SynResultStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        for (SynResultStatusEnum e : SynResultStatusEnum.values()) {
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
