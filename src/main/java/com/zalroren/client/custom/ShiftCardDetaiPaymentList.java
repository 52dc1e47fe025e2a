/*
 * Displays one payment line of a shift handover as a name and an amount, built from plain values
 * passed to the constructor.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * 交班时的支付项
 *
 */
public class ShiftCardDetaiPaymentList extends HBox {
	
	/**
	 * TAG names the ShiftDetaiPaymentList layout, so this class loads the same FXML file as
	 * ShiftDetaiPaymentList.
	 */
	public static String TAG = "ShiftDetaiPaymentList";
	
	@FXML
	private Label name,money;
	
	private String paymentName;
	
	private BigDecimal paymentMoney;
	
	private String paymentType;
	
	//初始化方法
	public ShiftCardDetaiPaymentList(String name,BigDecimal money,String paymentType) {
		this.paymentName = name;
		this.paymentMoney = money;
		this.paymentType = paymentType;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	//初始化变量
	@FXML
	private void initialize(){
		// paymentType must be non-null because equals is called on it. Cash lines get a leading
		// "*", and every name is followed by a full-width colon.
		if(paymentType.equals(PaymentTypeEnum.CASH.getCode())){
			this.name.setText("*"+paymentName+"：");
		}else{
			this.name.setText(paymentName+"：");
		}
		this.money.setText(BigDecimalUtil.format(paymentMoney).toString());
	}
}
