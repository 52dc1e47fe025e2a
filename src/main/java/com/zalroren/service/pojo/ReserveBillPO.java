/*
 * Describes one table reservation as a mutable bean: who booked it, how, for when and for how
 * many, its state and its table. Several values come in pairs, a raw field beside a Desc text
 * field, and nothing here keeps a pair in step. Whoever sets a raw value must also set its
 * description. The accessors only read and write fields.
 */
package com.zalroren.service.pojo;

import java.util.Date;

public class ReserveBillPO {
    //预约单ID
    private String reserveBillId;
    //预约单编号
    private String reserveBillNo;
    //预约人姓名
    private String reserveManName;
    //预约人性别
    private String reserveManGender;
    //预约人手机号
    private String reserveManMobile;
    //预约方式
    private String reserveMethod;
    //预约方式描述
    private String reserveMethodDesc;
    //预约时间
    private Date reserveTime;
    // 预约时间描述
    private String reserveTimeDesc;
    //预约说明
    private String reserveNote;
    // 预约状态
    private String reserveState;
    /**
     * isNotify is a String with no default, so it reads null until set, and the class gives its
     * values no meaning.
     */
    private String isNotify;
    //预约状态描述
    private String reserveStateDesc;
    /**
     * tabId and tabNo are stored separately; setting one never updates the other.
     */
    private String tabId;
    private String tabNo;
    //预约人数
    private int peoples;
    //预约人数描述
    private String peoplesDesc;

    public String getReserveBillId() {
        return reserveBillId;
    }

    public void setReserveBillId(String reserveBillId) {
        this.reserveBillId = reserveBillId;
    }

    public String getReserveBillNo() {
        return reserveBillNo;
    }

    public void setReserveBillNo(String reserveBillNo) {
        this.reserveBillNo = reserveBillNo;
    }

    public String getReserveManName() {
        return reserveManName;
    }

    public void setReserveManName(String reserveManName) {
        this.reserveManName = reserveManName;
    }

    public String getReserveManGender() {
        return reserveManGender;
    }

    public void setReserveManGender(String reserveManGender) {
        this.reserveManGender = reserveManGender;
    }

    public String getReserveManMobile() {
        return reserveManMobile;
    }

    public void setReserveManMobile(String reserveManMobile) {
        this.reserveManMobile = reserveManMobile;
    }

    public String getReserveMethod() {
        return reserveMethod;
    }

    public void setReserveMethod(String reserveMethod) {
        this.reserveMethod = reserveMethod;
    }

    public String getReserveMethodDesc() {
        return reserveMethodDesc;
    }

    public void setReserveMethodDesc(String reserveMethodDesc) {
        this.reserveMethodDesc = reserveMethodDesc;
    }

    /**
     * This returns the stored Date itself, not a copy, so changing it through the returned
     * reference also changes this bill. The setter likewise keeps the caller's own object.
     */
    public Date getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(Date reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getReserveTimeDesc() {
        return reserveTimeDesc;
    }

    public void setReserveTimeDesc(String reserveTimeDesc) {
        this.reserveTimeDesc = reserveTimeDesc;
    }

    public String getReserveNote() {
        return reserveNote;
    }

    public void setReserveNote(String reserveNote) {
        this.reserveNote = reserveNote;
    }

    public String getReserveState() {
        return reserveState;
    }

    public void setReserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    public String getReserveStateDesc() {
        return reserveStateDesc;
    }

    public void setReserveStateDesc(String reserveStateDesc) {
        this.reserveStateDesc = reserveStateDesc;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabNo() {
        return tabNo;
    }

    public void setTabNo(String tabNo) {
        this.tabNo = tabNo;
    }

    /**
     * peoples is a primitive int, so an unset count is 0. setPeoples takes any int, negatives
     * included, without a check.
     */
    public int getPeoples() {
        return peoples;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public String getPeoplesDesc() {
        return peoplesDesc;
    }

    /**
     * peoplesDesc is not derived from peoples. For example, after setPeoples(4) it stays null
     * unless it is set separately.
     */
    public void setPeoplesDesc(String peoplesDesc) {
        this.peoplesDesc = peoplesDesc;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(String isNotify) {
        this.isNotify = isNotify;
    }
}
