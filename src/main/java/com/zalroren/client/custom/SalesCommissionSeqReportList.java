/*
 * Renders one numbered row of the per-dish sales commission detail report from a `SaleSDishSeqVO`.
 * The row loads its own FXML with itself as root and controller. All constructor arguments are
 * therefore stored before `load()`, because `initialize` reads them during that call. A failed
 * load is rethrown unchecked.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.SaleSDishSeqVO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class SalesCommissionSeqReportList extends GridPane{
	
	public static String TAG = "SalesCommissionSeqReportList";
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
	@FXML
	private Label label_6;
	@FXML
	private Label label_7;
	@FXML
	private Label label_8;
	
	private SaleSDishSeqVO saleSDishSeqVO;

	public SalesCommissionSeqReportList(int seq, SaleSDishSeqVO saleSDishSeqVO, String startDay, String endDay) {
		this.seq = seq;
		this.saleSDishSeqVO = saleSDishSeqVO;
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
    	// The sequence number is shown exactly as the caller passed it.
    	seqLabel.setText(seq + "");
    	label_1.setText(saleSDishSeqVO.getDishesName());
    	// Labels 2 to 5 show original cost, actual cost, quantity and commission total, each
    	// passed through `BigDecimalUtil.formatStr`.
    	label_2.setText(BigDecimalUtil.formatStr(saleSDishSeqVO.getSalesOriCost()).toString());
    	label_3.setText(BigDecimalUtil.formatStr(saleSDishSeqVO.getSalesRealCost()).toString());
    	label_4.setText(BigDecimalUtil.formatStr(saleSDishSeqVO.getSalesNum()).toString());
    	label_5.setText(BigDecimalUtil.formatStr(saleSDishSeqVO.getServiceCommissionTotal()).toString());
    	// The order creation time is rendered in the year-month-day hour-minute style.
    	label_6.setText(DateUtil.DateToString(saleSDishSeqVO.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM));
    	label_7.setText(saleSDishSeqVO.getWaiterName());
    	label_8.setText(saleSDishSeqVO.getBillNo());
    }

    @FXML
	protected void handleRowClickAction(MouseEvent event) {
	}
}
