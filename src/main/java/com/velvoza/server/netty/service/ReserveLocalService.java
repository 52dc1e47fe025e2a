/*
 * Routes reservation requests carried in an Envelope to a shared ReserveService bean and wraps
 * each outcome in a ServiceResultDone. excute picks a handler by the envelope's method name. Each
 * handler reads its arguments from the JSON content and calls the service inside a try block. A
 * thrown exception becomes a CONNECT_ERROR status with a network-error message. Arguments are read
 * before the try, so a missing required key or a non-numeric count leaves the handler as an
 * exception for the caller to handle.
 */
package com.velvoza.server.netty.service;

import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.ReserveService;
import com.zalroren.service.pojo.PagePO;

import java.util.Map;

public class ReserveLocalService extends BaseLocalService {

	/**
	 * Resolved once, when the class is first initialized, and shared by every static handler.
	 */
	private static ReserveService reserveService = (ReserveService) BeanUtil.getBean("reserveService");
	
	/**
	 * Matches the method name exactly. An unknown or null name returns the fresh ServiceResultDone
	 * created first, untouched. Argument parsing in the handlers can throw, which is why this
	 * method declares Exception.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception {
		ServiceResultDone result = new ServiceResultDone();
		if ("getReserveBills".equals(envelope.getMethod())) {
			result = getReserveBills(envelope);
		} else if("addReserveBill".equals(envelope.getMethod())) {
			result = addReserveBill(envelope);
		} else if("updateReserveBill".equals(envelope.getMethod())) {
			result = updateReserveBill(envelope);
		} else if("cancelReserveBill".equals(envelope.getMethod())) {
			result = cancelReserveBill(envelope);
		} else if("sendReserveBillMsg".equals(envelope.getMethod())) {
			result = sendReserveBillMsg(envelope);
		}

		return result;
	}

	/**
	 * 最近预订单
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone getReserveBills(Envelope envelope) {
		// Restaurant and branch come from the envelope itself, while search terms and paging come
		// from the JSON content.
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		// keywords and day are optional: a missing key leaves null, which is passed to the service
		// as is.
		String keywords = null;
		if (reveiveData.get("keywords") != null) {
			keywords = reveiveData.get("keywords").toString();
		}
		
		String day = null;
		if (reveiveData.get("day") != null) {
			day = reveiveData.get("day").toString();
		}
			
		// pageNumber and pageSize are required. A missing key makes toString throw
		// NullPointerException and a non-numeric value makes parseInt throw NumberFormatException,
		// both outside the try below.
		int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
		int pageSize = Integer.parseInt(reveiveData.get("pageSize").toString());
		
		ServiceResultDone result = new ServiceResultDone();
		try {
			PagePO page = reserveService.getReserveBills(restId, branchRestId, keywords, day, pageNumber, pageSize);
			result.setData(page);
			// A null page is reported with the same status and message as a thrown exception, so
			// the caller cannot tell the two apart. Data is null in that case.
			if(page==null){
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				result.setMessage("网络异常！请检查网络！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}
		return result;
	}
	
	/**
	 * 添加预订单信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone addReserveBill(Envelope envelope) {
		String restId = envelope.getRestId();
		int branchRestId = envelope.getBranchRestId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// Every field is required. A missing key throws here, before the service call, and peoples
		// must parse as an int.
		String reserveMethod = reveiveData.get("reserveMethod").toString();
		String reserveManName = reveiveData.get("reserveManName").toString();
		String reserveManGender = reveiveData.get("reserveManGender").toString();
		String reserveManMobile = reveiveData.get("reserveManMobile").toString();
		String reserveTime = reveiveData.get("reserveTime").toString();
		String reserveNote = reveiveData.get("reserveNote").toString();
		int peoples = Integer.parseInt(reveiveData.get("peoples").toString());
		String tabId = reveiveData.get("tabId").toString();
		String tabNo = reveiveData.get("tabNo").toString();
		
		ServiceResultDone result = new ServiceResultDone();
		try {
			ResultVo resultVo = reserveService.addReserveBill(restId, branchRestId, reserveMethod, reserveManName,
					reserveManGender, reserveManMobile, reserveTime, reserveNote, peoples, tabId, tabNo);
			result.setData(resultVo);
			// On a non-success code, the service's status and message are copied over and data is
			// narrowed from the whole ResultVo to its inner data. On success, data stays the full
			// ResultVo.
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				result.setStatusCode(resultVo.getStatusCode());
				result.setMessage(resultVo.getMessage());
				result.setData(resultVo.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}
		return result;
	}
	
	/**
	 * 更新预订单信息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone updateReserveBill(Envelope envelope) {
		// Unlike addReserveBill, the restaurant and branch ids are not read, so the bill is
		// identified by reserveBillId alone. All keys are required.
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String reserveBillId = reveiveData.get("reserveBillId").toString();
		String reserveMethod = reveiveData.get("reserveMethod").toString();
		String reserveManName = reveiveData.get("reserveManName").toString();
		String reserveManGender = reveiveData.get("reserveManGender").toString();
		String reserveManMobile = reveiveData.get("reserveManMobile").toString();
		String reserveTime = reveiveData.get("reserveTime").toString();
		String reserveNote = reveiveData.get("reserveNote").toString();
		int peoples = Integer.parseInt(reveiveData.get("peoples").toString());
		String tabId = reveiveData.get("tabId").toString();
		String tabNo = reveiveData.get("tabNo").toString();
		
		ServiceResultDone result = new ServiceResultDone();
		try {
			ResultVo resultVo = reserveService.updateReserveBill(reserveBillId, reserveMethod, reserveManName,
					reserveManGender, reserveManMobile, reserveTime, reserveNote, peoples, tabId, tabNo);
			result.setData(resultVo);
			// Status and message are copied on failure, but data keeps the whole ResultVo in both
			// cases.
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				result.setStatusCode(resultVo.getStatusCode());
				result.setMessage(resultVo.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}
		return result;
	}
	
	/**
	 * 取消预订单
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone cancelReserveBill(Envelope envelope) {
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String reserveBillId = reveiveData.get("reserveBillId").toString();
		String reaId = reveiveData.get("reaId").toString();
		String reaName = reveiveData.get("reaName").toString();
		
		ServiceResultDone result = new ServiceResultDone();
		try {
			// No data is set anywhere in this handler, so a successful cancel returns a result
			// with only its default state and no payload.
			ResultVo resultVo = reserveService.cancelReserveBill(reserveBillId, reaId, reaName);
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				result.setStatusCode(resultVo.getStatusCode());
				result.setMessage(resultVo.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}
		return result;
	}
	
	/**
	 * 发送预订单提示消息
	 * @param envelope
	 * @return
	 */
	public static ServiceResultDone sendReserveBillMsg(Envelope envelope) {
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String reserveBillId = reveiveData.get("reserveBillId").toString();
		
		ServiceResultDone result = new ServiceResultDone();
		try {
			ResultVo resultVo = reserveService.sendReserveBillMsg(reserveBillId);
			// Data is set after the status check, so it carries the full ResultVo whether or not
			// the send succeeded.
			if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				result.setStatusCode(resultVo.getStatusCode());
				result.setMessage(resultVo.getMessage());
			}
			result.setData(resultVo);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}
		return result;
	}
}
