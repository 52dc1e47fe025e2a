/*
 * Shows one member voucher and lets staff redeem it. initialize fills the name, content and
 * validity labels from the voucher. clickeExchange works for gift coupons only: it asks for
 * confirmation and sends a verification request for the voucher's mdvId. When the reply's status
 * code equals success, it reloads the owning MemberInfoLipin and shows a toast on the JavaFX
 * thread.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员详情礼品券:单张券信息
 *
 */
public class MemberInfoLipinCell extends GridPane{
	/** 对应FXML地址 */
	public static String TAG = "MemberInfo_Lipin_Cell";
	
	private MemberVoucherVO memberVoucherVO;
	private MemberInfoLipin memberInfoLipin;
	
	@FXML
	private Label labelVoucherName;
	@FXML
	private Label labelValidity;
	@FXML
	private Label labelExchange;
	@FXML
	private Label labelvoucherType;
	
	
	public MemberInfoLipinCell(MemberVoucherVO memberVoucherVO,MemberInfoLipin memberInfoLipin) {
		this.memberVoucherVO = memberVoucherVO;
		// Both fields must be set before load(), since initialize reads the voucher during
		// loading.
		this.memberInfoLipin = memberInfoLipin;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	@FXML
	private void initialize() {
		//已使用的券在名称后加标注
		labelVoucherName.setText(memberVoucherVO.getDvName()+(TrueFalseEnum.TRUE.getCode().equals(memberVoucherVO.getIsUsed())? "(已使用)" : "" ));
		labelvoucherType.setText(memberVoucherVO.getContent());
		// Validity reads as begin~end, with each time printed as returned.
		labelValidity.setText(memberVoucherVO.getBeginTime()+"~"+memberVoucherVO.getEndTime());
	}
	
	@FXML
	protected void clickeExchange() {
		//只有 礼品券  才可以   兑换
		if(VoucherTypeEnum.GIFT_COUPON.getCode().equals(memberVoucherVO.getVoucherType())){
			ConfirmDialog.start("确定兑换核销 "+memberVoucherVO.getDvName()+" 礼品券吗？", new CallBackListener() {
				@Override
				public void callBack(Object object) {
					MemberRemoteService.verification(memberVoucherVO.getMdvId(),new ServiceSendMessageCallBack() {
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
							// Any other status code leaves the list unchanged and shows no toast.
							if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())){
								Platform.runLater(()->{
									// Reloading through the parent rebuilds all rows, which
									// discards this cell.
									memberInfoLipin.loadData();
									ToastController.start( "兑换核销成功");
								});
								
							}
							
						}
					});
				}
			}).open();
		}
	}
	
}
