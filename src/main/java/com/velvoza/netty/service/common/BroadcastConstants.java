/*
 * Holds the integer signs and method-name strings used to tell broadcast messages apart. Each int
 * sign names a category of broadcast, and the string constants declared next to it name the
 * sub-actions within that category.
 */
package com.velvoza.netty.service.common;

public class BroadcastConstants {
	/**
	 * Sign 700 is grouped by name with the two method strings "addDish" and "qingtai" below.
	 */
	public final static int table_status_broad_sign = 700;
	public final static String table_status_broad_sign_method = "addDish";

	public final static String table_status_broad_sign_method_qingtai = "qingtai";

	/**
	 * Sign 710 is paired with the method string "dishUpdate".
	 */
	public final static int dish_guqing_broad_sign = 710;
	public final static String dish_guqing_update_broad_sign_method = "dishUpdate";

	public final static int wx_online_bill_status_broad_sign = 730; // 微信绿色通道状态改变广播
	public final static int online_pay_broad_sign = 731; // 在线支付广播
	public final static int electronic_invoice_sign = 800; // 电子发票
	public final static int terminal_message_broad_sign = 740;//商家和终端之间消息互发
	/**
	 * Sign 750 is the category for the seven "bill_" method strings that follow, each a separate
	 * push type.
	 */
	public final static int takeout_3rd_online_bill_status_broad_sign = 750;//第三方外卖平台的订单新产生
	public final static String takeout_3rd_order_bill_status_broad_sign_method = "bill_order";//订单产生 推送消息
	public final static String takeout_3rd_remind_bill_status_broad_sign_method = "bill_remind";//催单 推送消息
	public final static String takeout_3rd_refund_bill_status_broad_sign_method = "bill_refund";//退单 推送消息
	public final static String takeout_3rd_auto_bill_status_broad_sign_method = "bill_auto_order";//商家打开自动接单、自动打印设置 推送消息
	public final static String takeout_3rd_cancel_bill_status_broad_sign_method = "bill_cancel";//订单取消申请 推送消息
	public final static String takeout_3rd_ship_bill_status_broad_sign_method = "bill_ship";//配送中 推送消息
	public final static String takeout_3rd_complete_bill_status_broad_sign_method = "bill_complete";//已完成 推送消息
	/**
	 * Sign 799 is paired with the method string "close".
	 */
	public final static int terminal_close_broad_sign = 799;//关闭终端
	public final static String terminal_close_broad_sign_method_close ="close";

	/**
	 * 升级完成广播
	 */
	public final static int upgrade_complete_sign = 600;

	/**
	 * Sign 760 is paired with "call_pay". These values sit apart from the 700-series group above
	 * them.
	 */
	public final static int terminal_call_broad_sign = 760;
	public final static String terminal_call_broad_sign_pay ="call_pay";
}
