/*
 * Renders one numbered row of the sales commission summary for a waiter, showing the name,
 * commission total and the report's date range. Clicking the row asks the shared sales commission
 * report controller to jump to that waiter's per-dish detail list.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.WaiterSaleVO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class SalesCommissionWaiterReportList extends GridPane{

	public static String TAG = "SalesCommissionWaiterReportList";

	private int seq;
	private String startDay = null;
	private String endDay = null;
	
	@FXML
	private GridPane list;
	@FXML
	private Label seqLabel;
	@FXML
	private Label label_1;
	@FXML
	private Label label_2;
	@FXML
	private Label label_3;
	@FXML
	private Label label_4;
	@FXML
	private Label label_5;
	
	private WaiterSaleVO waiterSaleVO;

	public SalesCommissionWaiterReportList(int seq, WaiterSaleVO waiterSaleVO, String startDay, String endDay) {
		this.seq = seq;
		this.waiterSaleVO = waiterSaleVO;
		this.startDay = startDay;
		this.endDay = endDay;
		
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
    	seqLabel.setText(seq + "");
    	
    	label_1.setText(waiterSaleVO.getWaiterName());
    	label_2.setText(BigDecimalUtil.formatStr(waiterSaleVO.getServiceCommissionTotal()).toString());
    	// The dates come from the caller's query range, not from the VO, so every row of one
    	// report shows the same two dates.
    	label_3.setText(startDay);
    	label_4.setText(endDay);
    	
    }

    @FXML
	protected void handleRowClickAction(MouseEvent event) {
		// This goes through a static controller reference, so `salesCommissionReportController`
		// must already be set when the row is clicked.
		BaseController.salesCommissionReportController.jumpToSeqByWaiterId(waiterSaleVO.getWaiterId(), waiterSaleVO.getWaiterName());
	}
}
