/*
 * Editable line of a delivery order that shows material details plus price and count fields with a
 * live total. The delivery edit dialog controller reads the parsed price and count through the
 * getters. It also receives this cell, through its pandianRemove method, when the remove handler
 * fires.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.houtai.ChukuEditDialogController;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryDetailPO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class ChukuEditRightCell extends GridPane {
	public static String TAG = "ChukuEditRightCell";

	private ChukuEditDialogController chukuEditDialogController;
	private DeliveryDetailPO deliveryDetailPO;

	@FXML
	private Label lName;

	@FXML
	private Label lCode;

	@FXML
	private Label lUnit;

	@FXML
	private TextField tPrice;

	@FXML
	private TextField tCount;

	@FXML
	private Label lTotalPrice;

	public ChukuEditRightCell(ChukuEditDialogController chukuEditDialogController, DeliveryDetailPO deliveryDetailPO) {
		this.chukuEditDialogController = chukuEditDialogController;
		this.deliveryDetailPO = deliveryDetailPO;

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
		lName.setText(deliveryDetailPO.getMaterialName());
		lCode.setText(deliveryDetailPO.getMaterialCode());
		lUnit.setText(deliveryDetailPO.getUnitName());
		tPrice.setText(deliveryDetailPO.getPrice().toString());
		// Recomputing on key release keeps the total label in step with each edit.
		tPrice.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				calTotal();
			}
		});
		tCount.setText(deliveryDetailPO.getDeliveryCount().toString());
		// Both fields are filled before this call, so the first total reflects the stored price
		// and delivery count.
		calTotal();
		tCount.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				calTotal();
			}
		});
	}

	@FXML
	protected void remove(MouseEvent event) {
		chukuEditDialogController.pandianRemove(this);
	}

	/**
	 * Either field that fails to parse counts as 0. For example, price "3" and count "1.5" give
	 * "4.5", and an empty count gives "0.0".
	 */
	private void calTotal() {
		Float price = 0f;
		try {
			price = Float.parseFloat(tPrice.getText());
		} catch (Exception e) {
		}

		Float count = 0f;
		try {
			count = Float.parseFloat(tCount.getText());
		} catch (Exception e) {
		}

		Float total = price * count;
		lTotalPrice.setText(total.toString());
	}

	public DeliveryDetailPO getDeliveryDetailPO() {
		return deliveryDetailPO;
	}

	/**
	 * 取出库数量，无法解析时为0
	 */
	public Float getDeliveryCount() {

		Float count = 0f;
		try {
			count = Float.parseFloat(tCount.getText());
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * 取出库单价，无法解析时为0
	 */
	public BigDecimal getDeliveryPrice() {
		BigDecimal price = BigDecimal.ZERO;
		try {
			price = new BigDecimal(tPrice.getText());
		} catch (Exception e) {
		}
		return price;
	}
}
