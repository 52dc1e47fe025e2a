/*
 * Displays one payment line of a shift handover from an EmployeShiftIncome record. initialize
 * looks up the payment type in DataCacheManage's cache by the record's cptId to choose a name
 * prefix. It then shows either the plain amount or, when a per-mille rate is present, the amount,
 * the multiplier and the after-tax amount as one expression.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.EmployeShiftIncome;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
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
public class ShiftDetaiPaymentList extends HBox {
	
	public static String TAG = "ShiftDetaiPaymentList";

	@FXML
	private Label name,money;
	
	EmployeShiftIncome employeShiftIncome;
	
	//初始化方法
	public ShiftDetaiPaymentList(EmployeShiftIncome employeShiftIncome) {
		this.employeShiftIncome = employeShiftIncome;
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
		// The cache must hold an entry for cptId; a missing entry yields null, and the next line
		// then throws NullPointerException.
		PaymentType zfType = DataCacheManage.paymentTypeMapCache.get(employeShiftIncome.getCptId());
		if(zfType.getPaymentType().equals(PaymentTypeEnum.CASH.getCode())){
			this.name.setText("*"+employeShiftIncome.getCptName()+"：");
		}else{
			// Cash always takes "*" and never "!". A non-cash type gets "!" only when it is marked
			// as not counted toward business.
			String prefix = "";
			//不计入营业额的支付项加"!"前缀
			if(TrueFalseEnum.FALSE.getCode().equals(zfType.getIsCountBusiness())){
				prefix = "!";
			}
			this.name.setText(prefix+employeShiftIncome.getCptName()+"："); 
		}
		
		//税率有效且在0～1000(千分比)之间时显示税后金额
		if(employeShiftIncome.getRate()!=null
		&& employeShiftIncome.getRate().compareTo(new BigDecimal(1000))<0
		&& employeShiftIncome.getRate().compareTo(new BigDecimal(0))>=0){
			// Reached when the rate lies in [0, 1000) per mille. A rate of 60 shows
			// "cptMoney*0.94=taxAfterMoney", because (1000 - 60) / 1000 = 0.94, and that division
			// always terminates. The after-tax figure is read from the record, not computed here.
			// A null or out-of-range rate shows only cptMoney.
			this.money.setText(BigDecimalUtil.format(employeShiftIncome.getCptMoney()).toString()
					          +"*"
					          +(new BigDecimal(1000).subtract(employeShiftIncome.getRate()).divide(new BigDecimal(1000)))
					          +"="
					          +BigDecimalUtil.format(employeShiftIncome.getTaxAfterMoney()).toString());
		}else{
			this.money.setText(BigDecimalUtil.format(employeShiftIncome.getCptMoney()).toString());
		}
	}
}
