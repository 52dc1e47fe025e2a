/*
 * A payment-method button on the checkout screen, loaded from an FXML layout with itself as both
 * root and controller. The constructor used sets the mode: with a PayBox it drives checkout, and
 * with a CreditList (payBox left null) it only shows the credit amount when clicked. In checkout
 * mode a click is routed by payment type: "more" and "back" switch the PayBox's method panel, and
 * scan/swipe types fetch a trade number from the server and then open a scan or in-payment dialog.
 * Group meals open a child dialog, and every other type opens the generic payment dialog.
 * setStatus blocks clicks once the bill is no longer payable, and for scan types a non-empty money
 * label marks the button as already chosen.
 */
package com.zalroren.client.custom;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.PaymentChildDialogController;
import com.zalroren.client.controller.PaymentController;
import com.zalroren.client.controller.PaymentScanPayController;
import com.zalroren.client.controller.houtai.CreditGetDialogController;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 结账点击按钮
 */
public class PaymentTypeBox extends VBox {

	/**
	 * Also names the layout file, resolved as "custom/PaymentTypeBox".
	 */
	public static String TAG = "PaymentTypeBox";

	/**
	 * Null when built by the credit constructor; handlePaymentClickAction checks that null to take
	 * the credit path.
	 */
	private PayBox payBox;
	
	private PaymentType paymentType;
	
	/**
	 * Set only by the credit constructor; its credit money is what a click displays.
	 */
	private CreditList creditList;
	
	@FXML
	private VBox payment_box;
	
	@FXML
	private Label payment_type_name;

	@FXML
	private Label payment_type_money;

	/**
	 * Amount chosen in credit mode; setUnChecked resets it to null and getMoney returns it.
	 */
	private BigDecimal money;

