/*
 * Shows one payment type's name in a small box whose FXML uses this object as root and controller.
 * The payment type is stored before loading because initialize reads it, and getCptId exposes its
 * id so a caller can tell which box was chosen.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * 虚拟支付类型
 */
public class TuikaTypeBox extends VBox{
	public static String TAG="TuikaTypeBox";
	
	private PaymentType paymentType;
	
	@FXML
	private Label payment_type_name;
	
	public TuikaTypeBox(PaymentType paymentType) {
		this.paymentType=paymentType;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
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
		payment_type_name.setText(paymentType.getPaymentName());
	}
	
	/**
	 * Reads the id from the stored payment type, not from the label, so it stays correct whatever
	 * the box displays.
	 */
	public String getCptId() {
		return paymentType.getCptId();
	}
}
