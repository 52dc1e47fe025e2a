/*
 * Holds the int service codes used by the remote service classes. Each subclass copies one code
 * into its own private sign field and passes it as the first argument of every request it sends.
 */
package com.velvoza.netty.service;

public class BaseRemoteService {
	public static final int bind_sign = 201;//绑定服务
	public static final int user_sign = 301;//用户服务
	public static final int table_sign = 302;//餐桌服务
	public static final int dish_category_sign = 303;//菜品种类服务
	public static final int table_area_sign = 304;//餐位区域服务
	public static final int diner_bill_sign = 305;//订单服务
	public static final int dish_sign = 306;//菜品服务
	public static final int reserve_sign = 361; //预订服务
	public static final int member_sign = 401;//会员服务
	public static final int employee_sign = 501;//员工服务
	public static final int storage_sign = 601;//仓库服务
	public static final int takeout_sign = 621;//外卖服务
	public static final int print_sign = 901;//打印服务
	public static final int take_number_sign = 1001;//取餐号服务
}
