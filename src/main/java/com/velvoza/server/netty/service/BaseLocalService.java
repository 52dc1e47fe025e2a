/*
 * Holds the integer sign constants, grouped by leading digit, that subclasses such as
 * BindLocalService inherit and can use unqualified; no logic runs here, so a value matters only to
 * code that compares against it.
 */
package com.velvoza.server.netty.service;

 //主机serverSign规则  2开头
 //前台serverSign规则  3开头
 //微信单前的serverSign规则   4开头
 // 500员工类

public class BaseLocalService {
	
	public static final int bind_sign = 201;//绑定
	public static final int user_sign = 301;//用户
	public static final int table_sign = 302;//桌台
	public static final int dish_category_sign=303;
	public static final int table_area_sign=304;
	public static final int diner_bill_sign=305;
	public static final int dish_sign=306;
	public static final int reserve_sign=361;//预定单
	public static final int member_sign=401;//会员
	public static final int employee_sign=501;//员工
	public static final int storage_sign=601;
	public static final int takeout_sign=621;
	public static final int print_sign=901;//打印服务
	public static final int take_number_sign=1001;//排号
}
