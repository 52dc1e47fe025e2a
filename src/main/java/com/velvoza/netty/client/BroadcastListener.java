/*
 * Callback contract with one method per kind of pushed event. Every method takes the store id as
 * an int first and returns nothing, so an implementer cannot hand a result back through this
 * interface.
 */
package com.velvoza.netty.client;

public interface BroadcastListener {

    /**
     * 清台
     * @param restId
     * @param areaId
     * @param tableName
     * @param operatorName
     */
    public void tableQingtai(int restId, String areaId, String tableName, String operatorName);


    /**
     * 估清状态改变：修改了菜品的估清状态
     * @param restId
     * @param dishId
     * @param status
     */
    public void guqingStatusChanged(int restId, String dishId, String status);

    /**
     * 微信自点餐账单状态发生变化
     * @param restId 店铺Id
     * @param dinerBillNo 账单号
     * @param billTime 账单时间
     * @param isPay 是否支付 TrueFalseEnum
     * @param payAmount 支付金额
     * @param payWays 支付方式
     */
    void wxOnlineBillStatusChanged(int restId,String dinerBillNo,int billTime,String isPay,String payAmount,String payWays);

    /**
     * 第三方外卖账单状态发生变化
     * @param restId 店铺id
     * @param orderNo 3rd账单号
     * @param status 账单状态
     */
    void takeout3rdBillStatusChanged(int restId, String orderNo, String status);

    /**
     * 电子发票等状态发生变化
     * @param restId 店铺id
     * @param billNo 账单号
     * @param invoiceId 发票请求 Id
     * @param invoiceDownUrls 结果发票下载 url
     */
    public void electronicInvoiceChanged(int restId, String billNo, String invoiceId, String invoiceDownUrls);

    /**
     * 账单支付成功
     * @param restId
     * @param billNo
     * @param payInfo
     */
    public void billPay(int restId, String billNo, String payInfo);

    /**
     * This has the same parameter list as wxOnlineBillStatusChanged, including billTime as an int.
     */
    void onlinePay(int restId, String billNo, int billTime, String isPay, String payAmount, String payWays);

    void close(int restId, String terminalId, String serialNO);

    void upgradeComplete(int restId, String terminalId);

    void teiminalMessageChanged(int restId, String terminalId, String message);

    /**
     * billTime is a String here, unlike the int billTime in onlinePay and
     * wxOnlineBillStatusChanged.
     */
    void tableBillHuacaiStatusChanged(int restId, String areaId, String tableName, String aliasTableName, String billNo,String billTime, String status);

}
