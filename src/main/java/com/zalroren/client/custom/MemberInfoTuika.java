/*
 * Refund form for a member card. initialize fills the amount with the card's balance and offers
 * one button for each cached payment type whose type code is cash, keeping the chosen button's
 * cptId. handleOk checks the amount, then asks the employee service whether the current user holds
 * the card-refund permission. On success it refunds directly; on error it opens a permission
 * dialog whose callback runs the same refund steps. A successful refund reloads the member
 * controller, closes the modal and shows a toast, while handleCancel only closes the modal.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员详情退卡
 * 
 *
 */
public class MemberInfoTuika extends VBox {
	/**
	 * 对应FXML地址
	 */
	public static String TAG = "MemberInfo_Tuika";

	private MemberController memberController;
	private RestMemberCardPO restMemberCardPO;

	@FXML
	private TextField textMoney;
	@FXML
	private FlowPane p_tuika_type;
	
	/**
	 * Null until a button is clicked or preselected; the refund is refused while it is empty.
	 */
	private String cptId;

	/**
	 * 构造函数 传入会员控制器、会员卡数据
	 */
	public MemberInfoTuika(MemberController memberController, RestMemberCardPO restMemberCardPO) {
		this.memberController = memberController;
		// Assigned before load() because initialize reads the card balance during loading.
		this.restMemberCardPO = restMemberCardPO;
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
		textMoney.setText(restMemberCardPO.getBalance().toString());
		List<TuikaTypeBox> buttons = new ArrayList<>();
		for (PaymentType paymentType : DataCacheManage.paymentTypeListCache) {
			// Only cash payment types become buttons, so an empty cache, or one with no cash type,
			// leaves the pane empty and cptId unset.
			if (paymentType.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())) {
				TuikaTypeBox e = new TuikaTypeBox(paymentType);
				buttons.add(e);
			}
		}
		// 添加退款方式按钮
		p_tuika_type.getChildren().addAll(buttons);
		for (TuikaTypeBox tuikaTypeBox : buttons) {
			tuikaTypeBox.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// 把所有的按钮样式清空至初始样式
					for (TuikaTypeBox each : buttons) {
						each.getStyleClass().clear();
						each.getStyleClass().add("jiezhang_btn");
					}
					// 修改点击按钮样式
					tuikaTypeBox.getStyleClass().clear();
					tuikaTypeBox.getStyleClass().add("jiezhang_btn_on");
					cptId = tuikaTypeBox.getCptId();
				}
			});
		}
		// The first button is preselected so that a refund method is set without any click.
		if (!buttons.isEmpty()) {
			buttons.get(0).getStyleClass().clear();
			buttons.get(0).getStyleClass().add("jiezhang_btn_on");
			cptId = buttons.get(0).getCptId();
		}
	}

	@FXML
	protected void handleOk(ActionEvent event) {
		if (textMoney.getText().trim().length() == 0) {
			ToastController.start("请输入退还金额");
			return;
		}

		// Accepts a whole number without leading zeros with up to two decimals, a lone 0, or one
		// digit with one or two decimals: 12.5, 0 and 0.05 pass, while 012 and 1.234 fail.
		Pattern pattern = Pattern.compile("(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)");
		Matcher matcher = pattern.matcher(textMoney.getText().trim());
		if (!matcher.matches()) {
			ToastController.start("请正确输入金额");
			return;
		}
		// The card id is captured now, but the amount and cptId are read from the form only when
		// the permission reply arrives, so any later change is what gets sent.
		String mcId = restMemberCardPO.getMcId();
		
		// An error reply opens a PermissionAuthenticationController for the same permission
		// string, and its callback performs the refund; a success reply performs it at once. The
		// two refund blocks are copies, so a change to one must be made in both.
		EmployeeRemoteService.isHasPermission("perms[frontdesk_member_tuika:create]",new  ServiceSendMessageCallBack() {
			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(()->{
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member_tuika:create]",new CallBackListener() {
						@Override
						public void callBack(Object data) {
							Platform.runLater(()->{
								float money = 0;
								try {
									money = Float.parseFloat(textMoney.getText().trim());
								} catch (Exception e) {
									ToastController.start("请正确输入金额");
									return;
								}
								if (money > 999999) {
									ToastController.start("退还金额上限999999");
									return;
								}
								if (StringUtils.isEmpty(cptId)) {
									ToastController.start("请选择退款方式");
									return;
								}
								
								MemberRemoteService.tuika(mcId,  money, cptId,
										new ServiceSendMessageCallBack() {
											@Override
											public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
												ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data,
														ResultVo.class);
												if (StringUtils.equals(resultVo.getStatusCode(),
														StatusCodeEnum.SUCCESS.getCode())) {

													Platform.runLater(new Runnable() {
														@Override
														public void run() {

															// On success the member controller reloads its data,
															// then the modal is closed and the toast shown.
															memberController.initData();
															Main.hideModalMessage();
															ToastController.start("退卡成功");
														}
													});
												} else {
													Platform.runLater(new Runnable() {
														@Override
														public void run() {
															// A failed status shows the server's message
															// instead, and the modal stays open for another try.
															ToastController.start(resultVo.getMessage());
														}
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
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(()->{
					float money = 0;
					try {
						// Parsed as a float, and a failed parse stops with the amount toast. Amounts above
						// 999999 stop here: for example, 1000000 shows the limit toast, while
						// 999999 itself is allowed.
						money = Float.parseFloat(textMoney.getText().trim());
					} catch (Exception e) {
						ToastController.start("请正确输入金额");
						return;
					}
					if (money > 999999) {
						ToastController.start("退还金额上限999999");
						return;
					}
					if (StringUtils.isEmpty(cptId)) {
						ToastController.start("请选择退款方式");
						return;
					}
					
					MemberRemoteService.tuika(mcId,  money, cptId,
							new ServiceSendMessageCallBack() {
								@Override
								public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
									ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data,
											ResultVo.class);
									if (StringUtils.equals(resultVo.getStatusCode(),
											StatusCodeEnum.SUCCESS.getCode())) {

										Platform.runLater(new Runnable() {
											@Override
											public void run() {

												memberController.initData();
												Main.hideModalMessage();
												ToastController.start("退卡成功");
											}
										});
									} else {
										Platform.runLater(new Runnable() {
											@Override
											public void run() {
												ToastController.start(resultVo.getMessage());
											}
										});
									}

								}
							});
				});
			}
		});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {

		Main.hideModalMessage();
	}
}
