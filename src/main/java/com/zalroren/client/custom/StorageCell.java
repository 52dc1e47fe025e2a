/*
 * Renders one stock-receipt record as a grid row with operation links. The constructor keeps the
 * parent RestKucunController, the row number and the StoragePO, then loads its layout, and
 * initialize fills eight labels and builds the links in paneOperate. Records still in the
 * not-stored state get both a view link and a store link, which opens the edit dialog with the
 * parent controller, while all others get only the view link. Each link opens its dialog as a
 * modal over the main controller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.client.controller.houtai.StorageEditController;
import com.zalroren.client.controller.houtai.StorageViewController;
import com.zalroren.libUtil.common.StorageInStateEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.StoragePO;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 查看库存单个单元
 */
public class StorageCell extends GridPane {

	public static String TAG = "StorageCell";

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
	@FXML
	private HBox paneOperate;

	/**
	 * Handed only to the edit dialog; the view dialog does not receive it.
	 */
	private RestKucunController restKucunController;
	/**
	 * Display text for the first column, supplied by the caller rather than taken from the record.
	 */
	private String number;
	private StoragePO storageVO;

	public StorageCell(RestKucunController restKucunController, String number, StoragePO storageVO) {
		this.restKucunController = restKucunController;
		this.number = number;
		this.storageVO = storageVO;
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
		l2.setText(storageVO.getStorageNo());
		l3.setText(storageVO.getStorageTime());
		l4.setText(storageVO.getSendShName());
		l5.setText(storageVO.getManagerName());
		l6.setText(storageVO.getManagerPhone());
		// The total must be non-null here, since toString is called on it directly.
		l7.setText(storageVO.getTotalMoney().toString());
		l8.setText(StorageInStateEnum.getDesc(storageVO.getState()));

		// StringUtils.equals is null-safe, so a record with a null state takes the else branch and
		// gets only the view link.
		if (StringUtils.equals(storageVO.getState(), StorageInStateEnum.NOT_IN.getCode())) {
			Label view = new Label("查看");
			view.setFont(javafx.scene.text.Font.font(14));
			view.setUnderline(true);
			view.setCursor(javafx.scene.Cursor.HAND);

			// The store link is added after the view link, so the view link always appears first.
			Label storage = new Label("入库");
			storage.setFont(javafx.scene.text.Font.font(14));
			storage.setUnderline(true);
			storage.setCursor(javafx.scene.Cursor.HAND);

			paneOperate.getChildren().addAll(view, storage);

			view.setOnMouseClicked(new EventHandler<javafx.event.Event>() {
				// handle opening popup
				@Override
				public void handle(javafx.event.Event event) {
					BaseController.mainController.showModalMessage(StorageViewController.start(storageVO).getRootPane());
				}
			});
			storage.setOnMouseClicked(new EventHandler<javafx.event.Event>() {
				// handle opening popup
				@Override
				public void handle(javafx.event.Event event) {
					BaseController.mainController.showModalMessage(StorageEditController.start(restKucunController, storageVO)
							.getRootPane());
				}
			});
		} else {
			// Styled the same as the links above: 14-point underlined text with a hand cursor.
			Label view = new Label("查看");
			view.setFont(javafx.scene.text.Font.font(14));
			view.setUnderline(true);
			view.setCursor(javafx.scene.Cursor.HAND);
			paneOperate.getChildren().addAll(view);

			view.setOnMouseClicked(new EventHandler<javafx.event.Event>() {
				// handle opening popup
				@Override
				public void handle(javafx.event.Event event) {
					BaseController.mainController.showModalMessage(StorageViewController.start(storageVO).getRootPane());
				}
			});

		}

	}

}
