/*
 * Sends table and table-area lookups through the shared TransportClient instance under one
 * class-wide sign. Each static method wraps its filters in a HashMap, or passes null when it takes
 * none. It then calls responseRecord with its own name as a string, a fresh random UUID string and
 * the caller's callback. No state is kept, and results arrive only through the
 * SendMessageCallBack.
 */
package com.velvoza.netty.service;

import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TableRemoteService extends BaseRemoteService{
	
	/**
	 * Same value for every table request; the method-name string is what differs.
	 */
	private final static int sign = table_sign;
	
	public static void findAll(SendMessageCallBack sendMessageCallBack){
		// No filters, so null is passed instead of a map.
		TransportClient.getInstance().responseRecord(sign,"findAll",UUID.randomUUID().toString(),null,sendMessageCallBack);
    }
	
	public static void findByAreaIdAndTabIdNotAndDinnerStatus(String areaId,String tabId,String dinnerStatus,int pageNumber,int pageSize,SendMessageCallBack sendMessageCallBack){
		
		// Filters are sent as given, and null values stay in the map as keys with null; the paging
		// ints are boxed to Integer.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("areaId", areaId);
		map.put("tabId", tabId);
		map.put("dinnerStatus", dinnerStatus);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		TransportClient.getInstance().responseRecord(sign,"findByAreaIdAndTabIdNotAndDinnerStatus",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
	
	public static void findAllTabelArea(SendMessageCallBack sendMessageCallBack){
		TransportClient.getInstance().responseRecord(sign,"findAllTabelArea",UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	public static void findTableBillRelationByObId(String obId,SendMessageCallBack sendMessageCallBack){
		
		Map<String,Object> map = new HashMap<String,Object>();
		// A lookup by one id sends a one-entry map.
		map.put("obId", obId);
		TransportClient.getInstance().responseRecord(sign,"findTableBillRelationByObId",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void findTableBillRelationByTabId(String tabId,SendMessageCallBack sendMessageCallBack){
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("tabId", tabId);
		TransportClient.getInstance().responseRecord(sign,"findTableBillRelationByTabId",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	public static void findTableOnlineBillRelationByTabId(String tabId,SendMessageCallBack sendMessageCallBack){
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("tabId", tabId);
		// Uses the same tabId key as findTableBillRelationByTabId; only the method-name string
		// differs between the two requests.
		TransportClient.getInstance().responseRecord(sign,"findTableOnlineBillRelationByTabId",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	
}
