/*
 * Integer message-type codes grouped by hundreds (501, 6xx, 701, 750, 8xx), plus one string method
 * name. As interface fields they are implicitly public, static and final, and each code must stay
 * distinct from the others so messages can be told apart.
 */
package com.zalroren.libUtil.config;

public interface CloudMethodConstant {

	/**
	 * 商品购买后云端发送门店服务端
	 */
	public static final int sing_purchase_soft = 501;
		
	
	/**
	 * 后台开台预定码操作
	 */
	public static final int sing_wx_tangshi_place  = 601;
	public static final int sing_wx_yuding_place  = 611;
	
	/**
	 * 广播微信预定码更新状态
	 */
	public static final int sing_wx_kaitai = 621;
	
	/**
	 * 广播微信预加菜状态
	 */
	public static final int sing_wx_jiacai = 622;
	
	/**
	 * 广播微信请台状态
	 */
	public static final int sing_wx_qingtai = 623;

	
	public static final int sing_kt_e_invoice = 701;
	
	/**
	 * 外卖意向单，促销单进入
	 */
	public static final int takeout_3rd_online_bill_status_broad_sign = 750;
	/**
	 * String name that goes with code 750; the two are declared side by side under the same
	 * comment.
	 */
	public static final String takeout_3rd_online_bill_status_broad_sign_method = "bill_order";
	
	/**
	 * 广播微信更新后库消费明细和套餐消费明细抵扣标识
	 */
	public static final int sing_sql_command_invoice = 801;
	
	/**
	 * 广播微信更新后库表余额状态
	 */
	public static final int sing_update_command_invoice = 802;
	
	/**
	 * 广播微信计算消费金额
	 */
	public static final int sing_cal_bill_command_invoice = 803;
	
	/**
	 * 广播微信结款
	 */
	public static final int sing_pay_bill_command_invoice = 804;
	
	/**
	 * 广播微信退款
	 */
	public static final int sing_tuikuan_bill_command_invoice = 805;	
	
}
