/*
 * Base for the voucher rows. It holds the payment controller to notify on click and the voucher
 * shown, and subclasses set both before FXML loading because their initialize methods read them.
 */
package com.zalroren.client.custom;

import com.zalroren.client.controller.MemberPaymentController;
import com.zalroren.service.pojo.MemberVoucherVO;

import javafx.scene.layout.GridPane;

public class MemberVoucherCell extends GridPane {

	private MemberPaymentController memberPaymentController;
	private MemberVoucherVO memberVoucherVO;
	
	public MemberPaymentController getMemberPaymentController() {
		return memberPaymentController;
	}
	public void setMemberPaymentController(MemberPaymentController memberPaymentController) {
		this.memberPaymentController = memberPaymentController;
	}
	public MemberVoucherVO getMemberVoucherVO() {
		return memberVoucherVO;
	}
	public void setMemberVoucherVO(MemberVoucherVO memberVoucherVO) {
		this.memberVoucherVO = memberVoucherVO;
	}
}
