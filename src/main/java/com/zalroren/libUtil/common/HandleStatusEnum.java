/*
 * Handling states of a socket envelope.
 */
package com.zalroren.libUtil.common;

public enum HandleStatusEnum {
    /**
     * UN_HANDLE "0" marks an envelope not yet handled and LOCAL_HANDLE "1" one handled locally.
     * There is no lookup by code, so callers compare with getCode().
     */
    UN_HANDLE("0", "未处理"),
    LOCAL_HANDLE("1", "本地已处理");

    private String code;
    private String desc;

    HandleStatusEnum(String code, String desc) {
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
