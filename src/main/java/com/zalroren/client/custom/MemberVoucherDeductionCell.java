/*
 * A clickable row for a dish voucher. It shows the voucher name, the dish name and the remaining
 * count. The controller and voucher are stored in the base class before FXML loading, and a click
 * hands this cell to the controller's cellDeductionClick.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.MemberPaymentController;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberVoucherVO;

import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class MemberVoucherDeductionCell extends MemberVoucherCell {

	public static String TAG = "MemberVoucherDeductionCell";
	
	@FXML
	private Label labelDvName;
	@FXML
	private Label labelDishesName;
	@FXML
	private Label labelRemaindNums;
	
	public MemberVoucherDeductionCell(MemberPaymentController memberPaymentController, MemberVoucherVO memberVoucherVO){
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
    	labelDvName.setText(this.getMemberVoucherVO().getDvName());
    	labelDishesName.setText(this.getMemberVoucherVO().getDishesName());
    	// toString is called on the remaining count, so a null count throws here.
    	labelRemaindNums.setText(this.getMemberVoucherVO().getRemaindNums().toString());
    	
    	// The click is registered on the whole cell.
    	this.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				// MemberVoucherDeductionCell.this passes the cell itself, not the handler, to the
				// controller.
				getMemberPaymentController().cellDeductionClick(MemberVoucherDeductionCell.this);
			}
		});
    }
}
