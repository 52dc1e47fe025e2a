/*
 * Client for a remote reservation API: each method turns its arguments into a request against
 * openServiceIp, which is inherited from BaseService, and returns what the inherited helper gives
 * back without inspecting it. The listing uses getPagePO with a query string. The create, update,
 * cancel and message calls build a string map and pass it to post together with an endpoint path.
 * The calls are independent and keep no state of their own.
 */
package com.zalroren.service;

import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.PagePO;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 网络请求而已
 *
 */
@Service
public class ReserveService extends BaseService {

	private static Logger logger = LoggerFactory.getLogger(ReserveService.class);

	/**
	 * 获取预定单
	 * @return
	 */
	public PagePO getReserveBills(String restId,int branchRestId,String keywords,String day,int pageNumber,int pageSize){
		// The query string is built by concatenation in the order shown, with keywords URL-encoded; for example,
		// branchRestId 3, pageNumber 1 and pageSize 20 give
		// ...?branchRestId=3&keywords=...&day=...&pageNumber=1&pageSize=20.
		PagePO paged = getPagePO(openServiceIp + "/api/reserve/getReserveBills" +
				"?branchRestId=" 	+ branchRestId +
				"&keywords=" 		+ encodeParam(keywords) +
				"&day=" 			+ day +
				"&pageNumber=" 		+ pageNumber + 
				"&pageSize=" 		+ pageSize);
		return paged;
	}
	
	
	/**
	 * 创建预定单
	 * @param restId
	 * @param branchRestId
	 * @param reserveMethod
	 * @param reserveManName
	 * @param reserveManGender
	 * @param reserveManMobile
	 * @param reserveTime
	 * @param reserveNote	
	 * @param peoples	人数
	 * @param tabId
	 * @param tabNo
	 * @return
	 */
	public ResultVo addReserveBill(String restId, int branchRestId, String reserveMethod, String reserveManName, String reserveManGender,
			String reserveManMobile, String reserveTime, String reserveNote, int peoples, String tabId, String tabNo) {
		String apiPostIp = openServiceIp;
		String api = "/api/reserve/addReserveBill";
		// A fresh map is made on each call to carry the form fields. Numeric arguments become text
		// through String.valueOf, so peoples 4 is sent as "4", and a HashMap gives the entries no
		// fixed order.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("restId", restId);
		parameters.put("branchRestId", String.valueOf(branchRestId));
		parameters.put("reserveMethod", reserveMethod);
		parameters.put("reserveManName", reserveManName);
		parameters.put("reserveManGender", reserveManGender);
		parameters.put("reserveManMobile", reserveManMobile);
		parameters.put("reserveTime", reserveTime);
		parameters.put("reserveNote", reserveNote);
		parameters.put("peoples", String.valueOf(peoples));
		parameters.put("tabId", tabId);
		parameters.put("tabNo", tabNo);
		// The result of post is returned unchanged, so the caller must read success or failure
		// from the ResultVo.
		ResultVo resultVo = post(apiPostIp, api,parameters);
		return resultVo;
	}
	
	
	/**
	 * 修改预定单
	 * @param reserveBillId
	 * @param reserveMethod
	 * @param reserveManName
	 * @param reserveManGender
	 * @param reserveManMobile
	 * @param reserveTime
	 * @param reserveNote
	 * @param peoples
	 * @param tabId
	 * @param tabNo
	 */
	public ResultVo updateReserveBill(String reserveBillId, String reserveMethod, String reserveManName, String reserveManGender,
			String reserveManMobile, String reserveTime, String reserveNote, int peoples, String tabId, String tabNo){
		String apiPostIp = openServiceIp;
		String api = "/api/reserve/updateReserveBill";
		Map<String, String> parameters = new HashMap<String, String>();
		// Sends the same fields as addReserveBill except restId and branchRestId; the bill is
		// identified only by reserveBillId.
		parameters.put("reserveBillId", reserveBillId);
		parameters.put("reserveMethod", reserveMethod);
		parameters.put("reserveManName", reserveManName);
		parameters.put("reserveManGender", reserveManGender);
		parameters.put("reserveManMobile", reserveManMobile);
		parameters.put("reserveTime", reserveTime);
		parameters.put("reserveNote", reserveNote);
		parameters.put("peoples", String.valueOf(peoples));
		parameters.put("tabId", tabId);
		parameters.put("tabNo", tabNo);
		ResultVo resultVo = post(apiPostIp, api,parameters);
		return resultVo;
	}
	
	
	/**
	 * 取消预定单
	 * @param reserveBillId
	 * @param reaId
	 * @param reaName
	 * @return
	 */
	public ResultVo cancelReserveBill(String reserveBillId, String reaId, String reaName){
		String apiPostIp = openServiceIp;
		String api = "/api/reserve/cancelReserveBill";
		Map<String, String> parameters = new HashMap<String, String>();
		// The three strings are sent as given, with no check in this method.
		parameters.put("reserveBillId", reserveBillId);
		parameters.put("reaId", reaId);
		parameters.put("reaName", reaName);
		ResultVo resultVo = post(apiPostIp, api,parameters);
		return resultVo;
	}
	
	
	/**
	 * 发送短信
	 * @param reserveBillId
	 * @return
	 */
	public ResultVo sendReserveBillMsg(String reserveBillId){
		String apiPostIp = openServiceIp;
		String api = "/api/reserve/sendMsg";
		Map<String, String> parameters = new HashMap<String, String>();
		// Only the bill id is sent; this method does not build any message content.
		parameters.put("reserveBillId", reserveBillId);
		ResultVo resultVo = post(apiPostIp, api,parameters);
		return resultVo;
	}
}
