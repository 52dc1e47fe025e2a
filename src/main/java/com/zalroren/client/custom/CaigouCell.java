/*
 * Row for one purchase order in a list, built from the owning stock controller, a display index
 * and the order. Loading the FXML with itself as root and controller triggers initialize, which
 * fills the labels and adds one underlined clickable link to the operations box. Drafts get an
 * edit link that opens the edit dialog with the controller, the order and its purchase type. Every
 * other status gets a view link that opens a dialog with only the order. Both dialogs are shown
 * through the main controller's modal message.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.houtai.CaigouEditDialogController;
import com.zalroren.client.controller.houtai.CaigouViewDialogController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.libUtil.common.PurchaseStatusEnum;
import com.zalroren.libUtil.common.PurchaseTypeEnum;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PurchaseVO;

import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class CaigouCell extends GridPane {
	public static String TAG = "CaigouCell";

	private RestKucunController restKucunController;
	private int index;
	private PurchaseVO purchaseVO;

	@FXML
	private Label lIndex;

	@FXML
	private Label lPurchaseNo;

	@FXML
	private Label lDoneTime;

	@FXML
	private Label lManagerName;

	@FXML
	private Label lManagerPhone;

	@FXML
	private Label lSupplierName;

	@FXML
	private Label lSupplierPhone;

	@FXML
	private Label lTotalMoney;

	@FXML
	private Label lPurchaseStatus;

	@FXML
	private HBox hOperate;

	/**
	 * Fields are set before load because initialize reads all three during load.
	 */
	public CaigouCell(RestKucunController restKucunController, int index, PurchaseVO purchaseVO) {
		this.restKucunController = restKucunController;
		this.index = index;
		this.purchaseVO = purchaseVO;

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
		// The index is shown exactly as passed, with no offset added.
		lIndex.setText(String.valueOf(index));
		String isZiCai = "";
		// Orders whose type matches the self-purchase code get a suffix after the purchase number.
		if (PurchaseTypeEnum.REST_CAIGOU.getCode().equals(purchaseVO.getPurchaseType())) {
			isZiCai = "(门店自采)";
		}
		lPurchaseNo.setText(purchaseVO.getPurchaseNo() + isZiCai);
		// The done-time string is parsed to a date and re-formatted in year-month-day style,
		// dropping any time part.
		lDoneTime.setText(DateUtil.DateToString(DateUtil.StringToDate(purchaseVO.getDoneTime()), DateStyle.YYYY_MM_DD));
		lManagerName.setText(purchaseVO.getManagerName());
		lManagerPhone.setText(purchaseVO.getManagerPhone());
		lSupplierName.setText(purchaseVO.getSupplierName());
		lSupplierPhone.setText(purchaseVO.getSupplierPhone());
		lTotalMoney.setText(purchaseVO.getTotalMoney().toString());

		// The status text is looked up from the status code through the enum.
		lPurchaseStatus.setText(PurchaseStatusEnum.getDesc(purchaseVO.getPurchaseStatus()));

		// StringUtils.equals is null-safe, so a null status counts as not draft and gets the view
		// link.
		if (StringUtils.equals(purchaseVO.getPurchaseStatus(), PurchaseStatusEnum.DRAFT.getCode())) {
			Label edit = new Label("编辑");
			edit.setFont(Font.font(14));
			edit.setUnderline(true);
			edit.setCursor(Cursor.HAND);
			hOperate.getChildren().add(edit);

			edit.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					BaseController.mainController.showModalMessage(CaigouEditDialogController.start(restKucunController, purchaseVO, purchaseVO.getPurchaseType()).getRootPane());
				}
			});

		} else {
			Label view = new Label("查看");
			view.setFont(Font.font(14));
			view.setUnderline(true);
			view.setCursor(Cursor.HAND);
			hOperate.getChildren().add(view);

			view.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					BaseController.mainController.showModalMessage(CaigouViewDialogController.start(purchaseVO).getRootPane());
				}
			});
		}
		
	}
}
