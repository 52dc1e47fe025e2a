/*
 * A clickable row for a threshold voucher. The constructor stores the payment controller and the
 * voucher in the base class before loading FXML. initialize then builds the description text from
 * the voucher and wires a click that hands this cell to the controller's cellCashClick.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.MemberPaymentController;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberVoucherVO;

import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class MemberVoucherCashCell extends MemberVoucherCell {

	public static String TAG = "MemberVoucherCashCell";
	
	@FXML
	private Label labelDvName;
	@FXML
	private Label labelDvDesc;
	
	public MemberVoucherCashCell(MemberPaymentController memberPaymentController, MemberVoucherVO memberVoucherVO){
		// Both fields must be set before load(), because initialize reads them during loading.
		this.setMemberPaymentController(memberPaymentController);
		this.setMemberVoucherVO(memberVoucherVO);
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
    	StringBuilder sb = new StringBuilder();
    	// Discount-type vouchers get a text with the spending threshold and the discount name.
    	// Every other type gets the threshold and the amount deducted. equals is called on the
    	// voucher type, so a null type throws here.
    	if(this.getMemberVoucherVO().getVoucherType().equals(VoucherTypeEnum.DISCOUNT.getCode())){
    		sb.append("消费满").append(this.getMemberVoucherVO().getAchievePrice()).append("元可用").append(this.getMemberVoucherVO().getDiscountName());
    	}else{
    		sb.append("消费满").append(this.getMemberVoucherVO().getAchievePrice()).append("元可抵用").append(this.getMemberVoucherVO().getExchangePrice()).append("元");
    	}
    	
    	labelDvName.setText(this.getMemberVoucherVO().getDvName());
    	labelDvDesc.setText(sb.toString());
    	
    	// The click is registered on the whole cell, not on a single label.
    	this.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				// MemberVoucherCashCell.this passes the cell itself rather than the anonymous
				// handler, so the controller can read its voucher.
				getMemberPaymentController().cellCashClick(MemberVoucherCashCell.this);
			}
		});
    }

}
