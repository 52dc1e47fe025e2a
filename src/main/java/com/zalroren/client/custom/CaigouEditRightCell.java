/*
 * Editable line of a purchase order that shows the material and lets the user change unit price
 * and count, keeping a live total label. The dialog controller reads the parsed values back
 * through the getters and is asked to remove this line when its remove handler fires.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.houtai.CaigouEditDialogController;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PurchaseDetailsVO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class CaigouEditRightCell extends GridPane {
	public static String TAG = "CaigouEditRightCell";

	private CaigouEditDialogController caigouEditDialogController;
	private PurchaseDetailsVO purchaseDetailsVO;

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

	public CaigouEditRightCell(CaigouEditDialogController caigouEditDialogController,
			PurchaseDetailsVO purchaseDetailsVO) {
		this.caigouEditDialogController = caigouEditDialogController;
		this.purchaseDetailsVO = purchaseDetailsVO;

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
		lName.setText(purchaseDetailsVO.getMaterialName());
		lCode.setText(purchaseDetailsVO.getMaterialCode());
		lUnit.setText(purchaseDetailsVO.getUnitName());
		tPrice.setText(purchaseDetailsVO.getPrice().toString());
		// Key-released fires after the text has changed, so each keystroke recomputes the total
		// from the new text.
		tPrice.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				calTotal();
			}
		});
		tCount.setText(purchaseDetailsVO.getPurchaseCount().toString());
		// Runs once after both fields are filled, so the total shows before any key is pressed.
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
		// Passes this cell so the controller can find and drop it.
		caigouEditDialogController.pandianRemove(this);
	}

	/**
	 * Unparseable or empty text counts as 0 in either field. For example, price "2.5" and count
	 * "4" show "10.0", while count "abc" shows "0.0".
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

	public PurchaseDetailsVO getPurchaseDetailsVO() {
		return purchaseDetailsVO;
	}

	/**
	 * 取采购数量，无法解析时为0
	 */
	public Float getPurchaseCount() {

		Float count = 0f;
		try {
			count = Float.parseFloat(tCount.getText());
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * 取采购单价，无法解析时为0
	 */
	public BigDecimal getPurchasePrice() {
		BigDecimal price = BigDecimal.ZERO;
		try {
			price = new BigDecimal(tPrice.getText());
		} catch (Exception e) {
		}
		return price;
	}
}
