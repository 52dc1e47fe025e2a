/*
 * Shows one consumption record as a grid row loaded from FXML. When loading finishes it copies six
 * text fields of the record into labels.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ConsumeRecordPO;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class MemberInfoXiaofeiJiluCell extends GridPane {

	public static String TAG = "MemberInfo_Xiaofei_Jilu_Cell";

	/**
	 * Set before load(), because initialize reads it while loading.
	 */
	private ConsumeRecordPO consumeRecordVo;

	@FXML
	private Label labelBillNo;
	@FXML
	private Label labelTableDesc;
	@FXML
	private Label labelMemberCost;
	@FXML
	private Label labelPayableCost;
	@FXML
	private Label labelPayTime;
	@FXML
	private Label labelCashierName;

	public MemberInfoXiaofeiJiluCell(ConsumeRecordPO consumeRecordVo) {
		this.consumeRecordVo = consumeRecordVo;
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
		// Values go to the labels exactly as the record holds them, with no formatting.
		labelBillNo.setText(consumeRecordVo.getBillNo());
		labelTableDesc.setText(consumeRecordVo.getTableDesc());
		labelMemberCost.setText(consumeRecordVo.getMemberCost());
		labelPayableCost.setText(consumeRecordVo.getPayableCost());
		labelPayTime.setText(consumeRecordVo.getPayTime());
		labelCashierName.setText(consumeRecordVo.getCashierName());
	}
}
