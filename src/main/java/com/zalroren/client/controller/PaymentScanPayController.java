/*
 * Collects a payment code and an amount for a scan payment, then hands them to an InPayDialog that
 * queries the payment status. start stores the PaymentTypeBox and the trade number in static
 * fields before loading the FXML, because initialize and submit read them. initialize fills in the
 * title, the code label, the channel list and the prefilled amount, and OK or ENTER in the code
 * field calls submit. Cancelling asks DinnerBillRemoteService to delete the trade number for the
 * bill and payment type before closing.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.InPayDialog;
import com.zalroren.client.custom.PaymentTypeBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.velvoza.netty.service.DinnerBillRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;

public class PaymentScanPayController extends BasePopController {

	private static PaymentTypeBox paymentTypeBox;
	private static String tradeNo;
	@FXML
	private Label pop_title;
	@FXML
	private Label labelCode;
	@FXML
	private TextField textPayCode;
	@FXML
	private TextField textMoney;
	@FXML
	private Label labelFuiou;
	@FXML
	private ComboBox<ComboBoxPO> comboBoxFuiou;

	/**
	 * The channel value is read before any validation. The combo box always has a selection
	 * because initialize selects its first item, even when the box stays hidden for non-FUIOU
	 * types, so those payments send "WECHAT".
	 */
	private void submit() {
		String payCode = textPayCode.getText();
		String money = textMoney.getText();
		String orderType = comboBoxFuiou.getSelectionModel().getSelectedItem().getValue();

		if(StringUtils.isEmpty(payCode)) {
			ToastController.error("请检查支付码");
			return;
		}
		if(StringUtils.isEmpty(money.trim())) {
			ToastController.error("请检查金额");
			return;
		}
		// The amount must parse as a float above zero. "0" and "-3" fail the comparison, "abc"
		// fails inside parseFloat and lands in the catch, and "12.5" passes.
		try {
			if(Float.parseFloat(money) <= 0) {
				ToastController.error("请检查金额");
				return;
			}
		}catch (Exception e) {
			System.out.println("金额转换异常:"+e.getMessage());
			ToastController.error("请检查金额");
			return;
		}
		// The callback from InPayDialog is what closes this popup, so this popup remains
		// underneath until the status dialog reports back.
		InPayDialog inPayDialog = InPayDialog.start(paymentTypeBox, tradeNo, money, orderType, new CallBackListener() {

			@Override
			public void callBack(Object object) {
				hideModalMessage();
			}
		});
		inPayDialog.open();
		// Focus moves to the status dialog's root once the current event has finished.
		Platform.runLater(new Runnable() {
			public void run() {
				inPayDialog.getRootPane().requestFocus();
			}
		});
		// 查询扫码支付状态
		inPayDialog.getScanPay(payCode, money, orderType);
	}

	@FXML
	protected void handleOk(MouseEvent event) {
		submit();
	}

	@FXML
	protected void handleCancel(MouseEvent event) {
		//取消支付时删除交易号
		if(paymentTypeBox.getPayBox().getDinerBill() != null){
			DinnerBillRemoteService.deleteTradeNo(paymentTypeBox.getPayBox().getDinerBill().getBillId(), paymentTypeBox.getPaymentType().getPaymentType(), null);
		}
		hideModalMessage();
	}
	@FXML
	protected void onKeyReleasedPayCode(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.ENTER) {
			submit();
		}
	}

	public static BasePopController start(PaymentTypeBox _paymentTypeBox, String _tradeNo) {
		paymentTypeBox = _paymentTypeBox;
		tradeNo = _tradeNo;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PaymentScanPayDialog"));

		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}

		return loader.getController();
	}

	/**
	 * 当FXML加载完配置文件后会自动调用initialize方法
	 */
	@Override
	@FXML
	public void initialize() {
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				event.consume();

			}

		});
		pop_title.setText(paymentTypeBox.getPaymentType().getPaymentName());
		// Only the WeChat-swipe and Alipay codes change labelCode; other types keep the label's
		// loaded text.
		if (StringUtils.equals(paymentTypeBox.getPaymentType().getPaymentType(), PaymentTypeEnum.WECHAT_SWIPE.getCode())) {
			labelCode.setText("微信支付码：");
		} else if (StringUtils.equals(paymentTypeBox.getPaymentType().getPaymentType(), PaymentTypeEnum.ALIPAY.getCode()) ) {
			labelCode.setText("支付宝条码：");
		}

		List<ComboBoxPO> list = new ArrayList<>();
		list.add(new ComboBoxPO("WECHAT", "微信"));
		list.add(new ComboBoxPO("ALIPAY", "支付宝"));
		list.add(new ComboBoxPO("UNIONPAY", "银联二维码"));
		list.add(new ComboBoxPO("BESTPAY", "翼支付"));
		comboBoxFuiou.getItems().addAll(list);
		comboBoxFuiou.getSelectionModel().selectFirst();
		// The channel label and combo box are made visible only for the FUIOU type.
		if (StringUtils.equals(paymentTypeBox.getPaymentType().getPaymentType(), PaymentTypeEnum.FUIOU.getCode())) {
			labelFuiou.setVisible(true);
			comboBoxFuiou.setVisible(true);
		}

		// Prefills the bill's needMoney formatted through BigDecimalUtil.format; when there is no
		// bill, the field is left as loaded.
		if(paymentTypeBox.getPayBox().getDinerBill() != null){
			textMoney.setText(BigDecimalUtil.format(paymentTypeBox.getPayBox().getDinerBill().getNeedMoney()).toString());
		}
		Platform.runLater(new Runnable() {
			public void run() {
				textPayCode.requestFocus();
			}
		});
	}

	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		// Same keypad rule as the amount field elsewhere: "dot" appends a point, "clear" empties
		// the field, and any other id must be a digit string because it is parsed with
		// Integer.valueOf.
		Node node = (Node) event.getSource();
		String id = node.getId();
		String textStr = textMoney.getText();
		if ("dot".equals(id)) {
			textStr = textStr + ".";
			textMoney.setText(textStr);
		} else if ("clear".equals(id)) {
			textMoney.setText("");
		} else {
			int num = Integer.valueOf(id);
			textStr = textStr + num;
			textMoney.setText(textStr);;
		}
	}

}
