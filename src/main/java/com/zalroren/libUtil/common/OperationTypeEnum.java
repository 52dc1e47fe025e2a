/*
 * Operations recorded in cm_transaction.nop; the first three are the values the TriggerUtil
 * triggers write.
 */
package com.zalroren.libUtil.common;

public enum OperationTypeEnum {
    CREATE("insert", "新增"),
    UPDATE("update", "修改"),
    DELETE_ID("delete", "删除"),
    METHOD("method", "方法"),
    UPLOAD("upload", "上传");

    private String code;
    private String desc;

    OperationTypeEnum(String code, String desc) {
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
