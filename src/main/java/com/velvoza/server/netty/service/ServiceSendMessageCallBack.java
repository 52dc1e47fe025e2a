/*
 * Takes a received Envelope and dispatches it by its sign to the matching local service's excute,
 * returning that service's result. Exceptions thrown by a service become an error result instead
 * of propagating. A NoRouteToHostException maps to CONNECT_ERROR, and anything else maps to ERROR
 * with a program-error message.
 */
package com.velvoza.server.netty.service;

import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.BaseRemoteService;
import com.velvoza.server.netty.service.common.SendMessageCallBack;

import java.net.NoRouteToHostException;

public class ServiceSendMessageCallBack implements SendMessageCallBack{
	

	/**
	 * The event object must be an Envelope. The cast sits before the try, so any other type throws
	 * a ClassCastException out of this method. ctx is never read.
	 */
	@Override
	public ServiceResultDone onReceived(Object ctx, Object e) {
		ServiceResultDone result = new ServiceResultDone();
		Envelope envelope = (Envelope) e;
		System.out.println(envelope.getRecordId()+"    ServiceSendMessageCallBack"+" onSuccess 方法:" + envelope.getSign()+"  method:"+envelope.getMethod()+"   内容:"+ envelope.getContent());
		try {
			// Signs are tested in order and the first match wins. A sign that matches none leaves
			// the empty result created above.
			if(envelope.getSign() == BaseRemoteService.table_sign) {
				result = TableLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.member_sign) {
				result = MemberLocalService.excute(envelope);
			} else if(envelope.getSign() == BaseRemoteService.bind_sign) {
				result = BindLocalService.excute(envelope);
			} else if(envelope.getSign() == BaseRemoteService.dish_sign) {
				result = DishLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.diner_bill_sign) {
				result = DinnerBillLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.user_sign) {
				result = UserLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.employee_sign) {
				result = EmployeeLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.storage_sign) {
				result = StorageLocalService.excute(envelope);
			}else if(envelope.getSign() == BaseRemoteService.print_sign) {
				result = PrinterLocalService.excute(envelope);
			} else if(envelope.getSign() == BaseRemoteService.takeout_sign) {
				result = TakeoutLocalService.excute(envelope);
			} else if(envelope.getSign() == BaseRemoteService.reserve_sign) {
				result = ReserveLocalService.excute(envelope);
			} else if(envelope.getSign() == BaseRemoteService.take_number_sign) {
				result = TakeNumberLocalService.excute(envelope);
			}
		} catch (NoRouteToHostException NRET) {
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		} catch (Exception ex){
			ex.printStackTrace();
			result.setStatusCode(StatusCodeEnum.ERROR.getCode());
			result.setMessage("程序异常！");
		}
		return result;
	}	
}
