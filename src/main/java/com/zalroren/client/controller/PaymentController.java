/*
 * Pops up an amount-entry dialog for one payment type and writes the result back into the
 * PaymentTypeBox passed to start. start saves the box in a static field before loading the FXML,
 * since initialize reads it to set the title, choose between the credit and normal input areas,
 * and prefill the amount. The OK button and the fixed-amount buttons all call setMoney with an
 * amount plus the credit member name and mobile fields, then close the popup. The on-screen keypad
 * only edits payment_money.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.PaymentTypeBox;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.util.GeneralBusiness;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class PaymentController extends BasePopController {

	private static EventClickListener eventClickListener;
	private static PaymentTypeBox  paymentTypeBox;
	@FXML
	private Label pop_title;
	@FXML
	private AnchorPane confirm_root;
	@FXML
	private TextField payment_money;
	@FXML
	private TextField credit_member_name;
	@FXML
	private TextField credit_member_mobile;
	@FXML
	private VBox normal_payment_area;
	@FXML
	private VBox credit_payment_area;

	/**
	 * Passes the three text fields exactly as typed; this method does no checking of the amount.
	 */
	@FXML
	protected void handleOk(MouseEvent event) {
		paymentTypeBox.setMoney(payment_money.getText(),credit_member_name.getText(),credit_member_mobile.getText());
		hideModalMessage();
	}

	@FXML
	protected void handleCancel(MouseEvent event) {
		hideModalMessage();
	}

	public static BasePopController start(PaymentTypeBox _paymentTypeBox, EventClickListener _eventClickListener) {
		eventClickListener = _eventClickListener;
		paymentTypeBox = _paymentTypeBox;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("PaymentDialog"));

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
		// Consumed so that clicks inside the dialog do not bubble up to parent nodes.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				event.consume();

			}

		});
		// Exactly one of the two input areas is visible: the credit area for types that
		// GeneralBusiness.isCredit accepts, otherwise the normal area.
		if(GeneralBusiness.isCredit(paymentTypeBox.getPaymentType().getPaymentType())){
			credit_payment_area.setVisible(true);
			normal_payment_area.setVisible(false);
		}else{
			credit_payment_area.setVisible(false);
			normal_payment_area.setVisible(true);
		}
		pop_title.setText(paymentTypeBox.getPaymentType().getPaymentName());
		// The amount is prefilled only when the PayBox holds a bill; otherwise payment_money stays
		// as loaded.
		if(paymentTypeBox.getPayBox().getDinerBill() != null){
			payment_money.setText(paymentTypeBox.getPayBox().getBillDaishouMoney());
		}
		// Deferred with runLater so the focus request runs after initialize has returned.
		Platform.runLater(new Runnable() {
			public void run() {
				payment_money.requestFocus();
			}
		});
	}

	@FXML
	protected void handlePayment100MoneyClickAction(MouseEvent event) {
		// The quick amounts bypass payment_money entirely; the fixed string is sent together with
		// whatever the credit fields hold.
		paymentTypeBox.setMoney("100",credit_member_name.getText(),credit_member_mobile.getText());
		hideModalMessage();
	}
	@FXML
	protected void handlePayment50MoneyClickAction(MouseEvent event) {
		paymentTypeBox.setMoney("50",credit_member_name.getText(),credit_member_mobile.getText());
		hideModalMessage();
	}
	@FXML
	protected void handlePayment20MoneyClickAction(MouseEvent event) {
		paymentTypeBox.setMoney("20",credit_member_name.getText(),credit_member_mobile.getText());
		hideModalMessage();
	}
	@FXML
	protected void handlePayment10MoneyClickAction(MouseEvent event) {
		paymentTypeBox.setMoney("10",credit_member_name.getText(),credit_member_mobile.getText());
		hideModalMessage();
	}

	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		// The pressed node's id selects the action: "dot" appends a point, "clear" empties the
		// field, and any other id is parsed as an integer and appended. So "12", then dot, then
		// "5" gives "12.5".
		Node node = (Node) event.getSource();
		String id = node.getId();
		String textStr = payment_money.getText();
		if ("dot".equals(id)) {
			textStr = textStr + ".";
			payment_money.setText(textStr);
		} else if ("clear".equals(id)) {
			payment_money.setText("");
		} else {
			int num = Integer.valueOf(id);
			textStr = textStr + num;
			payment_money.setText(textStr);;
		}
	}
}
