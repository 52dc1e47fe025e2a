/*
 * A card-replacement form that takes a new card number and card password, prefilled with a default
 * password once the layout is loaded. On OK it checks both inputs, then checks the edit permission
 * remotely. If that check fails it asks for authorization first, then sends the replacement
 * request for the member card id. Success refreshes the member controller, closes the modal and
 * shows a toast; any other status shows the server message and keeps the form open.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class MemberInfoBuka extends VBox {

	/**
	 * Names the FXML resource loaded under "custom/".
	 */
	public static String TAG = "MemberInfo_Buka";
	
	private MemberController memberController;
	private RestMemberCardPO restMemberCardPO;
	
	
	@FXML 
	private TextField textCardNo;
	@FXML 
	private PasswordField textPassword;
	
	/**
	 * The fields are set before load(), so initialize() and the handlers can rely on them.
	 */
	public MemberInfoBuka(MemberController memberController, RestMemberCardPO restMemberCardPO) {
    	this.memberController = memberController;
    	this.restMemberCardPO = restMemberCardPO;
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The prefill is deferred with runLater, so it lands after the FXML load has finished; the
     * user can still overwrite it.
     */
    @FXML
    private void initialize() {
    	//预填默认卡密码
    	Platform.runLater(new Runnable(){
			public void run() {
				textPassword.setText("123456");
			}
    	});
    	
    }

    /**
     * The card number is trimmed and must be 3 to 20 letters or digits: "AB12" passes, "A-1"
     * fails. The password is not trimmed and is only checked for being non-empty.
     */
    @FXML
	protected void handleOk(ActionEvent event) {
    	final String cardNo = textCardNo.getText().trim();
    	if(cardNo.length() == 0) {
    		ToastController.start("请输入新卡卡号");
    		return;
    	}
    	Pattern pattern = Pattern.compile("[A-Za-z0-9]{3,20}");
		Matcher matcher = pattern.matcher(cardNo);
		if(!matcher.matches()) {
			ToastController.start("新卡卡号格式为长度3-20数字、字母或其组合");
			return;
		}
		// Read as typed, so spaces in the password are kept and sent.
		final String cardPassword = textPassword.getText();
		if(cardPassword.length() == 0) {
    		ToastController.start("请输入卡密码");
    		return;
    	}
		
		// Captured before the async calls so every callback sends the same card id.
		final String mcId = restMemberCardPO.getMcId();
		final String key = "perms[frontdesk_member:edit]";
		// Same gate as the member edit form: a success reply goes straight to the request, and an
		// error reply opens an authorization dialog first.
		EmployeeRemoteService.isHasPermission(key, new ServiceSendMessageCallBack(){
			// The request inside the authorization callback repeats the one in onSuccess below;
			// keep both branches in step when changing arguments or result handling.
			public void onError(Object ctx, Object data){
				Platform.runLater(()->{
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(key, new CallBackListener(){
			        	public void callBack(Object object){
			        		Platform.runLater(()->{
			        			MemberRemoteService.buka(mcId, cardNo, cardPassword, new ServiceSendMessageCallBack(){
						    		public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data) {
						    			ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
						    			if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
						    				Platform.runLater(()->{
						    					memberController.initData();
						    					Main.hideModalMessage();
						    					ToastController.start("补卡成功");
						    				});
						    			}
						    			else{
						    				Platform.runLater(()->{
						    					ToastController.start(resultVo.getMessage());
						    				});
						    			}
						    		}
				    			});
			        		});
			        	}
			        });
					permissionAuthenticationController.open();
				});
			}
			// The permission was granted, so the card is replaced without a dialog.
			public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data){
				Platform.runLater(()->{
	    			// Only the SUCCESS status code is treated as a completed replacement; any
	    			// other status leaves the form open with the server's message.
	    			MemberRemoteService.buka(mcId, cardNo, cardPassword, new ServiceSendMessageCallBack(){
			    		public void onSuccess(Object ctx, Object info, List<?> sendAttachments, Object data) {
			    			ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
			    			if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
			    				Platform.runLater(()->{
			    					memberController.initData();
			    					Main.hideModalMessage();
			    					ToastController.start("补卡成功");
			    				});
			    			}
			    			else{
			    				Platform.runLater(()->{
			    					ToastController.start(resultVo.getMessage());
			    				});
			    			}
			    		}
	    			});
	    		});
			}
		});
    }

    /**
     * Closes the modal without sending any request.
     */
    @FXML
	protected void handleCancel(ActionEvent event) {
    	Main.hideModalMessage();
    }
}
