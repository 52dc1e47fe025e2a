/*
 * Read-only line of a purchase order showing material, unit, price, count and their product,
 * filled once when its own FXML loads.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PurchaseDetailsVO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class CaigouViewCell extends GridPane {
	public static String TAG = "CaigouViewCell";

	private PurchaseDetailsVO purchaseDetailsVO;

	@FXML
	private Label lName;

	@FXML
	private Label lCode;

	@FXML
	private Label lUnit;

	@FXML
	private Label lPrice;

	@FXML
	private Label lCount;

	@FXML
	private Label lTotalCount;

	public CaigouViewCell(PurchaseDetailsVO purchaseDetailsVO) {
		// Set before load because initialize reads it during load.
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
		lPrice.setText(purchaseDetailsVO.getPrice().toString());
		lCount.setText(purchaseDetailsVO.getPurchaseCount().toString());
		// The count is turned into a float and then a BigDecimal before multiplying the BigDecimal
		// price. For example, price 2.50 times count 3 gives 7.50, with the scale following the
		// price.
		BigDecimal totalCount = purchaseDetailsVO.getPrice().multiply(new BigDecimal(purchaseDetailsVO.getPurchaseCount().floatValue()));
		lTotalCount.setText(totalCount.toString());
	}
}
