/*
 * Builds reservation requests and hands them to the shared TransportClient instance. Each static
 * method copies its arguments into a fresh HashMap under keys named after the parameters. It then
 * calls responseRecord with the class-wide sign, its own name as a string, a new random UUID
 * string and the caller's callback. Nothing is kept between calls and nothing is returned, so
 * results arrive only through the SendMessageCallBack and no call order is required.
 */
package com.velvoza.netty.service;

import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReserveRemoteService extends BaseRemoteService{
	
	/**
	 * Every request from this class carries this same value; only the method-name string passed
	 * beside it differs between them.
	 */
	private final static int sign = reserve_sign;
	
	/*
	 * 获取预约单
	 */
    public static void getReserveBills(String keywords,String day,int pageNumber,int pageSize,SendMessageCallBack sendMessageCallBack){
    	// HashMap accepts null values, so a null keywords or day is still sent as a key with a
    	// null value rather than being left out; pageNumber and pageSize are boxed to Integer.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("keywords", keywords);
    	map.put("day", day);
    	map.put("pageNumber", pageNumber);
    	map.put("pageSize", pageSize);
    	
    	// A new random UUID is made per call, so two identical searches still go out with
    	// different identifiers.
    	TransportClient.getInstance().responseRecord(sign,"getReserveBills",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 新增预约单
     */
    public static void addReserveBill(String reserveMethod,String reserveManName,String reserveManGender,String reserveManMobile,String reserveTime,String reserveNote,int peoples,String tabId,String tabNo,SendMessageCallBack sendMessageCallBack){
    	// peoples is the only numeric field and is boxed to Integer; every other field,
    	// reserveTime included, passes through as the caller's string with no format check here.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("reserveMethod", reserveMethod);
    	map.put("reserveManName", reserveManName);
    	map.put("reserveManGender", reserveManGender);
    	map.put("reserveManMobile", reserveManMobile);
    	map.put("reserveTime", reserveTime);
    	map.put("reserveNote", reserveNote);
    	map.put("peoples", peoples);
    	map.put("tabId", tabId);
    	map.put("tabNo", tabNo);
    	
    	TransportClient.getInstance().responseRecord(sign,"addReserveBill",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 更新预约单
     */
    public static void updateReserveBill(String reserveBillId,String reserveMethod,String reserveManName,String reserveManGender,String reserveManMobile,String reserveTime,String reserveNote,int peoples,String tabId,String tabNo,SendMessageCallBack sendMessageCallBack){
    	// Same keys as addReserveBill plus reserveBillId, so an update sends the whole field set
    	// again, not only the changed values.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("reserveBillId", reserveBillId);
    	map.put("reserveMethod", reserveMethod);
    	map.put("reserveManName", reserveManName);
    	map.put("reserveManGender", reserveManGender);
    	map.put("reserveManMobile", reserveManMobile);
    	map.put("reserveTime", reserveTime);
    	map.put("reserveNote", reserveNote);
    	map.put("peoples", peoples);
    	map.put("tabId", tabId);
    	map.put("tabNo", tabNo);
    	
    	TransportClient.getInstance().responseRecord(sign,"updateReserveBill",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 取消预约单
     */
    public static void cancelReserveBill(String reserveBillId,String reaId,String reaName,SendMessageCallBack sendMessageCallBack) {
    	// reaId and reaName are passed on untouched beside the bill id.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("reserveBillId", reserveBillId);
    	map.put("reaId", reaId);
    	map.put("reaName", reaName);
    	
    	TransportClient.getInstance().responseRecord(sign,"cancelReserveBill",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 发送预约消息
     */
    public static void sendReserveBillMsg(String reserveBillId,SendMessageCallBack sendMessageCallBack) {
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("reserveBillId", reserveBillId);
    	
    	// Only the bill id is sent; the callback is the only way to learn the outcome.
    	TransportClient.getInstance().responseRecord(sign,"sendReserveBillMsg",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
}
