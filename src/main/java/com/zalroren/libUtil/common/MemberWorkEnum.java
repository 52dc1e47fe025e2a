/*
 * Occupations offered for a member, in the order of the picker; the first entry means none
 * chosen, as in MemberEduEnum.
 */
package com.zalroren.libUtil.common;

public enum MemberWorkEnum {
    DEFAULT("", "请选择"),
    XUESHENG("1", "学生"),
    GONGWUYUAN("2", "公务员"),
    ZHIYUAN("3", "企业职员"),
    JIAOSHI("4", "教师"),
    YIWU("5", "医务人员"),
    GETI("6", "个体经营"),
    ZIYOU("7", "自由职业"),
    QITA("0", "其它");

    private String code;
    private String desc;

    MemberWorkEnum(String code, String desc) {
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
