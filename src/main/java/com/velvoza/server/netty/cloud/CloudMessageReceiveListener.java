package com.velvoza.server.netty.cloud;

/**
 * 接收云端消息的接口
 *
 */
public interface CloudMessageReceiveListener {
	/**
	 * 软件购买消息
	 * 
	 */
	public void onPurchaseSoftReceive(CloudEnvelope cloudEnvelope);
	/**
	 * 微信堂食下单
	 * 
	 */
	public void onWXTangshiPlaceReceive(CloudEnvelope cloudEnvelope);
	/**
	 * 微信预订下单
	 * 
	 */
	public void onWXYudingPlaceReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 清台
	 * 
	 */
	public String onQingtaiReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 开台
	 * 
	 */
	public String onKaitaiReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 加菜
	 * 
	 */
	public String onJiacaiReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 第三方外卖下单
	 * 
	 */
	public void on3rdTakeoutPlaceReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 电子发票
	 * 
	 */
	public void onElectronicInvoiceReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * SQL 命令
	 * 
	 */
	public String onSqlCommandReceive(CloudEnvelope cloudEnvelope);
	
	/**
	 * 更新命令
	 * 
	 */
	public String onUpdateCommandReceive(CloudEnvelope cloudEnvelope);

	/**
	 * pos获取账单详情
	 */
	public String onGetBillInfoCommandReceive(CloudEnvelope cloudEnvelope);

	/**
	 * pos通知订单支付成功
	 */
	public String onNotifyPaySuccessCommandReceive(CloudEnvelope cloudEnvelope);
	
	

}