	/**
	 * Fields are assigned before load because load runs initialize, which reads paymentType.
	 */
	public PaymentTypeBox(PayBox payBox, PaymentType paymentType) {
		this.payBox = payBox;
		this.paymentType = paymentType;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			// A missing or unreadable layout fails construction with an unchecked exception.
			throw new RuntimeException(exception);
		}
	}

	/**
	 * 挂账
	 * @param creditList
	 * @param paymentType
	 */
	public PaymentTypeBox(CreditList creditList, PaymentType paymentType) {
		this.paymentType = paymentType;
		this.creditList = creditList;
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
		// The rate is shown per mille, inside parentheses, in the name's tooltip.
		String rateDesc = "(" + BigDecimalUtil.formatStr(paymentType.getRate()) + "‰)";
		payment_type_name.setText(paymentType.getPaymentName());
		Tooltip tooltip = new Tooltip();
		tooltip.setText(paymentType.getPaymentName() + " 费率:" + rateDesc);
		payment_type_name.setTooltip(tooltip);
		payment_type_money.setText("");
		// 解决不可见情况下空白像素问题
		payment_type_money.setMinHeight(0.0);

		// "more" and "back" are panel-switching entries rather than real payment methods, so they
		// get their own button style.
		if ("more".equals(paymentType.getCptId()) || "back".equals(paymentType.getCptId())) {
			payment_box.getStyleClass().clear();
			payment_box.getStyleClass().add("jiezhang_more_btn");
		}

		// Group payments show "(更多)" instead of an amount; setMoneyStr and setUnChecked skip group
		// types so this text stays.
		if (PaymentTypeEnum.GROUP.getCode().equals(paymentType.getPaymentType())) {
			payment_type_money.setText("(更多)");
		}
	}

	/**
	 * Shows the amount and registers this type, with the amount and the credit member's name and
	 * mobile, on the PayBox; this needs checkout mode because payBox is dereferenced.
	 */
	public void setMoney(String money, String credit_member_name, String credit_member_mobile) {
		payment_type_money.setText(money);
		payBox.addDinnerBillPaymentType(paymentType, money, credit_member_name, credit_member_mobile);
	}

	/**
	 * Changes only the label and leaves the PayBox untouched; group buttons keep their "(更多)"
	 * text.
	 */
	public void setMoneyStr(String money) {
		if (!PaymentTypeEnum.GROUP.getCode().equals(paymentType.getPaymentType())) {
			payment_type_money.setText(money);
		}
	}

	private boolean isDisabled = false;

	/**
	 * Five statuses leave the bill payable and re-enable the button; any other status restyles it
	 * as "on" and sets isDisabled so clicks are ignored.
	 */
	public void setStatus(DinerBill dinerBill) {
		if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.PLACE_ORDER.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.RESETTLE.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(dinerBill.getBillStatus())
				|| BillStatusEnum.SENDING.getCode().equals(dinerBill.getBillStatus())) {
			// 账单仍可结账
			payment_box.getStyleClass().clear();
			payment_box.getStyleClass().add("jiezhang_btn");
			isDisabled = false;
		} else {
			payment_box.getStyleClass().clear();
			payment_box.getStyleClass().add("jiezhang_btn_on");
			isDisabled = true;
		}
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * Clearing the label also lets a scan-type button respond again, since it ignores clicks while
	 * its label has text.
	 */
	public void setUnChecked() {
		money = null;
		if (!PaymentTypeEnum.GROUP.getCode().equals(paymentType.getPaymentType())) {
			payment_type_money.setText("");
		}
	}

	@FXML
	protected void handlePaymentClickAction(MouseEvent event) {
		// 点击按钮
		if (payBox == null) {
			// 挂账
			if (CreditGetDialogController.paymentTypeBoxs != null) {
				// In credit mode every box in the dialog is cleared first, so only the clicked one
				// shows an amount.
				for (PaymentTypeBox e : CreditGetDialogController.paymentTypeBoxs) {
					e.setUnChecked();
				}
			}
			money = creditList.getCreditMoney();
			payment_type_money.setText(BigDecimalUtil.format(money).toString());
		} else {
			// Only checkout mode checks this flag; credit clicks always go through.
			if(isDisabled){
				return;
			}
			
			if (paymentType.getCptId().equals("more")) {
				payBox.paymentMoreShow();
			} else if (paymentType.getCptId().equals("back")) {
				payBox.paymentOneShow();
			} else {
				// These types get a trade number from the server before any dialog opens.
				if(StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.WECHAT_SWIPE.getCode()) // 微信刷卡
					|| StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.ALIPAY.getCode()) //支付宝刷卡
					|| StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.FUIOU.getCode()) //富友刷卡
					|| StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode()) //联拓富
					|| StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.LIANTUOFU_SHUAKA.getCode()) //联拓富
				){
					// 扫码/刷卡支付类型
					if(StringUtils.isNotEmpty(payment_type_money.getText())){
						// 已选中的不处理
						return;
					}
					
					// The overlay stays up until a callback closes it on the FX thread.
					final Loading2 loading = Loading2.start();
					loading.open();
					// Callbacks arrive off the FX thread, so all UI work is wrapped in
					// Platform.runLater.
					DinnerBillRemoteService.getTradeNo(payBox.getDinerBill().getBillId(), paymentType.getPaymentType(), new ServiceSendMessageCallBack() {
						@Override
						public void onSuccess(Object ctx, Object result, List<?> datas, final Object data) {
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									loading.close();
									@SuppressWarnings("unchecked")
									Map<String, String> resultMap = (Map<String, String>)data;
									// A FALSE-code type opens the QR scan dialog with tradeNo; a
									// TRUE-code type opens the in-payment dialog with tradeNo,
									// money and orderType. Any other value only closes the
									// overlay.
									String tradeNoType = resultMap.get("tradeNoType");
									String tradeNo = resultMap.get("tradeNo");
									if(StringUtils.equals(tradeNoType, TrueFalseEnum.FALSE.getCode())){
										// 0 调取扫描二维码
										Main.showModalMessage(PaymentScanPayController.start(PaymentTypeBox.this, tradeNo).getRootPane());
									}else if(StringUtils.equals(tradeNoType, TrueFalseEnum.TRUE.getCode())){
										// 1 订单号
										String money = resultMap.get("money");
										String orderType = resultMap.get("orderType");
										InPayDialog inPayDialog = InPayDialog.start(PaymentTypeBox.this, tradeNo, money, orderType, null);
										inPayDialog.open();
										inPayDialog.getScanPayResult();
									}
								}
							});
						}

						@Override
						public void onError(Object ctx, Object result) {
							// The error content is JSON read into ServiceResultDone; if reading
							// fails, the trace is printed and nothing is scheduled on the FX
							// thread.
							Envelope envelope = (Envelope)result;
							ObjectMapper objectMapper = new ObjectMapper();
							try {
								ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
								final String statusCode = serviceResultDone.getStatusCode();
								Platform.runLater(new Runnable() {
									@Override
									public void run() {
										loading.close();
										
										// Codes other than connect error and error close the
										// overlay without a prompt.
										if(StringUtils.equals(statusCode, StatusCodeEnum.CONNECT_ERROR.getCode())){
											// 连接出错
											PromptDialog.start("请检查网络重试。", null).open();
										}else if(StringUtils.equals(statusCode, StatusCodeEnum.ERROR.getCode())){
											// 出错
											String message = serviceResultDone.getMessage();
											PromptDialog.start(message, null).open();
										}
									}
								});
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});				
				} else if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.GROUP.getCode())) {
					//团餐
					Platform.runLater(()->{
						// The group dialog receives the bill, this box and the PayBox; its OK
						// listener does nothing.
						BaseController.mainController.showModalMessage(PaymentChildDialogController.start(payBox.getDinerBill(), this, payBox, new EventClickListener() {
							
							@Override
							public void handleOk(Object actionevent) {
								
							}
						}).getRootPane());
					});
				} else {
					// All remaining types open the generic payment dialog bound to this box.
					BaseController.mainController.showModalMessage(PaymentController.start(this, new EventClickListener() {
						
						@Override
						public void handleOk(Object actionevent) {
						}
					}).getRootPane());
				}
			}
		}
	}

	public PayBox getPayBox() {
		return payBox;
	}

	public void setPayBox(PayBox payBox) {
		this.payBox = payBox;
	}

	/**
	 * Null until a credit click or setMoney(BigDecimal) sets it.
	 */
	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

}
