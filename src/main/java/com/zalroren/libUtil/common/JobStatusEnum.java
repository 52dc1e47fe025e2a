/*
 * Job states of an employee; ONJOB has the TrueFalseEnum.TRUE code that EmployeeService also
 * passes as the job status filter.
 */
package com.zalroren.libUtil.common;

public enum JobStatusEnum {
    ONJOB("1", "在职");

    private String code;
    private String desc;

    JobStatusEnum(String code, String desc) {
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
