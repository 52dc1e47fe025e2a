/*
 * Shows one dish row of an online bill. It loads its FXML with itself as root and controller, then
 * in initialize shades the row by the parity of its sequence number. It also fills in the dish
 * name, unit price, quantity and line total.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class TakeoutDishListBox extends VBox {

	public static String TAG = "TakeoutDishListBox";

	/**
	 * Only the parity matters: seq 1 gets "table_row_background_2" and seq 2 gets
	 * "table_row_background_1".
	 */
	private int seq = 1;
	@FXML
	private VBox root_box;
	private OnlineBillDishePO onlineBillDishePO;
	@FXML
	private Label dish_name;
	@FXML
	private Label unit_price;
	@FXML
	private Label num;
	@FXML
	private Label total_price;

	public TakeoutDishListBox(int seq, OnlineBillDishePO onlineBillDishePO) {
		// Both fields are set before load() because initialize() reads them.
		this.seq = seq;
		this.onlineBillDishePO = onlineBillDishePO;

		FXMLLoader fxmlLoader = new FXMLLoader(
				ResourceUtil.getResourceFxmlByName("custom/" + TAG));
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

		if (seq % 2 == 0) {
			// Clearing first leaves exactly one background class on the row.
			root_box.getStyleClass().clear();
			root_box.getStyleClass().add("table_row_background_1");
		} else {
			root_box.getStyleClass().clear();
			root_box.getStyleClass().add("table_row_background_2");
		}

		this.dish_name.setText(this.onlineBillDishePO.getDisheName());
		// Both prices are formatted by BigDecimalUtil and prefixed with "¥", and the quantity is
		// prefixed with "x", e.g. "x2".
		this.unit_price.setText("¥"+BigDecimalUtil.format(this.onlineBillDishePO.getPrice()).toString());
		this.num.setText("x"+this.onlineBillDishePO.getUnitNum());
		this.total_price.setText("¥"+BigDecimalUtil.format(this.onlineBillDishePO.getTotalPrice()).toString());
	}

	@FXML
	protected void hadleReceiveOrderAction(MouseEvent event) {
	}

}
