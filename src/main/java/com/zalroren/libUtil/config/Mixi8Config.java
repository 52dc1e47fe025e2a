/*
 * Public, non-final static settings for an Alipay payment integration: partner id, key, seller
 * account, callback URLs, debug log path, charset, MD5 signing and transport scheme. Any code can
 * overwrite these values at runtime. The log path takes its millisecond timestamp once, when the
 * class is initialized.
 */
package com.zalroren.libUtil.config;

public class Mixi8Config {

	// 合作身份者ID，以2088开头由16位纯数字组成的字符串
	public static String partner = "YOUR_PARTNER_ID";

	// 商户的私钥(Key)
	public static String key = "YOUR_KEY";

	// 商户收款的支付宝账号
	public static String seller_email = "seller@shop.example";

	// 成功收款后支付宝服务器主动通知商户服务器里指定的页面http路径,根据需要设置
	public static String notify_url = "http://www.shop.example/notifyUrl.action";

	// 支付完成后支付宝服务器通知商户服务器里指定的路径的页面,根据需要设置
	public static String return_url = "http://www.shop.example/returnUrl.action";

	// 调试用，TXT日志文件路径
	public static String log_path = "D:\\alipay_log_" + System.currentTimeMillis() + ".txt";

	// 字符编码格式 目前支持utf-8
	public static String input_charset = "UTF-8";

	//签名方式 不需修改
	public static String sign_type = "MD5";

	// 访问模式,根据自己的服务器是否支持ssl访问
	public static String transport = "http";


}
