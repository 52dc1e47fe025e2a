/*
 * Reacts to events pushed through the netty client's BroadcastListener by refreshing controllers
 * held in static fields of BaseController and Main, updating the cloud bill count and playing
 * sounds. The method string passed with each event picks the action, or is folded into the spoken
 * text. Only onlinePay, billPay and upgradeComplete move their UI work onto the JavaFX application
 * thread with Platform.runLater. Every other handler calls the controllers directly on whatever
 * thread delivers the event.
 */
package com.zalroren.client.listener;

import com.zalroren.client.common.AudioPlay;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.server.UpdateTipController;
import com.zalroren.libUtil.common.SelfServiceMarkEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.PlaySound;
import com.velvoza.netty.client.BroadcastListener;

import java.io.IOException;

import javafx.application.Platform;

import org.apache.commons.lang3.StringUtils;

public class CashierBroadcastListener implements BroadcastListener{
	
	/**
	 * Standalone entry point that only plays the new-bill sound once.
	 */
	public static void main(String[] args) {
		PlaySound.playNewBill(1);
	}

	@Override
	public void electronicInvoiceChanged(int sign,String method, String billId, String money) { 		 
		System.out.println("电子发票成功完成 billId:"+billId+"||||money:"+money);	 
	}

	@Override
	public void tableBillHuacaiStatusChanged(int sign,String method, String billId,String billType,String tabId,String content,String fromTerminalId) {
		System.out.println("tableBillHuacaiStatusChanged:"+tabId+"   fromTerminalId:"+fromTerminalId+"  DataCacheManage.terminalId:"+DataCacheManage.terminalId);
		// Refreshes only for changes made by another terminal, so this terminal's own edits do not
		// trigger a reload; DataCacheManage.terminalId must be non-null or equals throws.
		if(!DataCacheManage.terminalId.equals(fromTerminalId)) {
			BaseController.tableController.refreshTableBillRelationStatus();
		}
	}
	
	@Override
	public void tableQingtai(int sign,String method, String tabId, String content) {
		
	}
	
	@Override
	public void guqingStatusChanged(int sign,String method, String content) {
		
	}

	@Override
	public void wxOnlineBillStatusChanged(int sign,String method,int count, String isSound, String soundContent, String content) {		
		BaseController.selfOrderController.loadData();	
		BaseController.mainController.setCloudBillCount(count,false);	
		
		// Plays a sound only when isSound equals the TRUE code; if AudioPlay.play throws, the
		// stock new-bill sound is played instead.
		if(TrueFalseEnum.TRUE.getCode().equals(isSound)) {
			try {
				AudioPlay.play(soundContent);
			}catch (Exception e) {
				e.printStackTrace();
				PlaySound.playNewBill(1);
			}					
		}
	}

	@Override
	public void onlinePay(int sign,String method, int count, String money, String tabNo, String billId) {
		// The count, bill id, table number and money are captured by the Runnable and used later
		// on the JavaFX thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				BaseController.mainController.setCloudBillCount(count,false);
				BaseController.mainController.showOnlinePayTip(billId,tabNo,money);
			}
		});
	}

	@Override
	public void takeout3rdBillStatusChanged(int sign,String method, String content) {	
		System.out.println("sign:"+sign+"_method:"+method+"_content:"+content);
		
		// Only bill_order and bill_cancel refresh the count; bill_remind, bill_refund and
		// bill_auto_order only play a sound; bill_ship, bill_complete and unknown methods do
		// nothing here, but every path still reloads the self-order data afterwards.
		if("bill_order".equals(method)) {
			BaseController.mainController.refreshCloudBillCount(false);
		}else if ("bill_remind".equals(method)) {
			PlaySound.playMtReminder(1);
		}else if ("bill_refund".equals(method)) {
			PlaySound.playMtRefund(1);
		}else if ("bill_auto_order".equals(method)) {
			PlaySound.playMtAutoTakeoutOrder(1);
		}else if ("bill_cancel".equals(method)) {
			PlaySound.playMtCancel(1);	
			BaseController.mainController.refreshCloudBillCount(false);
		}else if ("bill_ship".equals(method)) {
				
		}else if ("bill_complete".equals(method)) {
			
		}
		
		BaseController.selfOrderController.loadData();			
	}
	
	@Override
	public void teiminalMessageChanged(int sign,String method, String content) {
		BaseController.mainController.getMessageCount();
		// With content, speaks a message built from method and the description of content; with
		// empty or null content, plays the plain sound.
		if(!StringUtils.isEmpty(content)) {
			AudioPlay.play("桌台"+method+"呼叫"+SelfServiceMarkEnum.getDesc(content));
		}else {
			PlaySound.play(1);
		}
			
	}

	@Override
	public void close(int sign,String method, String content) {
		System.out.println("close");
		// Ends the whole JVM at once, so nothing after this runs.
		System.exit(0);
	}
	
	@Override
	public void upgradeComplete(int sign,String method) {
		// A failure to show the tip is only printed, so the event is otherwise ignored.
		Platform.runLater(() -> {
			try {
				UpdateTipController.start("升级完成，重启服务端生效");
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}
	
	@Override
	public void billPay(int sign, String method, String content) {
		// Only call_pay is handled; the null checks skip screens that have not been created.
		if("call_pay".equals(method)) {
			Platform.runLater(()->{
				if(Main.callNoScreen!=null) {
					Main.callNoScreen.reload();
				}
				if(BaseController.callNoViewDialogController!=null) {
					BaseController.callNoViewDialogController.refresh();
				}	
			});
		}
	}

}
