/*
 * Reacts to request outcomes in the JavaFX client. Success is only logged. Both error paths reset
 * DataCacheManage.orderClickNum and close the modal message on the FX application thread, and a
 * server error also shows its message in an error toast. onSendSuccess only resets the counter and
 * leaves the modal open.
 */
package com.velvoza.netty.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.List;

import javafx.application.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceSendMessageCallBack implements SendMessageCallBack{
     protected   static final Logger logger = LoggerFactory.getLogger(ServiceSendMessageCallBack.class);
	@Override
	public void onSuccess(Object enve,Object contentObject,List<?> serviceMatch,Object resultObject) {
		// contentObject must be an Envelope, or this cast throws ClassCastException.
		Envelope envelope=(Envelope)contentObject;
		logger.warn(envelope.getRecordId()+" ServiceSendMessageCallBack onSuccess 方法:"+envelope.getSign()+" method:"+envelope.getMethod()+" 内容:"+envelope.getContent());
	}
	@Override
	public void onError(Object enve,Object contentObject) {
		DataCacheManage.orderClickNum=0;
		Envelope envelope=(Envelope)contentObject;
		ObjectMapper mapper = new ObjectMapper();
		try {
			// The envelope content is read as JSON into ServiceResultDone; if parsing fails, the
			// catch only logs it and no toast is shown, but the finally still hides the modal.
			final ServiceResultDone datas=mapper.readValue(envelope.getContent(), ServiceResultDone.class);
			logger.error("onError statusCode:"+datas.getStatusCode()+" message:"+datas.getMessage());
	        // Platform.runLater runs posted runnables in order on the FX thread, so the toast is
	        // queued before the modal is hidden; datas is final so the anonymous Runnable can
	        // capture it.
	        Platform.runLater(new Runnable() {
	        public void run() {
	       	 ToastController.error(datas.getMessage());
	         }
			});
			
		}catch (Exception e) {
			e.printStackTrace();
			logger.error("Exception:"+e.getMessage());
		}finally {
			Platform.runLater(new Runnable() {
	        public void run() {
	        	Main.hideModalMessage();
	         }
			});
	
		}
		
		
	}
	@Override
	public void onSendError(Object enve,Object contentObject) {
		DataCacheManage.orderClickNum=0;
		 Platform.runLater(new Runnable() {
	        public void run() {
	     	  Main.hideModalMessage();
	         }
			});
		logger.error("onSendError:"+contentObject);
		
	}
	@Override
	public void onSendSuccess(Object contentObject,Object resultObject) {
		// Only the counter is reset here; this callback does not hide the modal.
		DataCacheManage.orderClickNum=0;
		
	}

}
