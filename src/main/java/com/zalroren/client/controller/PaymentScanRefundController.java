/*
 * Handles refunds of scan payments. The user enters a refund code, and submit sends it through
 * DinnerBillRemoteService.refundWithLiantuofu together with the payment type, the bill id, the
 * amount and the trade number of the stored DinerBillPayment. start loads the FXML first and only
 * then copies its arguments into static fields; this works because initialize only sets up click
 * handling and focus, while submit and onSearchPayStatus read the fields later. Remote replies
 * arrive through ServiceSendMessageCallBack, and every UI change they cause is wrapped in
 * Platform.runLater so it runs on the JavaFX application thread. A Loading2 overlay is open during
 * each remote call and is closed in its reply.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.Loading2;
import com.zalroren.client.custom.PromptDialog;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * 扫码支付退款
 */
public class PaymentScanRefundController extends BasePopController {

	@FXML
	private TextField textRefundCode;
	@FXML
	private Label chaxun_pay_status;
	@FXML
	private Label status_label;

	private static String _paymentType;
	private static String _billId;
	private static String _refundAmount;
	private static CallBackListener _callBackListener;
	private static DinerBillPayment _dinerBillPayment;

	public static BasePopController start(String paymentType, String billId, String refundAmount, DinerBillPayment dinerBillPayment, CallBackListener callBackListener) {

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PaymentScanRefundDialog"));

		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		_paymentType = paymentType;
		_billId = billId;
		_refundAmount = refundAmount;
		_callBackListener = callBackListener;
		_dinerBillPayment = dinerBillPayment;
		return loader.getController();
	}
	@Override
	@FXML
	public void initialize() {
		// Consumed so that clicks inside the dialog do not bubble up to parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				event.consume();

			}

		});

		Platform.runLater(() -> textRefundCode.requestFocus());
	}

	/**
	 * 提交
	 */
	private void submit(){
		String refundCode = textRefundCode.getText();

		// Both checks show the same toast. A code must have at least four characters, so "123" is
		// rejected and "1234" is sent.
		if(StringUtils.isEmpty(refundCode)){
			ToastController.error("请最少输入后4位退款码");
			return;
		}
		if(refundCode.length()<4){
			ToastController.error("请最少输入后4位退款码");
			return;
		}

		final Loading2 loading = Loading2.start();
		loading.open();
		DinnerBillRemoteService.refundWithLiantuofu(_paymentType, _dinerBillPayment.getTradeNo(), _billId, refundCode, _refundAmount, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// data is cast to a map holding resultCode and resultDesc; resultDesc is the text
				// shown in both branches below.
				@SuppressWarnings("unchecked")
				Map<String, String> resultMap = (Map<String, String>) data;
				String resultCode = resultMap.get("resultCode");
				String resultDesc = resultMap.get("resultDesc");
				Platform.runLater(()->{
					loading.close();
					// On SUCCESS, confirming the prompt closes the modal and then passes its
					// object to the caller's listener, if there is one. Any other code leaves the
					// dialog open and returns focus to the code field so the user can retry.
					if(StringUtils.equals(resultCode, StatusCodeEnum.SUCCESS.getCode())){
						PromptDialog.start(resultDesc, new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Main.hideModalMessage();
								if(_callBackListener!=null){
									_callBackListener.callBack(object);
								}
							}
						}).open();
					}else {
						PromptDialog.start(resultDesc, new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(() -> textRefundCode.requestFocus());
							}
						}).open();
					}
				});
			}

			@Override
			public void onError(Object ctx, Object result) {
				Envelope envelope = (Envelope) result;
				ObjectMapper objectMapper = new ObjectMapper();
				ServiceResultDone serviceResultDone;
				try {
					// The error envelope's content is parsed as JSON into ServiceResultDone and
					// its message is shown; the dialog stays open and focus returns to the code
					// field.
					serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
					Platform.runLater(() -> {
						loading.close();
						PromptDialog.start(serviceResultDone.getMessage(), new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(() -> textRefundCode.requestFocus());
							}
						}).open();
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@FXML
	protected void onConfirm(ActionEvent event) {
		submit();
	}

	@FXML
	protected void onCancel(ActionEvent event) {
		Main.hideModalMessage();
	}

	@FXML
	protected void onRefundCode(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.ENTER) {
			submit();
		}
	}

	@FXML
	protected void onSearchPayStatus() {
		final Loading2 loading = Loading2.start();
		loading.open();
		// Looks up the payment result by the stored payment's trade number and writes the returned
		// data into status_label after a fixed prefix.
		DinnerBillRemoteService.getScanPayResultFromLft(_dinerBillPayment.getTradeNo(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				System.out.println("data:"+data);
				Platform.runLater(()->{
					loading.close();
					status_label.setText("客户已付款："+data+"￥");
				});
			}

			@Override
			public void onError(Object ctx, Object result) {
				// An error reply closes the loader and shows its message; the dialog stays open and
				// focus returns to the code field, as after a failed refund.
				Envelope envelope = (Envelope) result;
				ObjectMapper objectMapper = new ObjectMapper();
				ServiceResultDone serviceResultDone;
				try {
					serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
					Platform.runLater(()-> {
						loading.close();
						PromptDialog.start(serviceResultDone.getMessage(), new CallBackListener() {

							@Override
							public void callBack(Object object) {
								Platform.runLater(() -> textRefundCode.requestFocus());
							}
						}).open();
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
