/*
 * Shows one supply-list line, given as a list of strings, as a grid row of eight labels in which
 * the eighth is computed as a product of two entries.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * 供货清单单个单元
 */
public class StorageDeliveryDetailCell extends GridPane {

	public static String TAG = "StorageDeliveryDetailCell";

	@FXML
	private Label l1;
	@FXML
	private Label l2;
	@FXML
	private Label l3;
	@FXML
	private Label l4;
	@FXML
	private Label l5;
	@FXML
	private Label l6;
	@FXML
	private Label l7;
	@FXML
	private Label l8;

	/**
	 * Needs at least seven entries, because indexes 0 to 6 go straight into the first seven
	 * labels.
	 */
	private List<String> strs;

	public StorageDeliveryDetailCell(List<String> strs) {
		this.strs = strs;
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
		l1.setText(strs.get(0));
		l2.setText(strs.get(1));
		l3.setText(strs.get(2));
		l4.setText(strs.get(3));
		l5.setText(strs.get(4));
		l6.setText(strs.get(5));
		l7.setText(strs.get(6));
		// Entries 4 and 6 must parse as decimals, or a NumberFormatException escapes initialize.
		// For example, "2.5" and "4" give "10.0".
		l8.setText(new BigDecimal(strs.get(4)).multiply(new BigDecimal(strs.get(6))).toString());
	}

}
