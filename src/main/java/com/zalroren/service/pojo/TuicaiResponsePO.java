/*
 * Bundles a bill's table context (area, table name, bill number, order time and waiter) with a
 * single DinerBillDishe line. One object then carries everything needed to report on that dish
 * line.
 */
package com.zalroren.service.pojo;

import com.zalroren.entity.DinerBillDishe;

import java.util.Date;

public class TuicaiResponsePO {
    private String areaId;
    private String tabName;
    private String billNo;
    /**
     * The Date is stored and returned by reference, so changing it through either accessor also
     * changes the value held here.
     */
    private Date orderTime;
    private String waiterName;
    private DinerBillDishe dinerBillDishe;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public DinerBillDishe getDinerBillDishe() {
        return dinerBillDishe;
    }

    public void setDinerBillDishe(DinerBillDishe dinerBillDishe) {
        this.dinerBillDishe = dinerBillDishe;
    }
}
