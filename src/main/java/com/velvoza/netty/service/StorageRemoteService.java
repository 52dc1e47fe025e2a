/*
 * Sends stock, delivery, purchase, stocktaking and material requests through the shared
 * TransportClient instance under one class-wide sign. Every method is static and stateless. It
 * packs its arguments into a HashMap, or passes null, an empty map or a single string, then calls
 * responseRecord with sign, its own name as a string, a fresh random UUID string and the caller's
 * callback, and returns nothing. Methods taking lists of detail objects first turn them into a
 * JSON string with Jackson, so the map carries text rather than objects; pandian is the exception
 * and puts its list in as is. Results come back only through the SendMessageCallBack.
 */
package com.velvoza.netty.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.PurchaseDetailsVO;
import com.zalroren.service.pojo.StorageDetailPO;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StorageRemoteService extends BaseRemoteService{

	/**
	 * Shared by every request in this class; only the method-name string tells them apart.
	 */
	private final static int sign = storage_sign;
	
    public static void findSuppliers(SendMessageCallBack sendMessageCallBack){
    	// Takes no filters, so null is passed in place of a parameter map.
    	TransportClient.getInstance().responseRecord(sign,"findSuppliers",UUID.randomUUID().toString(),null,sendMessageCallBack);
    }
	
    public static void findStorageVOs(String storageNo,String storageTime,String managerId,String state,int pageNumber,int pageSize,SendMessageCallBack sendMessageCallBack){

		// Filters are passed as given, nulls included, since HashMap accepts null values; the
		// paging ints are boxed to Integer.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("storageNo", storageNo);
		map.put("storageTime", storageTime);
		map.put("managerId", managerId);
		map.put("state", state);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		TransportClient.getInstance().responseRecord(sign,"findStorageVOs",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void findDeliveryVOs(String deliveryNo,String deliveryTime,String applicantId,String state,int pageNumber,int pageSize,SendMessageCallBack sendMessageCallBack){

		// Same shape as findStorageVOs, with applicantId in place of managerId.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("deliveryNo", deliveryNo);
		map.put("deliveryTime", deliveryTime);
		map.put("applicantId", applicantId);
		map.put("state", state);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		TransportClient.getInstance().responseRecord(sign,"findDeliveryVOs",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void findDetailsByStorage(String storageId,SendMessageCallBack sendMessageCallBack){

		Map<String,Object> map = new HashMap<String,Object>();
		// A lookup by one id sends a one-entry map.
		map.put("storageId", storageId);
		TransportClient.getInstance().responseRecord(sign,"findDetailsByStorage",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void findDetailsByDelivery(String deliveryId,SendMessageCallBack sendMessageCallBack){

		Map<String,Object> map = new HashMap<String,Object>();
		map.put("deliveryId", deliveryId);
		TransportClient.getInstance().responseRecord(sign,"findDetailsByDelivery",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void storage(String storageId,String notes,List<StorageDetailPO> req,SendMessageCallBack sendMessageCallBack){
    	ObjectMapper objectMapper = new ObjectMapper();
		// Starts as the empty string, so if Jackson cannot serialize req the request is still
		// sent, with an empty storageDetails, and the failure shows only as a printed stack trace.
		// An empty list is written as [] and a null list as null.
		String storageDetails = "";
		try {
			storageDetails = objectMapper.writeValueAsString(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("storageId", storageId);
		map.put("notes", notes);
		// The details travel as one JSON string value, not as a nested list.
		map.put("storageDetails", storageDetails);
		TransportClient.getInstance().responseRecord(sign,"storage",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void delivery(String deliveryId,String doneTime,String notes,List<DeliveryDetailPO> req,SendMessageCallBack sendMessageCallBack){
    	ObjectMapper objectMapper = new ObjectMapper();
		// Same fallback as storage: a failed write leaves deliveryDetails as the empty string and
		// the request still goes out.
		String deliveryDetails = "";
		try {
			deliveryDetails = objectMapper.writeValueAsString(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("deliveryId", deliveryId);
		map.put("notes", notes);
		map.put("deliveryDetails", deliveryDetails);
		// doneTime is put last, but HashMap keeps no insertion order, so the order of these puts
		// has no effect on the map.
		map.put("doneTime", doneTime);
		TransportClient.getInstance().responseRecord(sign,"delivery",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void deliveryByRest(String deliveryId,String deliveryType,String doneTime,String managerId,String customerId,String notes,String state,List<DeliveryDetailPO> req,SendMessageCallBack sendMessageCallBack){
    	ObjectMapper objectMapper = new ObjectMapper();
		// Same serialization and empty-string fallback as delivery; deliveryType, managerId,
		// customerId and state are added to the map.
		String deliveryDetails = "";
		try {
			deliveryDetails = objectMapper.writeValueAsString(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("deliveryId", deliveryId);
		map.put("managerId", managerId);
		map.put("customerId", customerId);
		map.put("notes", notes);
		map.put("deliveryType", deliveryType);
		map.put("state", state);
		map.put("deliveryDetails", deliveryDetails);
		map.put("doneTime", doneTime);
		TransportClient.getInstance().responseRecord(sign,"deliveryByRest",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 采购管理
     */
    public static void findPurchases(String purchaseNo,String doneTime,String supplierId,String managerId,String purchaseStatus,int pageNumber,int pagzSize,SendMessageCallBack sendMessageCallBack){

		Map<String,Object> map = new HashMap<String,Object>();
		map.put("purchaseNo", purchaseNo);
		map.put("doneTime", doneTime);
		map.put("supplierId", supplierId);
		map.put("managerId", managerId);
		map.put("purchaseStatus", purchaseStatus);
		map.put("pageNumber", pageNumber);
		// The paging key here is pagzSize, not the pageSize used by findStorageVOs and
		// findDeliveryVOs; the other pagzSize methods in this class send it the same way, so
		// renaming the parameter key changes what goes out.
		map.put("pagzSize", pagzSize);
		TransportClient.getInstance().responseRecord(sign,"findPurchases",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void findPurchaseDetails(String purchaseId,SendMessageCallBack sendMessageCallBack){

		Map<String,Object> map = new HashMap<String,Object>();
		map.put("purchaseId", purchaseId);
		TransportClient.getInstance().responseRecord(sign,"findPurchaseDetails",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    public static void purchase(String purchaseId,String purchaseType,String doneTime,String supplierId,String managerId,String purchaseStatus,String notes,List<PurchaseDetailsVO> req,SendMessageCallBack sendMessageCallBack){
    	ObjectMapper objectMapper = new ObjectMapper();
		// A failed write leaves purchaseDetails as the empty string, and the request is still
		// sent.
		String purchaseDetails = "";
		try {
			purchaseDetails = objectMapper.writeValueAsString(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("purchaseId", purchaseId);
		map.put("purchaseType", purchaseType);
		map.put("doneTime", doneTime);
		map.put("supplierId", supplierId);
		map.put("managerId", managerId);
		map.put("purchaseStatus", purchaseStatus);
		map.put("notes", notes);
		map.put("purchaseDetails", purchaseDetails);
		TransportClient.getInstance().responseRecord(sign,"purchase",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
    
    /*
     * 盘点
     */
    public static void pandian(String piId, List<PhysicalInventoryDetails> saveList,
			String notes,String state,SendMessageCallBack sendMessageCallBack) {
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("piId", piId);
		// Unlike storage, delivery and purchase, this list is put into the map as a List object
		// rather than pre-serialized to a JSON string, so how it is encoded is left to
		// responseRecord.
		map.put("saveList", saveList);
		map.put("notes", notes);
		map.put("state", state);
		TransportClient.getInstance().responseRecord(sign,"pandian",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void findPhysicalInventorys(
			String startTime, String endTime, String state, String materialId, int pageNumber,int pagzSize,
			SendMessageCallBack sendMessageCallBack) {
    	
    	Map<String,Object> map = new HashMap<String,Object>();
		// startTime and endTime are plain strings; nothing here checks that the start comes before
		// the end.
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("state", state);
		map.put("materialId", materialId);
		map.put("pageNumber", pageNumber);
		map.put("pagzSize", pagzSize);
		TransportClient.getInstance().responseRecord(sign,"findPhysicalInventorys",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void findPhysicalInventoryDetails(String piId,
			SendMessageCallBack sendMessageCallBack) {
    	
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("piId", piId);
		TransportClient.getInstance().responseRecord(sign,"findPhysicalInventoryDetails",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void findBranchMaterialByRestId(SendMessageCallBack sendMessageCallBack){
    	// No filters, so null is passed instead of a map.
    	TransportClient.getInstance().responseRecord(sign,"findBranchMaterialByRestId",UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
    
    public static void findBranchMaterialByBranchRestId(String isFixedAssets,SendMessageCallBack sendMessageCallBack){
    	Map<String,Object> map = new HashMap<String,Object>();
		// isFixedAssets is sent as a string, not as a boolean.
		map.put("isFixedAssets", isFixedAssets);
		
    	TransportClient.getInstance().responseRecord(sign,"findBranchMaterialByBranchRestId",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void findCustomers(SendMessageCallBack sendMessageCallBack){
    	
    	// No filters, so null is passed instead of a map.
    	TransportClient.getInstance().responseRecord(sign,"findCustomers",UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
    
    public static void findDeliveryTypes(SendMessageCallBack sendMessageCallBack){
    	TransportClient.getInstance().responseRecord(sign,"findDeliveryTypes",UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
    
    public static void searchBranchMaterials(String keywords,String materialId,int pageNumber,int pagzSize,SendMessageCallBack sendMessageCallBack){
    	Map<String,Object> map = new HashMap<String,Object>();
		// Both keywords and materialId go out even when null.
		map.put("keywords", keywords);
		map.put("materialId", materialId);
		map.put("pageNumber", pageNumber);
		map.put("pagzSize", pagzSize);
		
    	TransportClient.getInstance().responseRecord(sign,"searchBranchMaterials",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void searchBranchMaterialRecords(String keywords,String startDay,String endDay,String consumeType,int pageNumber,int pagzSize,SendMessageCallBack sendMessageCallBack){
    	// The date range and consumeType are passed through as strings with no check here.
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("keywords", keywords);
		map.put("startDay", startDay);
		map.put("endDay", endDay);
		map.put("consumeType", consumeType);
		map.put("pageNumber", pageNumber);
		map.put("pagzSize", pagzSize);
		
    	TransportClient.getInstance().responseRecord(sign,"searchBranchMaterialRecords",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void synCloudRmCount(SendMessageCallBack sendMessageCallBack){
    	// An empty map is sent here, not null as in findSuppliers and findCustomers.
    	Map<String,Object> map = new HashMap<String,Object>();
		
    	TransportClient.getInstance().responseRecord(sign,"synCloudRmCount",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void findRawMaterialByRmId(String rmId,SendMessageCallBack sendMessageCallBack){
    	// The rmId string itself is the payload, not an entry in a map, unlike single-id lookups
    	// such as findDetailsByStorage.
    	TransportClient.getInstance().responseRecord(sign,"findRawMaterialByRmId",UUID.randomUUID().toString(),rmId,sendMessageCallBack);
    }
    
    public static void findTodayDeliveryAndStorageVOs(SendMessageCallBack sendMessageCallBack){
    	// Again an empty map rather than null, with no filters.
    	Map<String,Object> map = new HashMap<String,Object>();
		
    	TransportClient.getInstance().responseRecord(sign,"findTodayDeliveryAndStorageVOs",UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
    
    public static void setStoreRawMaterialWarnCountByRmId(String rmId,String warnCount,SendMessageCallBack sendMessageCallBack){
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("rmId", rmId);
		// warnCount is taken and sent as a string, with no numeric parsing here.
		map.put("warnCount", warnCount);
		TransportClient.getInstance().responseRecord(sign,"setStoreRawMaterialWarnCountByRmId",UUID.randomUUID().toString(),map,sendMessageCallBack);
    }
}
