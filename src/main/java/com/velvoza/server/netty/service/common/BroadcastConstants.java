/*
 * Holds the numeric signs and method names that tag server broadcast messages. Each sign is a
 * distinct int, and the string constants name the operation carried under a sign, so one sign can
 * cover several events.
 */
package com.velvoza.server.netty.service.common;

public class BroadcastConstants {
	/**
	 * Sign 700 is shared by three table events, told apart by the method strings kaitai, addDish
	 * and qingtai.
	 */
	public static final int table_status_broad_sign = 700;//台帐开台-加菜-清台,server广播
	public static final String table_status_broad_sign_method_kaitai = "kaitai";
	public static final String table_status_broad_sign_method = "addDish";//加菜
	public static final String table_status_broad_sign_method_qingtai = "qingtai";
	
	public static final int dish_guqing_broad_sign = 710;//沽清变更
	public static final String dish_guqing_update_broad_sign_method = "dishUpdate";//沽清变更
	public static final int wx_online_bill_status_broad_sign = 730;//(微信外卖)订单广播
	public static final int online_pay_broad_sign = 731;//外卖支付订单广播
	public static final int electronic_invoice_sign = 800; // 电子发票
	/**
	 * Sign 750 covers all eight third-party takeout events below; the bill_ method string tells
	 * the receiver which event a message carries.
	 */
	public static final int takeout_3rd_online_bill_status_broad_sign = 750;//(第三方外卖订单广播)
	public static final String takeout_3rd_order_bill_status_broad_sign_method = "bill_order";//订单提交
	public static final String takeout_3rd_confirm_bill_status_broad_sign_method = "bill_confirm_order";//订单确认接单
	public static final String takeout_3rd_apply_cancel_bill_status_broad_sign_method = "bill_apply_cancel";//申请取消订单
	public static final String takeout_3rd_cancel_bill_status_broad_sign_method = "bill_cancel";//取消订单
	public static final String takeout_3rd_remind_bill_status_broad_sign_method = "bill_remind";//催单
	public static final String takeout_3rd_apply_refund_bill_status_broad_sign_method = "bill_apply_refund";//申请订单退款
	public static final String takeout_3rd_refund_bill_status_broad_sign_method = "bill_refund";//订单退款
	public static final String takeout_3rd_ship_bill_status_broad_sign_method = "bill_ship";//配送订单更新
	/**
	 * No method constant is paired with 740 here, while 799 is paired with close.
	 */
	public static final int terminal_message_broad_sign = 740;//终端消息
	public static final int terminal_close_broad_sign = 799;//终端关窗口消息
	public static final String terminal_close_broad_sign_method_close = "close";//终端关窗口消息
	public static final int upgrade_complete_sign = 600;//升级完成消息
	 
	/**
	 * Sign 760 is paired with the method string call_pay.
	 */
	public static final int terminal_call_broad_sign = 760;//终端叫人
	public static final String terminal_call_broad_sign_pay = "call_pay";//终端叫人
}
