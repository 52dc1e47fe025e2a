/*
 * Builds printer-related requests in the same shape as the member service. Each static method
 * fills a HashMap with its arguments under keys equal to the parameter names and hands it to
 * TransportClient.responseRecord. The call also gets the constant sign, the method's own name as
 * operation string, a new random UUID string and the caller's callback. saveCashPrinter alone
 * transforms input, turning five footnote arguments into one JSON string with Jackson before
 * adding it. Three parameterless queries pass null instead of a map, and nothing is stored between
 * calls.
 */
package com.velvoza.netty.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PrinterRemoteService extends BaseRemoteService {

    /**
     * First argument of every call here, shared by all printer operations, which differ only in
     * their operation-name string. It is a separate value from the 401 that MemberRemoteService
     * passes.
     */
    private final static int sign = print_sign;

    /**
     * branchRestId is an int and is boxed to Integer, while restId in other methods is a String.
     * The paging ints are not range-checked, and the size key is spelled "pagzSize" as in
     * MemberRemoteService.
     */
    public static void list(int branchRestId, int pageNumber,int pagzSize, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("branchRestId",branchRestId);
        map.put("pageNumber",pageNumber);
        map.put("pagzSize",pagzSize);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "list", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Passes null, not an empty map, as the parameter argument. findPrinters, lookupPrintServices
     * and findByFrontDesc are the only methods in either service that do, so responseRecord
     * receives both forms.
     */
    public static void findPrinters( SendMessageCallBack sendMessageCallBack){
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findPrinters", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }

    public static void lookupPrintServices( SendMessageCallBack sendMessageCallBack){
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "lookupPrintServices", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }

    /**
     * restId stays a String here, unlike the int branchRestId that findBranchTableAreas sends.
     */
    public static void findDisheCategorys(String restId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("restId",restId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findDisheCategorys", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    public static void findBranchTableAreas(int branchRestId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("branchRestId",branchRestId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findBranchTableAreas", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Apart from the footnotes, every argument goes straight into the map. That includes the four
     * margins and printTimes as Strings and tableAreaIdList as the caller's own List object.
     * isAllArea and tableAreaIdList are both sent with no check here that they agree.
     */
    public static void saveCashPrinter(String printerId, String restId, int branchRestId, String status, String mode,
                                       String sysName, String marginUp, String marginDown, String marginLeft, String marginRight,
                                       String netPrintIp, String name, String isUseDrawer, String ip, String isAllArea, List<String> tableAreaIdList,
                                       String isPrintCallNo, String isPrintCardHis, String printTimes, String printTimesRecharge,
                                       String template, String title, String notes, String footNote1, String footNote2,
                                       String footNote3, String footNote4, String footNote5, String footImgUrl, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        map.put("restId",restId);
        map.put("branchRestId",branchRestId);
        map.put("status",status);
        map.put("mode",mode);
        map.put("sysName",sysName);
        map.put("marginUp",marginUp);
        map.put("marginDown",marginDown);
        map.put("marginLeft",marginLeft);
        map.put("marginRight",marginRight);
        map.put("netPrintIp",netPrintIp);
        map.put("name",name);
        map.put("isUseDrawer",isUseDrawer);
        map.put("ip",ip);
        map.put("isAllArea",isAllArea);
        map.put("tableAreaIdList",tableAreaIdList);
        map.put("isPrintCallNo",isPrintCallNo);
        map.put("isPrintCardHis",isPrintCardHis);
        map.put("printTimes",printTimes);
        map.put("printTimesRecharge",printTimesRecharge);
        map.put("template",template);
        map.put("title",title);
        map.put("notes",notes);
        // LinkedHashMap keeps insertion order, so the JSON lists footNote1 through footNote5 in
        // that order; a plain HashMap could emit them in any order.
        LinkedHashMap<String, Object> footNoteMap = new LinkedHashMap<>();
        footNoteMap.put("footNote1",footNote1);
        footNoteMap.put("footNote2",footNote2);
        footNoteMap.put("footNote3",footNote3);
        footNoteMap.put("footNote4",footNote4);
        footNoteMap.put("footNote5",footNote5);
        // Wrapping the single map in a one-element list makes the serialized form a JSON array
        // holding one object. For example, footNote1="A" with the rest null gives
        // [{"footNote1":"A","footNote2":null,...}], since a default ObjectMapper writes null map
        // values.
        List<LinkedHashMap<String, Object>> list = new ArrayList<>();
        list.add(footNoteMap);
        String footNote = "";
        // A new ObjectMapper is created on every call and used only for this list.
        ObjectMapper objectMapper = new ObjectMapper();
        // If serialization throws, the stack trace is printed and footNote keeps the value
        // assigned before the try. That value is still put into the map and the request still goes
        // to responseRecord.
        try {
            footNote = objectMapper.writeValueAsString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // footNote goes in as a String, unlike tableAreaIdList, which stays a List object in the
        // same map.
        map.put("footNote",footNote);
        map.put("footImgUrl",footImgUrl);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "saveCashPrinter", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Shares the core keys of saveCashPrinter: ids, status, mode, sysName, the four margins,
     * netPrintIp, name, area selection, isPrintCallNo, printTimes, template and notes. It has no
     * ip, isUseDrawer, title or footnote entries, and adds dish-category selection plus
     * isOneBillOneTimes and isPrintHuacaiCode. Both lists are put as passed, with no JSON
     * conversion.
     */
    public static void saveKitchenPrinter(String printerId, String restId, int branchRestId, String status, String mode,
                                          String sysName, String marginUp, String marginDown, String marginLeft, String marginRight,
                                          String netPrintIp, String name, String isAllDishe, List<String> disheCategoryIdList,
                                          String isAllArea, List<String> tableAreaIdList, String isPrintCallNo, String isOneBillOneTimes,
                                          String isPrintHuacaiCode, String printTimes, String template, String notes, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        map.put("restId",restId);
        map.put("branchRestId",branchRestId);
        map.put("status",status);
        map.put("mode",mode);
        map.put("sysName",sysName);
        map.put("marginUp",marginUp);
        map.put("marginDown",marginDown);
        map.put("marginLeft",marginLeft);
        map.put("marginRight",marginRight);
        map.put("netPrintIp",netPrintIp);
        map.put("name",name);
        map.put("isAllArea",isAllArea);
        map.put("tableAreaIdList",tableAreaIdList);
        map.put("isAllDishe",isAllDishe);
        map.put("disheCategoryIdList",disheCategoryIdList);
        map.put("isPrintCallNo",isPrintCallNo);
        map.put("isOneBillOneTimes",isOneBillOneTimes);
        map.put("isPrintHuacaiCode",isPrintHuacaiCode);
        map.put("printTimes",printTimes);
        map.put("template",template);
        map.put("notes",notes);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "saveKitchenPrinter", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Carries neither mode, template nor printTimes, and only two margins, marginUp and
     * marginLeft. The area and dish-category selection keys mirror the kitchen printer's.
     */
    public static void saveLabelPrinter(String printerId, String restId, int branchRestId,
                                        String status, String sysName, String netPrintIp, String name,
                                        String isAllDishe, List<String> disheCategoryIdList,
                                        String isAllArea, List<String> tableAreaIdList, String marginUp,
                                        String marginLeft, String notes, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        map.put("restId",restId);
        map.put("branchRestId",branchRestId);
        map.put("status",status);
        map.put("sysName",sysName);
        map.put("netPrintIp",netPrintIp);
        map.put("name",name);
        map.put("isAllArea",isAllArea);
        map.put("tableAreaIdList",tableAreaIdList);
        map.put("isAllDishe",isAllDishe);
        map.put("disheCategoryIdList",disheCategoryIdList);
        map.put("marginUp",marginUp);
        map.put("marginLeft",marginLeft);
        map.put("notes",notes);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "saveLabelPrinter", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Only printerId identifies what is removed; no restId or branchRestId is sent.
     */
    public static void delete(String printerId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "delete", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * balance, memberIntegral and cardIssueTime arrive as Strings and are forwarded unchanged, so
     * whatever text the caller built is what gets printed.
     */
    public static void printMemberCardInfo(String branchRestName, String printerId,String cardNo
            ,String cardClassName,String balance,String memberIntegral,String cardStatusName,String cardIssueTime, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("branchRestName",branchRestName);
        map.put("printerId",printerId);
        map.put("cardNo",cardNo);
        map.put("cardClassName",cardClassName);
        map.put("balance",balance);
        map.put("memberIntegral",memberIntegral);
        map.put("cardStatusName",cardStatusName);
        map.put("cardIssueTime",cardIssueTime);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "printMemberCardInfo", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * The smallest print request: only branchRestName and printerId, the same two keys that lead
     * printMemberCardInfo and printBill.
     */
    public static void printTest(String branchRestName, String printerId, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("branchRestName",branchRestName);
        map.put("printerId",printerId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "printTest", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Only the billId is sent; the bill content itself is not assembled here.
     */
    public static void printBill(String branchRestName, String printerId, String billId,SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("branchRestName",branchRestName);
        map.put("printerId",printerId);
        map.put("billId",billId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "printBill", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Unlike the footnotes in saveCashPrinter, the DisheSalesDetailVo list goes into the map as
     * objects, not as a pre-serialized string. startTime, endTime and operationTime are Strings
     * with no format check, and an empty or null list is put as given.
     */
    public static void printDisheSales(String printerId,String salesType,String startTime,String endTime
            ,String categoryName,List<DisheSalesDetailVo> disheSalesDetailVos,String operatorName,String operationTime, SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        map.put("salesType",salesType);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("categoryName",categoryName);
        map.put("disheSalesDetailVos",disheSalesDetailVos);
        map.put("operatorName",operatorName);
        map.put("operationTime",operationTime);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "printDisheSales", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }

    /**
     * Sends null as the parameter argument, like findPrinters and lookupPrintServices.
     */
    public static void findByFrontDesc(SendMessageCallBack sendMessageCallBack){
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "findByFrontDesc", UUID.randomUUID().toString(), null, sendMessageCallBack);
    }

    /**
     * Uses the same printerId and billId keys as printBill but omits branchRestName.
     */
    public static void printCreditPay(String printerId,String billId,SendMessageCallBack sendMessageCallBack){
        Map<String, Object> map = new HashMap<>();
        map.put("printerId",printerId);
        map.put("billId",billId);
        TransportClient transportClient = TransportClient.getInstance();
        transportClient.responseRecord(sign, "printCreditPay", UUID.randomUUID().toString(), map, sendMessageCallBack);
    }
}
