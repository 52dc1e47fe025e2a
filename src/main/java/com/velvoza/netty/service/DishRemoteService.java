/*
 * Issues dish, menu and cashier-setting requests by delegating every call to the TransportClient
 * singleton. Each call passes the dish_sign code, an operation name, a new random UUID string, a
 * payload and the caller's callback. Lookups that need no input send null, single identifiers are
 * sent as bare strings, and multi-field operations such as guqing or saveUserDefinedDish pack
 * named values into a fresh HashMap. Nothing is returned or cached here, so each call is
 * independent and may be made in any order.
 */
package com.velvoza.netty.service;

import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DishRemoteService extends BaseRemoteService {
    /**
     * Every method below sends with this code, so all operations here share one service code,
     * including payment types and cash settings.
     */
    private static final int sign = dish_sign;

    /**
     * Parameterless lookups like this one differ only in the operation name string, which is sent
     * exactly as written; the payload is null.
     */
    public static void findDishTaste(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishTaste", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    public static void findSpeOpReason(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findSpeOpReason", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    public static void findDishAvoidfood(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishAvoidfood", UUID.randomUUID().toString(), null,
                                                   sendMessageCallBack);
    }
    
    public static void findDishUnit(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishUnit", UUID.randomUUID().toString(), null,
                                                   sendMessageCallBack);
    }
    
    public static void findDishUnitAssist(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishUnitAssist", UUID.randomUUID().toString(), null,
                                                   sendMessageCallBack);
    }

    public static void findDishCategorys(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishCategorys", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }

    public static void findDishMaterials(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishMaterials", UUID.randomUUID().toString(), null,
                sendMessageCallBack);
    }
    
    /**
     * The id is turned into a string by concatenation, so 12 becomes "12", and a null branchRestId
     * is sent as the text "null" rather than as a null payload.
     */
    public static void findDishShowCategorys(Integer branchRestId, SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishShowCategorys", UUID.randomUUID().toString(), branchRestId + "",
                sendMessageCallBack);
    }

    /**
     * findDishs and findAllDishs are separate operation names with identical arguments; the name
     * chosen, not any parameter, decides the request.
     */
    public static void findDishs(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishs", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }
    
    public static void findAllDishs(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findAllDishs", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }
    
    public static void findDishAssists(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishAssists", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }

    /**
     * Payment types, cash discount and cash settings are requested under the dish code as well,
     * with null payloads.
     */
    public static void findPaymentTypes(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findPaymentTypes", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }

    public static void findCashDiscount(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findCashDiscount", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }
    public static void findCashSetting(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findCashSetting", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }
    public static void findDishesEstimate(SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishesEstimate", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }
    
    /**
     * The dish id is the whole payload, a bare string rather than a map entry.
     */
    public static void findDishEstimateByDishId(String dishesId,SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "findDishEstimateByDishId", UUID.randomUUID().toString(), dishesId, sendMessageCallBack);
    }
    
    /**
     * dishesId and num go into one map. num is boxed, so a literal 5 becomes Integer 5, and a null
     * count is stored as a null value instead of failing.
     */
    public static void guqing(String dishesId,Integer num,SendMessageCallBack sendMessageCallBack) {
    	Map<String,Object> params = new HashMap<String,Object>();
        params.put("dishesId", dishesId);
        params.put("num", num);
        TransportClient.getInstance().responseRecord(sign, "guqing", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
    
    /**
     * Takes only the dish id, sent bare like findDishEstimateByDishId, so no count is carried.
     */
    public static void cancelGuqing(String dishesId,SendMessageCallBack sendMessageCallBack) {
        TransportClient.getInstance().responseRecord(sign, "cancelGuqing", UUID.randomUUID().toString(), dishesId, sendMessageCallBack);
    }
    
    /**
     * All six fields, price and isOnsale included, are kept as strings exactly as passed, with no
     * parsing or validation here; a price of "12.50" is sent as that text.
     */
    public static void saveUserDefinedDish(String dishName,String price,String categoryId,String unitId,String isOnsale,String notes,SendMessageCallBack sendMessageCallBack) {
    	 Map<String,Object> params = new HashMap<String,Object>();
    	 params.put("dishName", dishName);
    	 params.put("price", price);
    	 params.put("categoryId", categoryId);
    	 params.put("unitId", unitId);
    	 params.put("isOnsale", isOnsale);
    	 params.put("notes", notes);
         TransportClient.getInstance().responseRecord(sign, "saveUserDefinedDish", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
    
    /**
     * Sends dishesId, daId and price together in one map, with price again an unparsed string.
     */
    public static void saveRulingPricedDish(String dishesId, String daId, String price,SendMessageCallBack sendMessageCallBack) {
    	 Map<String,Object> params = new HashMap<String,Object>();
    	 params.put("dishesId", dishesId);
    	 params.put("daId", daId);
    	 params.put("price", price);
         TransportClient.getInstance().responseRecord(sign, "saveRulingPricedDish", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
    
    /**
     * Here dishesId is wrapped in a map under the key dishesId, whereas findDishEstimateByDishId
     * and cancelGuqing send the same kind of id as a bare string.
     */
    public static void findSetDishesByDishesId(String dishesId,SendMessageCallBack sendMessageCallBack) {
    	Map<String,Object> params = new HashMap<String,Object>();
   	 	params.put("dishesId", dishesId);
        TransportClient.getInstance().responseRecord(sign, "findSetDishesByDishesId", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
    
    /**
     * sdId is wrapped the same way, as the single entry of a fresh map.
     */
    public static void findSetReplaceDishesBySdId(String sdId,SendMessageCallBack sendMessageCallBack) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("sdId", sdId);
        TransportClient.getInstance().responseRecord(sign, "findSetReplaceDishesBySdId", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
    
    /**
     * Builds the same dishesId and num map as guqing; only the operation name differs, and that
     * name is what tells the two requests apart.
     */
    public static void guqingTakeoutPlatform(String dishesId,Integer num,SendMessageCallBack sendMessageCallBack) {
    	 Map<String,Object> params = new HashMap<String,Object>();
    	 params.put("dishesId", dishesId);
    	 params.put("num", num);
         TransportClient.getInstance().responseRecord(sign, "guqingTakeoutPlatform", UUID.randomUUID().toString(), params,sendMessageCallBack);
    }
}
