/*
 * Renders one row of a stock table as a GridPane loaded from its own FXML. The constructor used
 * picks one of three forms: a material's stock line, a stock movement record, or a row with only
 * its sequence number. Each constructor stores its data before loading, because FXMLLoader calls
 * initialize during load, and initialize fills the labels from whichever of branchMaterial or
 * branchMaterialRecord is non-null. For material rows, clicking the bill cell fetches text for the
 * material and shows it in a confirm dialog. Clicking the warning cell swaps in a text field, and
 * pressing Enter there saves a new warning count on the server.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.libUtil.common.ConsumeTyepEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class KucunList extends GridPane {

	public static String TAG = KucunList.class.getSimpleName();

	private int seq;

	@FXML
	private GridPane list;
	@FXML
	private Label seqLabel;
	@FXML
	private Label label_1, label_2, label_3, label_4, label_5, label_6, label_7, label_8;
	@FXML
	private TextField text_warn;

	/**
	 * Set by the constructor, one or the other; both stay null for the row that has only a
	 * sequence number.
	 */
	private BranchMaterial branchMaterial;
	private BranchMaterialRecord branchMaterialRecord;

	/**
	 * Fields are assigned before load so that initialize can see them; a load failure is rethrown
	 * as an unchecked exception.
	 */
	public KucunList(int seq, BranchMaterial branchMaterial) {
		this.seq = seq;
		this.branchMaterial = branchMaterial;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public KucunList(int seq, BranchMaterialRecord branchMaterialRecord) {
		this.seq = seq;
		this.branchMaterialRecord = branchMaterialRecord;
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Only seqLabel is filled; the other labels keep whatever the FXML gives them.
	 */
	public KucunList(int seq) {
		this.seq = seq;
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
		seqLabel.setText(new StringBuilder().append(seq).toString());
		if (branchMaterial != null) {
			String name = branchMaterial.getRmName();
			// Fixed assets get "(固)" appended to their name.
			if (TrueFalseEnum.TRUE.getCode().equals(branchMaterial.getIsFixedAssets())) {
				name += "(固)";
			}
			label_1.setText(name);
			label_2.setText(branchMaterial.getCode());
			label_3.setText(new StringBuilder().append(branchMaterial.getStockCount()).toString());
			label_4.setText(branchMaterial.getDishesUnitName());
			label_5.setText(new StringBuilder().append(branchMaterial.getPrice()).toString());
			// A null warning count shows 未设置 and also skips the row colouring below.
			if (branchMaterial.getWarnCount() == null) {
				label_6.setText("未设置");
			} else {
				label_6.setText(new StringBuilder().append(branchMaterial.getWarnCount()).toString());
			}
			label_7.setText("");
			label_8.setText("");

			// Row colour: red when stock is at or below the warning count, yellow when (stock −
			// warn) / warn is at most 0.2, otherwise the FXML style stays. With warn 10, stock 10
			// gives red, stock 12 gives 2/10 = 0.2 and so yellow, and stock 30 gives 20/10 = 2, so
			// no change. The class list is cleared first so that only the highlight applies.
			if (branchMaterial.getWarnCount() != null) {
				if (branchMaterial.getStockCount() <= branchMaterial.getWarnCount()) {
					list.getStyleClass().clear();
					list.getStyleClass().add("member_table_row_background_red");
				} else if ((branchMaterial.getStockCount() - branchMaterial.getWarnCount()) / branchMaterial.getWarnCount() <= 0.2) {
					list.getStyleClass().clear();
					list.getStyleClass().add("member_table_row_background_yellow");
				}
			}
		}

		if (branchMaterialRecord != null) {
			label_1.setText(branchMaterialRecord.getRmName() + "(" + branchMaterialRecord.getRmCode() + ")");
			label_2.setText(ConsumeTyepEnum.getDesc(branchMaterialRecord.getConsumeType()));
			// RUKU, CHUKU and PANDIAN records show "-" in the dish/unit and bill number cells; all
			// other types show dishName/unitNum and the bill number.
			if (ConsumeTyepEnum.RUKU.getCode().equals(branchMaterialRecord.getConsumeType()) || ConsumeTyepEnum.CHUKU.getCode().equals(branchMaterialRecord.getConsumeType()) || ConsumeTyepEnum.PANDIAN.getCode().equals(branchMaterialRecord.getConsumeType())) {
				label_3.setText("-");
				label_6.setText("-");
			} else {
				label_3.setText(branchMaterialRecord.getDishesName() + "/" + branchMaterialRecord.getUnitNum());
				label_6.setText(branchMaterialRecord.getBillNo());
			}

			// Sign and colour of the quantity: "+" and green for RUKU and DISH_BACK, "-" and red
			// for CHUKU and DISH_CONSUME, and no sign and no class for any other type. The class
			// list is cleared first so no earlier colour stays on the label.
			String fuhao = "";
			label_4.getStyleClass().clear();
			if (ConsumeTyepEnum.RUKU.getCode().equals(branchMaterialRecord.getConsumeType()) || ConsumeTyepEnum.DISH_BACK.getCode().equals(branchMaterialRecord.getConsumeType())) {
				fuhao = "+";
				label_4.getStyleClass().add("text_green");
			} else if (ConsumeTyepEnum.CHUKU.getCode().equals(branchMaterialRecord.getConsumeType()) || ConsumeTyepEnum.DISH_CONSUME.getCode().equals(branchMaterialRecord.getConsumeType())) {
				fuhao = "-";
				label_4.getStyleClass().add("text_red");
			}
			label_4.setText(fuhao + " " + branchMaterialRecord.getUseCount());

			label_5.setText(DateUtil.toString(branchMaterialRecord.getCreateTime()));

			// Cleared first so that record types other than RUKU and CHUKU show nothing here.
			label_7.setText("");
			// 入库和出库需要显示消息来源
			if (ConsumeTyepEnum.RUKU.getCode().equals(branchMaterialRecord.getConsumeType())) {
				// Stock-in shows the source shop name when it is non-empty, otherwise the supplier
				// name.
				if (StringUtils.isNotEmpty(branchMaterialRecord.getFromShName())) {
					label_7.setText("来源：" + branchMaterialRecord.getFromShName());
				} else {
					label_7.setText("来源：" + branchMaterialRecord.getFromSupplierName());
				}
			} else if (ConsumeTyepEnum.CHUKU.getCode().equals(branchMaterialRecord.getConsumeType())) {
				label_7.setText("发往：" + branchMaterialRecord.getToShName());
			}

			// Every record row shows 已处理.
			label_8.setText("已处理");
		}
	}

	/**
	 * Set by row clicks; this class only ever writes it.
	 */
	private boolean isChecked = false;

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@FXML
	protected void handleRowClickAction(MouseEvent event) {
		setChecked(true);
	}

	/**
	 * Only material rows respond. The server's data is cast to String and shown on the FX thread
	 * under the material's name.
	 */
	@FXML
	protected void handleBillClickAction(MouseEvent event) {
		if (branchMaterial != null) {
			StorageRemoteService.findRawMaterialByRmId(branchMaterial.getRmId(), new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> excludeChannelList, final Object data) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							show(branchMaterial.getRmName(), (String) data);
						}
					});
				}
			});
		}
	}

	/**
	 * Swaps the warning label for the edit field; onWarnCountExitAction swaps them back after a
	 * successful save.
	 */
	@FXML
	protected void handleWarnCountClickAction(MouseEvent event) {
		if (branchMaterial != null) {
			text_warn.setVisible(true);
			label_6.setVisible(false);
		}
	}

	/**
	 * Only Enter submits, and the raw text is sent as typed. After success it is shown in label_6
	 * on the FX thread; if the call does not succeed, the field stays visible.
	 */
	@FXML
	protected void onWarnCountExitAction(KeyEvent event) {
		if (branchMaterial != null) {
			if (event.getCode() == KeyCode.ENTER) {
				final String warnCount = text_warn.getText();
				System.out.println(warnCount);
				StorageRemoteService.setStoreRawMaterialWarnCountByRmId(branchMaterial.getRmId(), warnCount, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> excludeChannelList, Object data) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								text_warn.setVisible(false);
								label_6.setVisible(true);
								label_6.setText(warnCount);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Shows a confirm dialog whose OK handler does nothing.
	 */
	private void show(String title, String content) {
		BaseController.mainController.showModalMessage(ConfirmController.start(title, content, new EventClickListener() {
			@Override
			public void handleOk(Object actionevent) {

			}
		}).getRootPane());
	}

}
