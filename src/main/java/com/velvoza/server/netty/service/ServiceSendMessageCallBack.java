package com.velvoza.server.netty.service;

import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.server.netty.service.common.SendMessageCallBack;

import java.net.NoRouteToHostException;

public class ServiceSendMessageCallBack implements SendMessageCallBack{
	

	@Override
	public ServiceResultDone onReceived(Object ctx, Object e) {
		ServiceResultDone result = new ServiceResultDone();
		Envelope envelope = (Envelope) e;
		System.out.println(envelope.getRecordId()+"    ServiceSendMessageCallBack"+" onSuccess 方法:" + envelope.getSign()+"  method:"+envelope.getMethod()+"   内容:"+ envelope.getContent());
		try {
			if(envelope.getSign() == 302) {
				result = TableLocalService.excute(envelope);
			}else if(envelope.getSign() == 401) {
				result = MemberLocalService.excute(envelope);
			} else if(envelope.getSign() == 201) {
				result = BindLocalService.excute(envelope);
			} else if(envelope.getSign() == 306) {
				result = DishLocalService.excute(envelope);
			}else if(envelope.getSign() == 305) {
				result = DinnerBillLocalService.excute(envelope);
			}else if(envelope.getSign() == 301) {
				result = UserLocalService.excute(envelope);
			}else if(envelope.getSign() == 501) {
				result = EmployeeLocalService.excute(envelope);
			}else if(envelope.getSign() == 601) {
				result = StorageLocalService.excute(envelope);
			}else if(envelope.getSign() == 901) {
				result = PrinterLocalService.excute(envelope);
			} else if(envelope.getSign() == 621) {
				result = TakeoutLocalService.excute(envelope);
			} else if(envelope.getSign() == 361) {
				result = ReserveLocalService.excute(envelope);
			} else if(envelope.getSign() == 1001) {
				result = TakeNumberLocalService.excute(envelope);
			}
		} catch (NoRouteToHostException NRET) {
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return result;
	}	
}
