/*
 * Renders one numbered row of the per-category sales statistics report: category name, total
 * quantity and total original cost. Clicking the row opens a detail dialog for that category
 * through the main controller's modal layer.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ProductSalesStatDetailDialogController;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.SaleSVO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class SalesStatReportList extends GridPane{

	public static String TAG = "SalesStatReportList";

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
	
	private SaleSVO saleSVO;

	public SalesStatReportList(int seq, SaleSVO saleSVO, String startDay, String endDay) {
		this.seq = seq;
		this.saleSVO = saleSVO;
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
    	// Constructor fields are already set here because `initialize` runs during `load()`.
    	seqLabel.setText(seq + "");
    	label_1.setText(saleSVO.getCategoryName());
    	label_2.setText(BigDecimalUtil.formatStr(saleSVO.getTotalSalesNum()).toString());
    	label_3.setText(BigDecimalUtil.formatStr(saleSVO.getTotalSalesOriCost()).toString());
    }

    @FXML
	protected void handleRowClickAction(MouseEvent event) {
    	// The stored start and end days are passed on so the detail covers the same period as the
    	// summary row; the dialog controller's root pane is what gets shown.
    	BaseController.mainController.showModalMessage(ProductSalesStatDetailDialogController.start(saleSVO.getCategoryId(), 
    			saleSVO.getCategoryName(), startDay, endDay).getRootPane());
	}
}
