/*
 * Sends queue and table requests for one branch to a remote service and hands back the raw
 * response text. Every call builds its address from the static BaseService.openServiceIp plus a
 * fixed "/api/takeNumber/..." path. The two read methods use GET, with the full query URL passed
 * through Mixi8Core.createMixi8Link. The four write methods use POST with a parameter map, and
 * only the map goes through createMixi8Link. The class keeps no state of its own, and every method
 * returns null when the request throws IOException.
 */
package com.zalroren.service;

import com.zalroren.libUtil.config.Mixi8Core;
import com.zalroren.libUtil.util.CommunicationUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TakeNumberService {
	/**
	 * 获取分店桌位情况
	 * @param restId 商户ID
	 * @param branchRestId 分店ID
	 * @return 服务端返回的JSON字符串，请求失败时为null
	 */
	public String getBranchOfferTables(String restId,int branchRestId){
		try {
			// The query string is built by plain concatenation, and the int branchRestId becomes
			// decimal text. For example, restId "r1" and branchRestId 3 give
			// ".../getBranchOfferTables?restId=r1&branchRestId=3" before createMixi8Link is
			// applied. A null restId turns into the text "null".
			String result = CommunicationUtil.get(Mixi8Core.createMixi8Link(BaseService.openServiceIp+"/api/takeNumber/getBranchOfferTables?restId="+restId+"&branchRestId="+branchRestId));
			return result;
		} catch (IOException e) {
			// The exception is only printed and never rethrown, so callers can tell a failed
			// request apart only by the null return.
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 刷新分店桌位情况
	 * @param restId 商户ID
	 * @param branchRestId 分店ID
	 * @return 服务端返回的JSON字符串，请求失败时为null
	 */
	public String refreshBranchOfferTable(String restId,int branchRestId,String offerIdCondition){
		try {
			// This is the same GET shape as getBranchOfferTables, with offerIdCondition added as a
			// third query parameter after branchRestId.
			String result = CommunicationUtil.get(Mixi8Core.createMixi8Link(BaseService.openServiceIp+"/api/takeNumber/refreshBranchOfferTable?restId="+restId+"&branchRestId="+branchRestId+"&offerIdCondition="+offerIdCondition));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 保存排队信息
	 * @param restId 商户ID
	 * @param branchRestId 分店ID
	 * @return 服务端返回的JSON字符串，请求失败时为null
	 */
	public String saveBranchOfferTablePeople(String restId, int branchRestId, String offerIdSelect, String phone,String peoples,String offerIdCondition){
		// A HashMap gives no key order, so nothing here may depend on the order in which the
		// parameters are sent. Null values such as a missing phone are stored as they are.
		Map<String, String> parameters = new HashMap<>();
		parameters.put("restId", restId);
		// String.format("%s", int) gives the plain decimal text, so 12 becomes "12".
		parameters.put("branchRestId", String.format("%s",branchRestId));
		parameters.put("offerIdSelect", offerIdSelect);
		parameters.put("phone",phone);
		parameters.put("peoples", peoples);
		parameters.put("offerIdCondition",offerIdCondition);
		try {
			// Unlike the GET methods, the URL itself is not passed through createMixi8Link; only
			// the parameter map is.
			String result = CommunicationUtil.post(BaseService.openServiceIp+"/api/takeNumber/saveBranchOfferTablePeople", Mixi8Core.createMixi8Link(parameters));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The same four parameters are sent here as in saveInto and saveIsPrompt, and only the
	 * endpoint path differs. A change to the parameter set has to be made in all three.
	 */
	public String saveCancel(String restId,int branchRestId,String offerPeopleId,String offerIdCondition){
		Map<String, String> parameters = new HashMap<>();
		parameters.put("restId",restId);
		parameters.put("branchRestId",String.format("%s",branchRestId));
		parameters.put("offerPeopleId",offerPeopleId);
		parameters.put("offerIdCondition",offerIdCondition);
		try {
			String result = CommunicationUtil.post(BaseService.openServiceIp+"/api/takeNumber/saveCancel", Mixi8Core.createMixi8Link(parameters));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This posts to /saveInto with the same map layout as saveCancel and returns null on
	 * IOException.
	 */
	public String saveInto(String restId,int branchRestId,String offerPeopleId,String offerIdCondition){
		Map<String, String> parameters = new HashMap<>();
		parameters.put("restId",restId);
		parameters.put("branchRestId",String.format("%s",branchRestId));
		parameters.put("offerPeopleId",offerPeopleId);
		parameters.put("offerIdCondition",offerIdCondition);
		try {
			String result = CommunicationUtil.post(BaseService.openServiceIp+"/api/takeNumber/saveInto", Mixi8Core.createMixi8Link(parameters));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * This posts to /saveIsPrompt with the same map layout as saveCancel and returns null on
	 * IOException.
	 */
	public String saveIsPrompt(String restId,int branchRestId,String offerPeopleId,String offerIdCondition){
		Map<String, String> parameters = new HashMap<>();
		parameters.put("restId",restId);
		parameters.put("branchRestId",String.format("%s",branchRestId));
		parameters.put("offerPeopleId",offerPeopleId);
		parameters.put("offerIdCondition",offerIdCondition);
		try {
			String result = CommunicationUtil.post(BaseService.openServiceIp+"/api/takeNumber/saveIsPrompt", Mixi8Core.createMixi8Link(parameters));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
