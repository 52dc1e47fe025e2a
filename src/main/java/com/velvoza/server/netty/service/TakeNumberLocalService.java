/*
 * Routes take-number requests from an Envelope to the queue and printer services and wraps each
 * reply in a ServiceResultDone. excute compares the envelope's method name against eight fixed
 * names and hands the envelope to the matching static handler. getBranchOfferTables needs only the
 * envelope ids. The other handlers also pull their fields out of the JSON content. Each handler
 * calls takeNumberService or printerService once and marks the result SUCCESS. No state is kept
 * between calls apart from the two service references.
 */
package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.PrintTakeNumber;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.PrinterService;
import com.zalroren.service.TakeNumberService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"rawtypes","unchecked"})
public class TakeNumberLocalService extends BaseLocalService {
	protected static final Logger logger = LoggerFactory.getLogger(TakeNumberLocalService.class);
	// Both services are looked up by bean name once, during class initialization and before any
	// handler runs, and every call shares those references.
	private static TakeNumberService takeNumberService = (TakeNumberService) BeanUtil.getBean("takeNumberService");
	private static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");

	// Matching is exact and case-sensitive. A method name outside the eight listed, or a null one,
	// falls through and returns a new ServiceResultDone on which nothing has been set.
	public static ServiceResultDone excute(Envelope envelope) {
		ServiceResultDone result = new ServiceResultDone();
		if ("getBranchOfferTables".equals(envelope.getMethod())) {
			result = getBranchOfferTables(envelope);
		} else if ("refreshBranchOfferTable".equals(envelope.getMethod())) {
			result = refreshBranchOfferTable(envelope);
		} else if ("saveBranchOfferTablePeople".equals(envelope.getMethod())) {
			result = saveBranchOfferTablePeople(envelope);
		} else if ("saveCancel".equals(envelope.getMethod())) {
			result = saveCancel(envelope);
		} else if ("saveInto".equals(envelope.getMethod())) {
			result = saveInto(envelope);
		} else if ("saveIsPrompt".equals(envelope.getMethod())) {
			result = saveIsPrompt(envelope);
		} else if ("saveTakeNumberPrinter".equals(envelope.getMethod())) {
			result = saveTakeNumberPrinter(envelope);
		} else if ("printTakeNumber".equals(envelope.getMethod())) {
			result = printTakeNumber(envelope);
		}
		return result;
	}

	// Needs no content payload: the branch is chosen only by the envelope's restId and
	// branchRestId, and the service's JSON string is passed through as data.
	public static ServiceResultDone getBranchOfferTables(Envelope envelope) {
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		
		ServiceResultDone result = new ServiceResultDone();
		String jsonStr = takeNumberService.getBranchOfferTables(restId,branchRestId);
		result.setData(jsonStr);
		// This method sets no status other than SUCCESS; an exception thrown by the service
		// propagates to the caller instead of producing an error status.
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone refreshBranchOfferTable(Envelope envelope) {
		// Content must be a JSON object whose values are strings. A missing key yields null, which
		// is passed on to the service, and a non-string value such as a number makes the String
		// cast throw ClassCastException. The same rule holds for every handler below that reads
		// content.
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String offerIdCondition = (String) content.get("offerIdCondition");	
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		
		ServiceResultDone result = new ServiceResultDone();
		String jsonStr = takeNumberService.refreshBranchOfferTable(restId,branchRestId,offerIdCondition);
		result.setData(jsonStr);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone saveBranchOfferTablePeople(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String offerIdSelect = (String) content.get("offerIdSelect");
		String phone = (String) content.get("phone");
		String peoples = (String) content.get("peoples");
		String offerIdCondition = (String) content.get("offerIdCondition");
		
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		
		ServiceResultDone result = new ServiceResultDone();
		// Arguments are matched by position: restId, branchRestId, then offerIdSelect, phone,
		// peoples, offerIdCondition. These are all strings after the ids, so swapping two of them
		// would still compile.
		String jsonStr = takeNumberService.saveBranchOfferTablePeople(restId,branchRestId,offerIdSelect,phone,peoples,offerIdCondition);
		result.setData(jsonStr);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	// saveCancel, saveInto and saveIsPrompt read the same two keys, offerPeopleId and
	// offerIdCondition, and differ only in the service method they call.
	public static ServiceResultDone saveCancel(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String offerPeopleId = (String) content.get("offerPeopleId");	
		String offerIdCondition = (String) content.get("offerIdCondition");
		
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		String jsonStr = takeNumberService.saveCancel(restId,branchRestId,offerPeopleId,offerIdCondition);
		result.setData(jsonStr);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone saveInto(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String offerPeopleId = (String) content.get("offerPeopleId");	
		String offerIdCondition = (String) content.get("offerIdCondition");
		
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		String jsonStr = takeNumberService.saveInto(restId,branchRestId,offerPeopleId,offerIdCondition);
		result.setData(jsonStr);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone saveIsPrompt(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String offerPeopleId = (String) content.get("offerPeopleId");	
		String offerIdCondition = (String) content.get("offerIdCondition");
		
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		ServiceResultDone result = new ServiceResultDone();
		String jsonStr = takeNumberService.saveIsPrompt(restId,branchRestId,offerPeopleId,offerIdCondition);
		result.setData(jsonStr);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone saveTakeNumberPrinter(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		String printerId = (String) content.get("printerId");	
		String status = (String) content.get("status");	
		String sysName = (String) content.get("sysName");	
		String name = (String) content.get("name");	
		int branchRestId = envelope.getBranchRestId();
		String restId = envelope.getRestId();
		
		ServiceResultDone result = new ServiceResultDone();
		// Six arguments, several of them strings, are matched by position. Nothing from the
		// service is stored as data, so the reply carries only the SUCCESS status.
		printerService.saveTakeNumberPrinter(printerId,restId,branchRestId,status,sysName,name);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	public static ServiceResultDone printTakeNumber(Envelope envelope) {
		Map<String, Object> content = (Map<String, Object>) JSON.parseObject(envelope.getContent(), Map.class);
		// The printTakeNumber field must hold a JSON string, not a nested object, so it is decoded
		// twice: once with the outer content and again here into PrintTakeNumber. If it arrived as
		// an object the String cast would throw.
		String printTakeNumberJson = (String) content.get("printTakeNumber");
		PrintTakeNumber printTakeNumber= JSONObject.parseObject(printTakeNumberJson,PrintTakeNumber.class);
		
		int branchRestId = envelope.getBranchRestId();
		
		ServiceResultDone result = new ServiceResultDone();
		// Printing is addressed by branchRestId alone; no restId is passed.
		printerService.printTakeNumber(branchRestId,printTakeNumber);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
}
