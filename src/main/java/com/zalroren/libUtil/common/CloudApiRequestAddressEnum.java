/*
 * Cloud API addresses a branch can be set to use; CLOUD_CRM marks the CRM API.
 */
package com.zalroren.libUtil.common;

public enum CloudApiRequestAddressEnum {
    CLOUD_CRM("1", "云CRM");

    private String code;
    private String desc;

    CloudApiRequestAddressEnum(String code, String desc) {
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
