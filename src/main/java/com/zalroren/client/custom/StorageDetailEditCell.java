/*
 * Shows one goods line from a StorageDetailPO with an editable price and confirmed count, and
 * keeps a total label equal to price times count. initialize fills the labels, using zero for a
 * missing price or count, and hooks both text fields so that every key release recalculates the
 * total. Callers read the edited values back through getConfirmPrice and getConfirmStorageCount.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.StorageDetailPO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

/**
 * 供应商货项单价的单元
 */
public class StorageDetailEditCell extends GridPane {

	/**
	 * Selects the layout file loaded by the constructor, looked up under custom/.
	 */
	public static String TAG = "StorageDeliveryDetailEditCell";

	@FXML
	private Label l1;
	@FXML
	private Label l2;
	@FXML
	private Label l3;
	@FXML
	private Label l4;
	@FXML
	private TextField t5;
	@FXML
	private Label l6;
	@FXML
	private TextField t7;
	@FXML
	private Label l8;

	private String number;
	private StorageDetailPO storageDetailPO;

	public StorageDetailEditCell(String number, StorageDetailPO storageDetailPO) {
		this.number = number;
		this.storageDetailPO = storageDetailPO;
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
		l1.setText(number);
		l2.setText(storageDetailPO.getMaterialName());
		l3.setText(storageDetailPO.getMaterialCode());
		l4.setText(storageDetailPO.getUnitName());
		BigDecimal price = BigDecimal.ZERO;
		if (storageDetailPO.getPrice() != null) {
			price = storageDetailPO.getPrice();
		}
		t5.setText(price.toString());

		// recalculate the total when the price is edited
		t5.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				calTotalPrice();
			}
		});

		// The count before storage is shown read-only, while the confirmed count below is
		// editable.
		Float beforeStorageCount = 0F;
		if (storageDetailPO.getBeforeStorageCount() != null) {
			beforeStorageCount = storageDetailPO.getBeforeStorageCount();
		}
		l6.setText(beforeStorageCount.toString());

		Float confirmStorageCount = 0F;
		if (storageDetailPO.getConfirmStorageCount() != null) {
			confirmStorageCount = storageDetailPO.getConfirmStorageCount();
		}
		t7.setText(confirmStorageCount.toString());
		l8.setText(price.multiply(new BigDecimal(confirmStorageCount.toString())).toString());
		// recalculate the total when the count is edited
		t7.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				calTotalPrice();
			}
		});
	}
	
	
	/**
	 * Text that does not parse counts as zero instead of failing, so an empty field or a lone "-"
	 * gives a total of 0. A price of "12.5" and a count of "2" give "25.0".
	 */
	private void calTotalPrice(){
		BigDecimal price = BigDecimal.ZERO;
		try {
			price = new BigDecimal(t5.getText().trim());
		} catch (Exception e) {
		}
		BigDecimal count = BigDecimal.ZERO;

		try {
			count = new BigDecimal(t7.getText().trim());
		} catch (Exception e) {
		}

		l8.setText(price.multiply(count).toString());
	}

	
	/**
	 * Returns the record passed in; edits made in the text fields are never written back into it
	 * here.
	 */
	public StorageDetailPO getStorageDetailPO() {
		return storageDetailPO;
	}

	public BigDecimal getConfirmPrice() {
		BigDecimal price = BigDecimal.ZERO;
		try {
			price = new BigDecimal(t5.getText().trim());
		} catch (Exception e) {
		}
		return price;
	}
	
	/**
	 * Re-parses the field on every call and gives 0 for text that is not a number.
	 */
	public Float getConfirmStorageCount() {
		Float count = 0F;
		try {
			count = Float.parseFloat(t7.getText());
		} catch (Exception e) {
		}
		return count;
	}
	

}
