/*
 * Shows one shift-handover record as a grid row. The constructor stores the EmployeShift, then
 * loads the layout named by TAG with this object as both root and controller, and initialize
 * copies the record's time, employee name and cash and payment totals into the labels. Clicking
 * the row opens the shift detail dialog for the record's cesId as a modal over the main
 * controller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ShiftDetailDialogController;
import com.zalroren.entity.EmployeShift;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

/**
 * 交班记录单个单元
 */
public class ShiftList extends GridPane {

	/**
	 * Also names the layout file, which is looked up as custom/ followed by this value.
	 */
	public static String TAG = "ShiftList";

	@FXML
	private GridPane list;

	@FXML
	private Label createTime;
	@FXML
	private Label createEmployeeName;
	@FXML
	private Label currentCash;
	@FXML
	private Label currentHandonCash;
	@FXML
	private Label currentHandoffCash;
	@FXML
	private Label lastBalanceCash;

	@FXML
	private Label realCost;
	@FXML
	private Label molingSum;
	@FXML
	private Label discountMoneySum;
	@FXML
	private Label forcePaySum;
	@FXML
	private Label YouhuiQuan;
	@FXML
	private Label Jifen;

	private EmployeShift employeShift;

	public ShiftList(EmployeShift employeShift) {
		// Assigned before the layout is loaded because initialize reads it to fill every label.
		this.employeShift = employeShift;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			// A missing or unreadable layout surfaces as an unchecked exception from the
			// constructor.
			throw new RuntimeException(exception);
		}
	}

	@FXML
	private void initialize() {
		// Every amount below goes through BigDecimalUtil.format before display, and the last two
		// labels are always left blank.
		createTime.setText(DateUtil.DateToString(employeShift.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		createEmployeeName.setText(employeShift.getCreateEmployeeName());
		currentCash.setText(BigDecimalUtil.format(employeShift.getCurrentCash()).toString());
		currentHandonCash.setText(BigDecimalUtil.format(employeShift.getCurrentHandonCash()).toString());
		currentHandoffCash.setText(BigDecimalUtil.format(employeShift.getCurrentHandoffCash()).toString());
		lastBalanceCash.setText(BigDecimalUtil.format(employeShift.getLastBalanceCash()).toString());

		realCost.setText(BigDecimalUtil.format(employeShift.getRealCost()).toString());
		molingSum.setText(BigDecimalUtil.format(employeShift.getMolingSum()).toString());
		discountMoneySum.setText(BigDecimalUtil.format(employeShift.getDiscountMoneySum()).toString());
		forcePaySum.setText(BigDecimalUtil.format(employeShift.getForcePaySum()).toString());

		YouhuiQuan.setText("");
		Jifen.setText("");

	}

	@FXML
	protected void handleRowClickAction(MouseEvent event) {
		BaseController.mainController.showModalMessage(ShiftDetailDialogController.start(employeShift.getCesId()).getRootPane());
	}

}
