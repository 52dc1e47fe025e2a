/*
 * Turns takeout order and store-setting operations into requests sent through the TransportClient
 * singleton, all under takeout_sign (621). Each static method fills a parameter map, generates a
 * new random UUID for the request and names the remote operation with a string. The result is
 * delivered only to the SendMessageCallBack passed in. The Mt and Eleme methods come in parallel
 * pairs that differ only in that operation string. No state is kept between calls.
 */
package com.velvoza.netty.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * <p>外卖业务</p>
 *
 */
public class TakeoutRemoteService extends BaseRemoteService {

	/**
	 * Builds a paged query. A null or empty status or keyword is left out of the map entirely
	 * rather than sent as an empty value.
	 */
	public static void findByOnlineBillBranchRestAndToDayAndYesterDay(String onlineBillStatus, String keywords, int pageNumber,
			int pagzSize, SendMessageCallBack sendMessageCallBack){
		// Typed Map<String, Object> because the page numbers go in as boxed Integers, while the
		// other methods here use String-only maps.
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(onlineBillStatus)) {
			params.put("onlineBillStatus", onlineBillStatus);
		}
		if (StringUtils.isNotEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		params.put("pageNumber", pageNumber);
		// The key is spelled "pagzSize", matching the parameter name, and is sent exactly as
		// written.
		params.put("pagzSize", pagzSize);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"findByOnlineBillBranchRestAndToDayAndYesterDay",UUID.randomUUID().toString(),params, sendMessageCallBack);
	}
	/**
	 * 接单
	 *
	 * @param onlineBillType
	 * @param obId
	 * @param sendMessageCallBack
	 */
	public static void receive(String onlineBillType,String obId, SendMessageCallBack sendMessageCallBack){
		// Two string keys identify the order: onlineBillType and obId. The same pair is used again
		// by cancel and the Lite accept and refuse methods.
		Map<String, String> params = new HashMap<String, String>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"receive",UUID.randomUUID().toString(),params, sendMessageCallBack);
	}
	
	/**
	 * 取消订单
	 *
	 * @param onlineBillType
	 * @param obId
	 * @param sendMessageCallBack
	 */
	public static void cancel(String onlineBillType,String obId,String reason, SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<String, String>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		// reason is not covered by the Javadoc above but is always put in the map, even when it is
		// null.
		params.put("reason", reason);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"cancel",UUID.randomUUID().toString(),params, sendMessageCallBack);
	}
	
	/**
	 * 退款
	 *
	 * @param obId
	 * @param isRefund
	 * @param sendMessageCallBack
	 */
	public static void refund(String obId, String isRefund,SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<String, String>();
		params.put("obId", obId);
		// isRefund is forwarded as a string, with no interpretation here.
		params.put("isRefund", isRefund);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"refund",UUID.randomUUID().toString(),params, sendMessageCallBack);
	}

	/**
	 * 同步外卖数据
	 */
	public static void synTakeoutData(SendMessageCallBack sendMessageCallBack ){
		// One empty map and one callback are reused for both sends below. Each send gets its own
		// UUID, so the callback can be invoked for two separate requests.
		Map<String, String> params = new HashMap<>();
		//美团
		TransportClient.getInstance().responseRecord(takeout_sign,
				"synMtData",UUID.randomUUID().toString(),params, sendMessageCallBack);

		//饿了么
		TransportClient.getInstance().responseRecord(takeout_sign,
				"synElemeData",UUID.randomUUID().toString(),params, sendMessageCallBack);
	}

	/**
	 * 询问店铺是否营业中
	 *
	 * @param sendMessageCallBack
	 */
	public static void getMtPoiIsOpen(SendMessageCallBack sendMessageCallBack){
		// Sends an empty map rather than null. The remote operation name alone selects the query.
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"getMtPoiIsOpen",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 询问店铺是否营业中
	 *
	 * @param sendMessageCallBack
	 */
	public static void getElemePoiIsOpen(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"getElemePoiIsOpen",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺营业中
	 */
	public static void setMtPoiOpen(SendMessageCallBack sendMessageCallBack){
		// This and the following Mt/Eleme setters take no arguments; only the operation string
		// changes between them.
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setMtPoiOpen",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺营业中
	 */
	public static void setElemePoiOpen(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setElemePoiOpen",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺打烊
	 */
	public static void setMtPoiClose(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setMtPoiClose",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺打烊
	 */
	public static void setElemePoiClose(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setElemePoiClose",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 询问店铺接单方式
	 *
	 * @param sendMessageCallBack
	 */
	public static void getMtReceiveType(SendMessageCallBack sendMessageCallBack){
		// The reply carrying the receive type comes back through the callback, not as a return
		// value.
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"getMtReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 询问店铺接单方式
	 *
	 * @param sendMessageCallBack
	 */
	public static void getElemeReceiveType(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"getElemeReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺切为自动接单
	 */
	public static void setMtAutoReceiveType(SendMessageCallBack sendMessageCallBack){
		// The auto and non-auto variants below differ only by operation name. No parameter carries
		// the mode.
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setMtAutoReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺切为自动接单
	 */
	public static void setElemeAutoReceiveType(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setElemeAutoReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺切为非自动接单
	 */
	public static void setMtNonAutoReceiveType(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setMtNonAutoReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 通知店铺切为非自动接单
	 */
	public static void setElemeNonAutoReceiveType(SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		TransportClient.getInstance().responseRecord(takeout_sign,
				"setElemeNonAutoReceiveType",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 同意取消
	 *
	 * @param sendMessageCallBack
	 */
	public static void agreeCancelLite(String onlineBillType, String obId, SendMessageCallBack sendMessageCallBack){
		// Sends the same key pair as receive, identifying the order by type and id.
		Map<String, String> params = new HashMap<>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"agreeCancelLite",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 不同意取消
	 *
	 * @param sendMessageCallBack
	 */
	public static void disagreeCancelLite(String onlineBillType, String obId, String reason, SendMessageCallBack sendMessageCallBack){
		// Sends the same three keys as cancel, but under a different operation name.
		Map<String, String> params = new HashMap<>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		params.put("reason", reason);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"disagreeCancelLite",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 同意退款
	 *
	 * @param sendMessageCallBack
	 */
	public static void agreeRefundLite(String onlineBillType, String obId, List<OnlineBillDishePO> onlineBillDishes, SendMessageCallBack sendMessageCallBack){
		Map<String, String> params = new HashMap<>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		// The dish list is serialized to a JSON string with fastjson, so the map can stay String
		// to String.
		params.put("onlineBillDishes", JSON.toJSONString(onlineBillDishes));
		TransportClient.getInstance().responseRecord(takeout_sign,
				"agreeRefundLite",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}

	/**
	 * 不同意退款
	 *
	 * @param sendMessageCallBack
	 */
	public static void disagreeRefundLite(String onlineBillType, String obId, String reason, SendMessageCallBack sendMessageCallBack){
		// Mirrors disagreeCancelLite key for key; only the operation string differs.
		Map<String, String> params = new HashMap<>();
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		params.put("reason", reason);
		TransportClient.getInstance().responseRecord(takeout_sign,
				"disagreeRefundLite",UUID.randomUUID().toString(),
				params, sendMessageCallBack);
	}
}
