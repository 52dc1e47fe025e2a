/*
 * Records a bill number with its previous and current table names and the waiter name, all as
 * plain strings that are set and read without any checks.
 */
package com.zalroren.service.pojo;

public class ZhuantaiResponsePO {
    private String billNo;
    private String oriTabelName;
    /**
     * oriTabelName holds the earlier table and nowTableName the current one. The getter and setter
     * names keep the Tabel spelling, so callers must use it as written.
     */
    private String nowTableName;
    private String waiterName;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getOriTabelName() {
        return oriTabelName;
    }

    public void setOriTabelName(String oriTabelName) {
        this.oriTabelName = oriTabelName;
    }

    public String getNowTableName() {
        return nowTableName;
    }

    public void setNowTableName(String nowTableName) {
        this.nowTableName = nowTableName;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }
}
