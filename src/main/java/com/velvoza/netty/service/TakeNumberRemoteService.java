/*
 * Turns each take-number operation into a request sent through the shared TransportClient
 * singleton. Every method builds its parameter map, then calls responseRecord with the fixed sign
 * 1001, the operation name as text, a freshly generated random UUID and the map. The outcome goes
 * only to the SendMessageCallBack the caller supplied, since nothing is returned. The methods are
 * static, share no state except the sign constant, and need no particular call order.
 */
package com.velvoza.netty.service;

import com.alibaba.fastjson.JSONObject;
import com.zalroren.libUtil.vo.PrintTakeNumber;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TakeNumberRemoteService extends BaseRemoteService{
	
	/**
	 * Every request from this class carries 1001, so the method-name string is what tells them
	 * apart.
	 */
	private static final int sign = take_number_sign;
	
	public static void getBranchOfferTables(SendMessageCallBack sendMessageCallBack){
		// Sends null as the parameter map instead of an empty map, because this request has no
		// arguments.
		TransportClient.getInstance().responseRecord(sign,
				"getBranchOfferTables",UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * offerIdCondition is sent again by the save methods below as well.
	 */
	public static void refreshBranchOfferTable(String offerIdCondition,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("offerIdCondition", offerIdCondition);
		TransportClient.getInstance().responseRecord(sign,
				"refreshBranchOfferTable",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * All four values, including the people count, travel as strings; nothing is validated here,
	 * so null values go into the HashMap as they are.
	 */
	public static void saveBranchOfferTablePeople(String offerIdSelect,String phone,String peoples,String offerIdCondition,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("offerIdSelect",offerIdSelect);
		map.put("phone",phone);
		map.put("peoples",peoples);
		map.put("offerIdCondition",offerIdCondition);
		TransportClient.getInstance().responseRecord(sign,
				"saveBranchOfferTablePeople",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void saveCancel(String offerPeopleId,String offerIdCondition,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("offerPeopleId",offerPeopleId);
		map.put("offerIdCondition",offerIdCondition);
		TransportClient.getInstance().responseRecord(sign,
				"saveCancel",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void saveInto(String offerPeopleId,String offerIdCondition,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("offerPeopleId",offerPeopleId);
		map.put("offerIdCondition",offerIdCondition);
		TransportClient.getInstance().responseRecord(sign,
				"saveInto",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void saveIsPrompt(String offerPeopleId,String offerIdCondition,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("offerPeopleId",offerPeopleId);
		map.put("offerIdCondition",offerIdCondition);
		TransportClient.getInstance().responseRecord(sign,
				"saveIsPrompt",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * status is passed as a string rather than a flag, and is forwarded without checking.
	 */
	public static void saveTakeNumberPrinter(String printerId,String status,String sysName,String name,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("printerId",printerId);
		map.put("status",status);
		map.put("sysName",sysName);
		map.put("name",name);
		TransportClient.getInstance().responseRecord(sign,
				"saveTakeNumberPrinter",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void printTakeNumber(PrintTakeNumber printTakeNumber,SendMessageCallBack sendMessageCallBack){
		Map<String,Object> map = new HashMap<String,Object>();
		// The object is serialized to a JSON string with fastjson, so the map holds one string
		// value under "printTakeNumber" rather than the object itself.
		String printTakeNumberJson = JSONObject.toJSONString(printTakeNumber);
		map.put("printTakeNumber", printTakeNumberJson);
		TransportClient.getInstance().responseRecord(sign,
				"printTakeNumber",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
}
