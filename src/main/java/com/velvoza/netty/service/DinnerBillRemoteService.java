/*
 * Turns each bill, dish, payment, online-order and report action into a single hand-off to the
 * TransportClient singleton's responseRecord. Each call passes five things: the class marker sign,
 * an operation name written as a string literal, a fresh random UUID string, a payload, and the
 * caller's callback, unchanged. Most payloads are a new HashMap keyed by parameter name. A few are
 * a bare String, a whole DinerBill, or null. No method returns anything and none keeps state
 * between calls, so calls can be made in any order, and any outcome can only reach the caller
 * through the callback or through side effects inside responseRecord.
 */
package com.velvoza.netty.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.zalroren.service.pojo.SetDishePO;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 账单相关的远程服务
 */
public class DinnerBillRemoteService extends BaseRemoteService{
	/**
	 * 标记调用在哪个类里面的签名
	 */
	private static final int sign = diner_bill_sign;
	/**
	 * 获取我当前接单的总数
	 */
	public static void getAllCountByWaiting(SendMessageCallBack sendMessageCallBack) {
		// Passes null as the payload because the operation takes no arguments; the operation name
		// and the shared sign are the only selectors. A new UUID is generated on every call, so
		// two calls never pass the same id argument.
		TransportClient.getInstance().responseRecord(sign, "getAllCountByWaiting", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}

	/**
	 * Unlike most methods here, it leaves out the text filters when they are blank, so the map can
	 * shrink to just the two paging entries.
	 */
	public static void findBranchRestOnlineBillsByTypeAndStatus(String onlineBillStatus, String keywords, String timeType,
			int pageNumber, int pageSize, SendMessageCallBack sendMessageCallBack) {
		// HashMap keeps no insertion order and accepts null values, so the receiving side can only
		// look entries up by their exact key strings; reordering the put calls changes nothing.
		Map<String, Object> map = new HashMap<String, Object>();
		// StringUtils.isNotEmpty is false for both null and zero-length text, so either case
		// leaves the key out of the map instead of sending a null value. For example, with status
		// null, keywords "a" and timeType null, the map holds only keywords, pageNumber and the
		// page size.
		if(StringUtils.isNotEmpty(onlineBillStatus))
			map.put("onlineBillStatus", onlineBillStatus);
		if(StringUtils.isNotEmpty(keywords))
			map.put("keywords", keywords);
		if(StringUtils.isNotEmpty(timeType))
			map.put("timeType", timeType);
		// The paging ints are always added and are autoboxed to Integer; no range check happens
		// here, so zero or negative page numbers are passed through as they are.
		map.put("pageNumber", pageNumber);
		map.put("pagzSize", pageSize);
		TransportClient.getInstance().responseRecord(sign, "findBranchRestOnlineBillsByTypeAndStatus", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Every key is put unconditionally, so a null keywords argument is sent as a key with a null
	 * value rather than being left out as in findBranchRestOnlineBillsByTypeAndStatus.
	 */
	public static void findMtOnlineBills(String keywords, int pageNumber, int pageSize,SendMessageCallBack sendMessageCallBack){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keywords", keywords);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);	
		TransportClient.getInstance().responseRecord(sign, "findMtOnlineBills", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * The payload has exactly the same three keys as findMtOnlineBills; only the operation name
	 * string passed to responseRecord differs.
	 */
	public static void findElemeOnlineBills(String keywords, int pageNumber, int pageSize,SendMessageCallBack sendMessageCallBack){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keywords", keywords);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);	
		TransportClient.getInstance().responseRecord(sign, "findElemeOnlineBills", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Wraps the single obId in a map; some lookups below (findDinerBillByBillId and similar) send
	 * the id as a bare String instead, so the payload shape depends on which operation is called.
	 */
	public static void findOnlineBillByObId(String obId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("obId", obId);	
		TransportClient.getInstance().responseRecord(sign, "findOnlineBillByObId", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Sends no payload, in contrast to setSaomaStatus, which carries the new value under the key
	 * status.
	 */
	public static void getSaomaStatus(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "getSaomaStatus", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}

	/**
	 * The status text is forwarded without checks; a null status still produces a map with one
	 * entry whose value is null.
	 */
	public static void setSaomaStatus(String status, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", status);	
		TransportClient.getInstance().responseRecord(sign, "setSaomaStatus", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Reads a value without arguments, like getSaomaStatus, but passes an empty map rather than
	 * null.
	 */
	public static void getSelfOrderDesc(SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The payload is a HashMap with no entries, not null, so whatever consumes it receives a
		// map object even though nothing is in it.
		TransportClient.getInstance().responseRecord(sign, "getSelfOrderDesc", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Forwards the caller's text under newCode as the only entry; no format check is made here.
	 */
	public static void setSelfOrderPlaceCode(String newCode, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("newCode", newCode);
		TransportClient.getInstance().responseRecord(sign, "setSelfOrderPlaceCode", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Pairs the bill with a reaId; the same billId plus reaId pair is also used by fanjiezhang,
	 * and miandan adds printing fields to it.
	 */
	public static void chedan(String billId, String reaId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("reaId", reaId);
		TransportClient.getInstance().responseRecord(sign, "chedan", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Beyond billId and reaId, this carries branchRestName and printerId, the same two printing
	 * fields that prePay, takeoutSend and printOnlineBill carry.
	 */
	public static void miandan(String branchRestName, String printerId, String billId, String reaId,SendMessageCallBack sendMessageCallBack) { 
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		params.put("billId", billId);
		params.put("reaId", reaId);
		TransportClient.getInstance().responseRecord(sign, "miandan", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Its map has exactly the same two keys as chedan; only the operation name differs, so a
	 * swapped name would still pass the same data.
	 */
	public static void fanjiezhang(String billId, String reaId, SendMessageCallBack sendMessageCallBack) { 
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("reaId", reaId);
		TransportClient.getInstance().responseRecord(sign, "fanjiezhang", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * All flag arguments such as isPayPrint, isForcePay and isFastfoodBillPrint are Strings and
	 * are put as given, so their allowed values are decided outside this method.
	 */
	public static void saveDinnerBill(String isPayPrint,
			String isForcePay, String billId, String branchRestName,
			String printerId, RestMemberCardPO restMemberCardPO,
			String isFastfoodBillPrint, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isPayPrint", isPayPrint);
		params.put("isForcePay", isForcePay);
		params.put("billId", billId);
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		// The member card is optional; when it is null, the restMemberCardPOContent key is never
		// added, rather than being added with a null value.
		if (restMemberCardPO != null) {
			// The card object is turned into a JSON String here, so the map holds text under
			// restMemberCardPOContent instead of the object itself.
			String restMemberCardPOContent = JsonMapper.nonEmptyMapper().toJson(restMemberCardPO);
			params.put("restMemberCardPOContent", restMemberCardPOContent);
		}
		params.put("isFastfoodBillPrint", isFastfoodBillPrint);
		TransportClient.getInstance().responseRecord(sign, "saveDinnerBill", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Carries the same bill and printing triple as the first fields of saveDinnerBill, but none of
	 * its flags or the member card.
	 */
	public static void prePay(String billId, String branchRestName,
			String printerId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		TransportClient.getInstance().responseRecord(sign, "prePay", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Adds one dish by sending the whole DinerBill as the payload, not a map.
	 */
	public static void jiacai(DinerBill dinerBill,
			DinerBillDishe dinerBillDishe, SendMessageCallBack sendMessageCallBack) {
		// A fresh list holding only the given dish is built, so the bill that is sent always
		// carries exactly one dish entry; a null dish becomes a single null element.
		List<DinerBillDishe> dinerBillDishes = new ArrayList<DinerBillDishe>();
		dinerBillDishes.add(dinerBillDishe);
		// This overwrites the dish list on the caller's own DinerBill object, so any dishes it
		// held before are detached from it after the call. A null dinerBill throws
		// NullPointerException here, before anything is handed to responseRecord.
		dinerBill.setDinerBillDishes(dinerBillDishes);
		TransportClient.getInstance().responseRecord(sign, "jiacai", UUID.randomUUID().toString(), dinerBill, sendMessageCallBack);
	}

	/**
	 * setDishePOs is placed in the map as a List object, not converted to a JSON String, unlike
	 * the OnlineBillDishePO lists that receive and saveOnlineBill serialize first.
	 */
	public static void editDinnerBillDisheSet(String billId,
			String parentBdId, List<SetDishePO> setDishePOs,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("parentBdId", parentBdId);
		params.put("setDishePOs", setDishePOs);
		TransportClient.getInstance().responseRecord(sign, "editDinnerBillDisheSet", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Identifies one dish line by bdId inside billId; cuicai and huacai build the same two-key map
	 * under other operation names.
	 */
	public static void deleteBillDish(String billId, String bdId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		TransportClient.getInstance().responseRecord(sign, "deleteBillDish", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Adds reaId to the billId and bdId pair that identifies one dish line.
	 */
	public static void zengcai(String billId, String bdId, String reaId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("reaId", reaId);
		TransportClient.getInstance().responseRecord(sign, "zengcai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Targets the whole bill by billId plus branchRestName, whereas cuicai below targets a single
	 * dish line through bdId.
	 */
	public static void cuicaiAll(String billId, String branchRestName, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("branchRestName", branchRestName);
		TransportClient.getInstance().responseRecord(sign, "cuicaiAll", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same billId and bdId map shape as deleteBillDish; only the operation name tells them apart.
	 */
	public static void cuicai(String billId, String bdId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		TransportClient.getInstance().responseRecord(sign, "cuicai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * cancelNum and isXiaoHao are Strings here, not numbers or booleans, so any parsing of the
	 * quantity or flag happens after the hand-off.
	 */
	public static void tuicai(String billId, String bdId, String waiterName,
			String cancelNum, String reaId, String isXiaoHao,
			SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("waiterName", waiterName);
		params.put("cancelNum", cancelNum);
		params.put("reaId", reaId);
		params.put("isXiaoHao", isXiaoHao);
		TransportClient.getInstance().responseRecord(sign, "tuicai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends only the bill and dish-line ids; it carries no quantity or waiter, unlike tuicai.
	 */
	public static void huacai(String billId, String bdId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		TransportClient.getInstance().responseRecord(sign, "huacai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The float count is autoboxed to Float in the map, so fractional amounts pass through
	 * unchanged; for example, 1.5f is stored as the Float 1.5.
	 */
	public static void changDishCount(String billId, String bdId, float count, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("count", count);
		TransportClient.getInstance().responseRecord(sign, "changDishCount", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Carries only billId; no dish-line id is sent, so the operation works at the level of the
	 * whole bill.
	 */
	public static void cancelDish(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "cancelDish", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Each note group is sent as a separate id field and name field (jikou, kouwei), plus laduId
	 * and a free-text billCookNote; all values are forwarded even when null.
	 */
	public static void dishNotes(String billId, String bdId,
			String jikouArrayId, String jikouArrayname, String kouweiArrayId,
			String kouweiArrayname, String laduId, String billCookNote,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("jikouArrayId", jikouArrayId);
		params.put("jikouArrayname", jikouArrayname);
		params.put("kouweiArrayId", kouweiArrayId);
		params.put("kouweiArrayname", kouweiArrayname);
		params.put("laduId", laduId);
		params.put("billCookNote", billCookNote);
		TransportClient.getInstance().responseRecord(sign, "dishNotes", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends only the kouwei id and name pair from the larger dishNotes map, under its own
	 * operation name.
	 */
	public static void dishNotesTaste(String billId, String bdId,
			String kouweiArrayId, String kouweiArrayname,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("kouweiArrayId", kouweiArrayId);
		params.put("kouweiArrayname", kouweiArrayname);
		TransportClient.getInstance().responseRecord(sign, "dishNotesTaste", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Reads back notes for one dish line using the same billId and bdId pair that dishNotes writes
	 * with.
	 */
	public static void findNotes(String billId, String bdId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("bdId", bdId);
		TransportClient.getInstance().responseRecord(sign, "findNotes", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Passes the operation name xiadan, the same one used by the xiadan method, but with the
	 * takeout delivery fields added to billId and xiadan_print.
	 */
	public static void takeoutXiadan(String billId, String xiadan_print,
			String sendAddress, String contactName, String mobile,
			String sendTime, String isSelfPick, String drewbill,SendMessageCallBack sendMessageCallBack) { 
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("xiadan_print", xiadan_print);
		params.put("sendAddress", sendAddress);
		params.put("contactName", contactName);
		params.put("mobile", mobile);
		params.put("sendTime", sendTime);
		params.put("isSelfPick", isSelfPick);
		params.put("drewbill", drewbill);
		// Because the name is shared, the receiving side sees both shapes under xiadan and can
		// only tell them apart by which keys are present, such as sendAddress.
		TransportClient.getInstance().responseRecord(sign, "xiadan", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Plain two-key form of the xiadan operation; takeoutXiadan sends this same pair plus delivery
	 * details.
	 */
	public static void xiadan(String billId, String xiadan_print, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("xiadan_print", xiadan_print);
		TransportClient.getInstance().responseRecord(sign, "xiadan", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * money is passed as a String, so no rounding or numeric parsing happens in this class; the
	 * credit member name and mobile are included even when null.
	 */
	public static void savePaymentInfo(String billId, String cptId,
			String money, String credit_member_name,
			String credit_member_mobile,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("cptId", cptId);
		params.put("money", money);
		params.put("credit_member_name", credit_member_name);
		params.put("credit_member_mobile", credit_member_mobile);
		TransportClient.getInstance().responseRecord(sign, "savePaymentInfo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The member price flag and discount id arrive as Strings and are forwarded as they are,
	 * alongside billId.
	 */
	public static void getNeedMoney(String billId,String mcCardIsCanMemberPrice, String mcDiscountId,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("mcCardIsCanMemberPrice", mcCardIsCanMemberPrice);
		params.put("mcDiscountId", mcDiscountId);
		TransportClient.getInstance().responseRecord(sign, "getNeedMoney", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * @param billId 账单ID
	 * @param needMoney 现在需要支付的钱
	 * @param daId 优惠劵关系表ID
	 * @param deductionNum 优惠劵的面值
	 */
	public static void refreshDeductionNeedMoney(String billId,
			String needMoney, String daId, String deductionNum,SendMessageCallBack sendMessageCallBack) {
		// All amounts, including needMoney and deductionNum, stay Strings in the map; no
		// arithmetic on them happens here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("needMoney", needMoney);
		params.put("daId", daId);
		params.put("deductionNum", deductionNum);
		TransportClient.getInstance().responseRecord(sign, "refreshDeductionNeedMoney", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Like refreshDeductionNeedMoney, but it carries a voucher id (mdvId), its type, and two price
	 * fields, all unparsed Strings.
	 */
	public static void refreshCashNeedMoney(String billId, String needMoney, String mdvId,String voucherType,String achievePrice, String exchangePrice, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("needMoney", needMoney);
		params.put("voucherType", voucherType);
		params.put("mdvId", mdvId);
		params.put("achievePrice", achievePrice);
		params.put("exchangePrice", exchangePrice);
		TransportClient.getInstance().responseRecord(sign, "refreshCashNeedMoney", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}
	/**
	 * Builds the largest map in the class, with sixteen entries; crmDiscount is an Integer object,
	 * so a null argument is stored as a null value rather than failing on unboxing.
	 */
	public static void saveMemberPaymentInfo(String billId, String cptId,
			String mbId, String mcId, String mcclassId,
			String mcCardIsCanIntegral, String mcCardIsCanMemberPrice,
			String cardNo, String memberIntegral, String mcDiscountId,
			Integer crmDiscount, String money, String giveMoney,
			String childCptId, String mobile, String memberCardType,SendMessageCallBack sendMessageCallBack) {
		// The keys are put in a different order from the parameter list, for example
		// memberCardType before mcCardIsCanIntegral, which has no effect because HashMap keeps no
		// order.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("cptId", cptId);
		params.put("mbId", mbId);
		params.put("mcId", mcId);
		params.put("mcclassId", mcclassId);
		params.put("memberCardType", memberCardType);
		params.put("mcCardIsCanIntegral", mcCardIsCanIntegral);
		params.put("mcCardIsCanMemberPrice", mcCardIsCanMemberPrice);
		params.put("cardNo", cardNo);
		params.put("mobile", mobile);
		params.put("memberIntegral", memberIntegral);
		params.put("mcDiscountId", mcDiscountId);
		params.put("crmDiscount", crmDiscount);
		params.put("money", money);
		params.put("giveMoney", giveMoney);
		params.put("childCptId", childCptId);
		TransportClient.getInstance().responseRecord(sign, "saveMemberPaymentInfo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Changes one payment, picked out by the billId and cptId pair, by sending a new
	 * membercardCost String.
	 */
	public static void updateMemberPaymentInfo(String billId, String cptId,
			String membercardCost,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("cptId", cptId);
		params.put("membercardCost", membercardCost);
		TransportClient.getInstance().responseRecord(sign, "updateMemberPaymentInfo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Uses the same billId and cptId pair as updateMemberPaymentInfo to pick out the payment to
	 * remove.
	 */
	public static void deleteMemberPaymentInfo(String billId, String cptId,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("cptId", cptId);
		TransportClient.getInstance().responseRecord(sign, "deleteMemberPaymentInfo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * mcoId is a boxed Integer, so null is accepted and sent as a null value; the coupon type,
	 * number and useCondition remain Strings.
	 */
	public static void saveMemberCoupon(String billId, Integer mcoId, String couponType, String couponNumber,
			String useCondition,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("mcoId", mcoId);
		params.put("couponType", couponType);
		params.put("couponNumber", couponNumber);
		params.put("useCondition", useCondition);
		TransportClient.getInstance().responseRecord(sign, "saveMemberCoupon", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends only billId; no coupon id is sent, so the operation is keyed on the bill alone.
	 */
	public static void deleteMemberCoupon(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "deleteMemberCoupon", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The payload is the tableId String itself, not a map, so there is no key name on the
	 * receiving side.
	 */
	public static void qingtai(String tableId, SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "qingtai", UUID.randomUUID().toString(), tableId, sendMessageCallBack);
	}

	/**
	 * Every filter, including startDay, endDay and isWaitCall, is put even when null; unlike
	 * findBranchRestOnlineBillsByTypeAndStatus, nothing is left out.
	 */
	public static void searchDinnerBills(String billType,
			String billStatus, String keywords, String exType, int pageNumber,
			int pageSize, String startDay, String endDay,String isWaitCall,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billType", billType);
		params.put("billStatus", billStatus);
		params.put("keywords", keywords);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		params.put("exType", exType);
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		params.put("isWaitCall", isWaitCall);
		TransportClient.getInstance().responseRecord(sign, "searchDinnerBills", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Shares the isWaitCall key with searchDinnerBills but applies it to one bill through billId.
	 */
	public static void callNoOp(String billId, String isWaitCall,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", billId);
		params.put("isWaitCall", isWaitCall);
		TransportClient.getInstance().responseRecord(sign, "callNoOp", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * A paged search of log entries; uses the same startDay/endDay naming as searchDinnerBills and
	 * findCreditBills rather than startDate/endDate.
	 */
	public static void searchDinnerBillLogs(String startDay, String endDay,
			int pageNumber, int pageSize, String keywords, String opType,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		params.put("keywords", keywords);
		params.put("opType", opType);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		TransportClient.getInstance().responseRecord(sign, "searchDinnerBillLogs", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The bare billId String is the whole payload, so a null id makes a null payload just like the
	 * no-argument calls.
	 */
	public static void findDinerBillByBillId(String billId, SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findDinerBillByBillId", UUID.randomUUID().toString(), billId, sendMessageCallBack);
	}

	/**
	 * Same bare-String payload as findDinerBillByBillId; only the operation name differs.
	 */
	public static void findDinerBillAndPaymentsByBillId(String billId, SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findDinerBillAndPaymentsByBillId", UUID.randomUUID().toString(), billId, sendMessageCallBack);
	}

	/**
	 * Also sends billId as a bare String rather than a map entry.
	 */
	public static void findBillDishesByBillId(String billId, SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findBillDishesByBillId", UUID.randomUUID().toString(), billId, sendMessageCallBack);
	}

	/**
	 * No payload; the operation name alone selects the data to fetch.
	 */
	public static void findTableBillRelationStatus(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findTableBillRelationStatus", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}
	/**
	 * Same null-payload form as findTableBillRelationStatus under a different operation name.
	 */
	public static void findTableOnlineBillRelationStatus(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findTableOnlineBillRelationStatus", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}
	/**
	 * Unlike kaitaiSave, which takes table and people details, this sends only the online order id
	 * obId.
	 */
	public static void openTable(String obId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(sign, "openTable", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The dish list is serialized to one JSON String before it is put, so the map carries text
	 * under details rather than a List object.
	 */
	public static void receive(String obId, Integer peopleNum,
			List<OnlineBillDishePO> onlineBillDishePOs,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		params.put("peopleNum", peopleNum);
		// When the list is null, the details key is left out; an empty list still serializes to a
		// JSON array and is added.
		if(onlineBillDishePOs!=null){
			// A new ObjectMapper is built on each call that has a list; no mapper is kept between
			// calls.
			ObjectMapper objectMapper = new ObjectMapper();
			String details ="";
			// If writeValueAsString throws, the stack trace is printed and details stays at its
			// initial value, which is still put into the map; the failure never reaches the
			// callback.
			try {
				details = objectMapper.writeValueAsString(onlineBillDishePOs);
			} catch (Exception e) {
				e.printStackTrace();
			}
            params.put("details", details);//把实体类list转成json
		}

		
		// The hand-off happens whether or not serialization succeeded, with obId and peopleNum
		// always present.
		TransportClient.getInstance().responseRecord(sign, "receive", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Follows the same details serialization steps as receive, without peopleNum.
	 */
	public static void saveOnlineBill(String obId,
			List<OnlineBillDishePO> onlineBillDishePOs, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		if(onlineBillDishePOs!=null){
			ObjectMapper objectMapper = new ObjectMapper();
			String details ="";
			try {
				details = objectMapper.writeValueAsString(onlineBillDishePOs);
			} catch (Exception e) {
				e.printStackTrace();
			}
            params.put("details", details);//把实体类list转成json
		}
		TransportClient.getInstance().responseRecord(sign, "saveOnlineBill", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Pairs the online order id with reaId, in the same way chedan pairs a bill id with reaId.
	 */
	public static void reject(String obId, String reaId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		params.put("reaId", reaId);
		TransportClient.getInstance().responseRecord(sign, "reject", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Wraps obId in a one-entry map, as findByOnlineBillId does below.
	 */
	public static void findByObId(String obId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(sign, "findByObId", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Its payload is identical to findByObId; only the operation name string differs.
	 */
	public static void findByOnlineBillId(String obId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(sign, "findByOnlineBillId", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Opens a bill from table details alone; no billId is sent, and peopleNum is a boxed Integer,
	 * so null is passed through.
	 */
	public static void kaitaiSave(String billType, String tabNo,
			Integer peopleNum, String waiterId, String salesManId,
			String notes, String eatPlaceType,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billType", billType);
		params.put("tabNo", tabNo);
		params.put("peopleNum", peopleNum);
		params.put("waiterId", waiterId);
		params.put("salesManId", salesManId);
		params.put("notes", notes);
		params.put("eatPlaceType", eatPlaceType);
		TransportClient.getInstance().responseRecord(sign, "kaitaiSave", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Edits an existing bill through billId with the people, staff and notes fields that
	 * kaitaiSave sets, but leaves out table number, bill type and eatPlaceType.
	 */
	public static void kaitaiEdit(String billId, Integer peopleNum,
			String waiterId, String salesManId, String notes,SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("peopleNum", peopleNum);
		params.put("waiterId", waiterId);
		params.put("salesManId", salesManId);
		params.put("notes", notes);
		TransportClient.getInstance().responseRecord(sign, "kaitaiEdit", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * isCustomerDefined and discount travel as Strings beside the chosen ccdId; whether the
	 * discount or the id applies is not decided here.
	 */
	public static void saveCashDiscount(String billId, String ccdId,
			String isCustomerDefined, String discount, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("ccdId", ccdId);
		params.put("isCustomerDefined", isCustomerDefined);
		params.put("discount", discount);
		TransportClient.getInstance().responseRecord(sign, "saveCashDiscount", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Overwrites the bill's note text with the given String; null is sent as a null value.
	 */
	public static void saveNotes(String billId, String notes, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("notes", notes);
		TransportClient.getInstance().responseRecord(sign, "saveNotes", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends both company and newCompany, so the caller can fill one or the other; both keys are
	 * always present.
	 */
	public static void saveDrawBill(String billId, String money,
			String company, String newCompany, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("money", money);
		params.put("company", company);
		params.put("newCompany", newCompany);
		TransportClient.getInstance().responseRecord(sign, "saveDrawBill", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * money, email and mobile are forwarded as given Strings with billId; no format check is made
	 * here.
	 */
	public static void openInvoice(String billId, String money,
			String email, String mobile, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("money", money);
		params.put("email", email);
		params.put("mobile", mobile);
		TransportClient.getInstance().responseRecord(sign, "openInvoice", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Moves the whole bill to newTableId; zhuantai below adds bdId to act on a single dish line.
	 */
	public static void bingtai(String billId, String newTableId,
			String waiterName, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("newTableId", newTableId);
		params.put("waiterName", waiterName);
		TransportClient.getInstance().responseRecord(sign, "bingtai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same as bingtai plus bdId, which narrows the move to one dish line of the bill.
	 */
	public static void zhuantai(String billId, String bdId, String newTableId,
			String waiterName, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("bdId", bdId);
		params.put("newTableId", newTableId);
		params.put("waiterName", waiterName);
		TransportClient.getInstance().responseRecord(sign, "zhuantai", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Changes one field of an existing bill; kaitaiSave sets the same eatPlaceType when a bill is
	 * opened.
	 */
	public static void saveEatPlaceType(String billId, String eatPlaceType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("eatPlaceType", eatPlaceType);
		TransportClient.getInstance().responseRecord(sign, "saveEatPlaceType", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Only billId is sent; guadan and jiegua build identical maps and differ only in operation
	 * name.
	 */
	public static void guadan(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "guadan", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same one-key map as guadan under a different operation name.
	 */
	public static void jiegua(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "jiegua", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Links cardNo to the bill; both values are Strings and are sent even when null.
	 */
	public static void paihao(String billId, String cardNo, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("cardNo", cardNo);
		TransportClient.getInstance().responseRecord(sign, "paihao", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Has the same delivery keys as takeoutXiadan without xiadan_print, and uses its own operation
	 * name saveTakeoutInfo rather than xiadan.
	 */
	public static void saveTakeoutInfo(String billId, String sendAddress, String contactName, String mobile, String sendTime, String isSelfPick, String drewbill, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("sendAddress", sendAddress);
		params.put("contactName", contactName);
		params.put("mobile", mobile);
		params.put("sendTime", sendTime);
		params.put("isSelfPick", isSelfPick);
		params.put("drewbill", drewbill);
		TransportClient.getInstance().responseRecord(sign, "saveTakeoutInfo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Carries senderId with the bill and the same printing pair used by prePay.
	 */
	public static void takeoutSend(String billId, String senderId, String branchRestName, String printerId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("senderId", senderId);
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		TransportClient.getInstance().responseRecord(sign, "takeoutSend", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same map as takeoutSend minus senderId, under its own operation name.
	 */
	public static void printTakeoutSend(String billId, String branchRestName, String printerId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		TransportClient.getInstance().responseRecord(sign, "printTakeoutSend", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * A paged credit-bill search; every filter is put unconditionally, and the dates use the
	 * startDay/endDay keys.
	 */
	public static void findCreditBills(String creditStatus, String startDay,
			String endDay, String keywords, int pageNumber, int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("creditStatus", creditStatus);
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		params.put("keywords", keywords);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		TransportClient.getInstance().responseRecord(sign, "findCreditBills", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends the amount as a String under money, with no numeric handling in this class.
	 */
	public static void moling(String billId, String money, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("money", money);
		TransportClient.getInstance().responseRecord(sign, "moling", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Selects a payment by billId and cptId and adds printerId, but unlike prePay it sends no
	 * branchRestName.
	 */
	public static void creditPay(String printerId, String billId, String cptId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("printerId", printerId);
		params.put("billId", billId);
		params.put("cptId", cptId);
		TransportClient.getInstance().responseRecord(sign, "creditPay", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Carries only billId, in the same one-key map shape as guadan.
	 */
	public static void markUnusual(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "markUnusual", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same two-key map as getTradeNo; only the operation name separates removing from fetching.
	 */
	public static void deleteTradeNo(String billId, String paymentType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("paymentType", paymentType);
		TransportClient.getInstance().responseRecord(sign, "deleteTradeNo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Shares its exact payload with deleteTradeNo, so changing a key here should be mirrored there
	 * when both are meant to address the same record.
	 */
	public static void getTradeNo(String billId, String paymentType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("paymentType", paymentType);
		TransportClient.getInstance().responseRecord(sign, "getTradeNo", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Puts the scan payment fields as Strings, including money and the scanned payCode, next to
	 * the tradeNo from getTradeNo's operation.
	 */
	public static void getScanPay(String billId, String paymentType,
			String cptId, String tradeNo, String payCode, String money,
			String orderType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		params.put("paymentType", paymentType);
		params.put("cptId", cptId);
		params.put("tradeNo", tradeNo);
		params.put("payCode", payCode);
		params.put("money", money);
		params.put("orderType", orderType);
		TransportClient.getInstance().responseRecord(sign, "getScanPay", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Looks a payment up by paymentType, orderType and tradeNo, with no billId in the map.
	 */
	public static void getScanPayResult(String paymentType, String orderType,
			String tradeNo, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("paymentType", paymentType);
		params.put("orderType", orderType);
		params.put("tradeNo", tradeNo);
		TransportClient.getInstance().responseRecord(sign, "getScanPayResult", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * A narrower lookup than getScanPayResult that sends tradeNo alone.
	 */
	public static void getScanPayResultFromLft(String tradeNo,
			SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("tradeNo", tradeNo);
		TransportClient.getInstance().responseRecord(sign, "getScanPayResultFromLft", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}
	
	public static void refundWithLiantuofu(String paymentType, String tradeNo, String billId, String outTransactionId, String refundAmount, SendMessageCallBack sendMessageCallBack) {
		// Declared as Map<String, String> rather than Map<String, Object>, so only String values
		// can be put; refundAmount must already be text.
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("paymentType", paymentType);
		params.put("tradeNo", tradeNo);
		params.put("billId", billId);
		params.put("outTransactionId", outTransactionId);
		params.put("refundAmount", refundAmount);
		TransportClient.getInstance().responseRecord(sign, "refundWithLiantuofu", UUID.randomUUID().toString(), params, sendMessageCallBack);

	}

	/**
	 * Combines the online order id and its onlineBillType with the printing pair branchRestName
	 * and printerId.
	 */
	public static void printOnlineBill(String onlineBillType, String obId,
			String branchRestName, String printerId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("onlineBillType", onlineBillType);
		params.put("obId", obId);
		params.put("branchRestName", branchRestName);
		params.put("printerId", printerId);
		TransportClient.getInstance().responseRecord(sign, "printOnlineBill", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Uses the key pageSize like findMtOnlineBills; all search filters are put unconditionally, so
	 * null filters arrive as null values.
	 */
	public static void findBranchRestYudianOnlineBills(String searchStartDay, String searchEndDay,
			String searchTime, String searchTableNo, String orderType, int pageNumber, int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("searchStartDay", searchStartDay);
		map.put("searchEndDay", searchEndDay);
		map.put("searchTime", searchTime);
		map.put("searchTableNo", searchTableNo);
		map.put("orderType", orderType);
	    map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);		
		TransportClient.getInstance().responseRecord(sign, "findBranchRestYudianOnlineBills", UUID.randomUUID().toString(), map, sendMessageCallBack);
	}

	/**
	 * Needs only obId; it carries no printer or branch field, unlike printOnlineBill.
	 */
	public static void printOnlineBillYudian(String obId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("obId", obId);
		TransportClient.getInstance().responseRecord(sign, "printOnlineBillYudian", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Takes the same five filters as findBranchRestYudianOnlineBills but sends no paging values,
	 * so it covers the whole filtered set in one call.
	 */
	public static void printOnlineBillYudianAll(String searchStartDay, String searchEndDay,
			String searchTime, String searchTableNo, String orderType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("searchStartDay", searchStartDay);
		params.put("searchEndDay", searchEndDay);
		params.put("searchTime", searchTime);
		params.put("searchTableNo", searchTableNo);
		params.put("orderType", orderType);
		TransportClient.getInstance().responseRecord(sign, "printOnlineBillYudianAll", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Its map is identical to printOnlineBillYudianAll; only the operation name decides which
	 * print is produced.
	 */
	public static void printOnlineBillYudianSummary(String searchStartDay, String searchEndDay,
			String searchTime, String searchTableNo, String orderType, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("searchStartDay", searchStartDay);
		params.put("searchEndDay", searchEndDay);
		params.put("searchTime", searchTime);
		params.put("searchTableNo", searchTableNo);
		params.put("orderType", orderType);
		TransportClient.getInstance().responseRecord(sign, "printOnlineBillYudianSummary", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Only billId is sent; any amounts come back through the callback rather than being computed
	 * in this class.
	 */
	public static void calDinerBill(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "calDinerBill", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Uses startDate and endDate as key names, unlike the bill searches that use startDay and
	 * endDay; each operation reads its own spelling, so don't unify them.
	 */
	public static void findDayIncomeReport(String startDate, String endDate, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		TransportClient.getInstance().responseRecord(sign, "findDayIncomeReport", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Sends a single day String under the key day.
	 */
	public static void getStatPaymentByDay(String day, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("day", day);
		TransportClient.getInstance().responseRecord(sign, "getStatPaymentByDay", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Carries the sort settings sortType, direction and orderby as free Strings alongside the date
	 * range and paging values.
	 */
	public static void salesByDishCategory(String startDate, String endDate,
			String sortType, String direction,String orderby, int pageNumber,
			int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("sortType", sortType);
		params.put("direction", direction);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		params.put("orderby", orderby);
		TransportClient.getInstance().responseRecord(sign, "salesByDishCategory", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Same keys as salesByDishCategory plus categoryId, which narrows the results to one category.
	 */
	public static void getSalesByDish(String startDate, String endDate,
			String categoryId, String sortType,String direction,String orderby, int pageNumber,
			int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("sortType", sortType);
		params.put("direction", direction);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		params.put("orderby", orderby);
		params.put("categoryId", categoryId);
		TransportClient.getInstance().responseRecord(sign, "getSalesByDish", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * The date range, waiterId and paging values are sent; waiterSalesCommission below builds the
	 * identical map.
	 */
	public static void salesCommissionSeq(String startDate, String endDate,
			String waiterId, int pageNumber,
			int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("waiterId", waiterId);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		TransportClient.getInstance().responseRecord(sign, "salesCommissionSeq", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Shares its payload exactly with salesCommissionSeq; only the operation name string differs.
	 */
	public static void waiterSalesCommission(String startDate, String endDate,
											 String waiterId, int pageNumber,
											 int pageSize, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("waiterId", waiterId);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pageSize);
		TransportClient.getInstance().responseRecord(sign, "waiterSalesCommission", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}


	/**
	 * Sends only parentBdId, the same parent dish-line key that editDinnerBillDisheSet sends with
	 * billId.
	 */
	public static void findByParentBdIdAndReplace(String parentBdId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("parentBdId", parentBdId);
		TransportClient.getInstance().responseRecord(sign, "findByParentBdIdAndReplace", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * Passes only billId, in the same one-key map shape as markUnusual.
	 */
	public static void handOnlinePayException(String billId, SendMessageCallBack sendMessageCallBack) {
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("billId", billId);
		TransportClient.getInstance().responseRecord(sign, "handOnlinePayException", UUID.randomUUID().toString(), params, sendMessageCallBack);
	}

	/**
	 * No payload; the result covers whatever the receiving side treats as today.
	 */
	public static void findTodayCostStat(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findTodayCostStat", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}

	/**
	 * Same null-payload form as findTodayCostStat under a different operation name.
	 */
	public static void findTodayBillStat(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findTodayBillStat", UUID.randomUUID().toString(), null, sendMessageCallBack);
	}
}
