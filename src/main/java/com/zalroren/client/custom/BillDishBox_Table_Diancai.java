/*
 * A VBox panel for a table bill that loads its own FXML layout and acts as its controller. On
 * load, it reads the bill status to style the place-order, cancel and note buttons, and stores a
 * Boolean enabled flag in each button's userData. The click handlers first require a saved bill
 * and a flag that is not false, and only then open the order, note or confirm dialog. Confirming a
 * cancel asks the server to drop the unplaced dishes and reloads the bill on the FX thread.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillCookNoteDialogController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.XiadanTipController;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class BillDishBox_Table_Diancai extends VBox {
	public static String TAG = "BillDishBox_Table_Diancai";

	private BillDishBox billDishBox;

	@FXML
	private Label table_xiadan_btn;

	@FXML
	private Label table_bill_cancel_btn;

	@FXML
	private Label table_bill_note_btn;

	@FXML
	private Label bill_notes;

	public BillDishBox_Table_Diancai(BillDishBox billDishBox) {
		// billDishBox has to be assigned before load(), because initialize runs during load() and
		// reads the bill's status.
		this.billDishBox = billDishBox;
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
		// This check and the next one are independent. A status in neither list, for example,
		// leaves ordering enabled while cancel and note are disabled.
		if (BillStatusEnum.BING_TAI.getCode().equals(billDishBox.getDinerBill().getBillStatus()) || BillStatusEnum.PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus())
				|| BillStatusEnum.SETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus()) || BillStatusEnum.CANCEL_BILL.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
			// 这些状态下不可下单
			table_xiadan_btn.getStyleClass().clear();
			table_xiadan_btn.getStyleClass().add("xiadan_btn_disabled");
			// The flag in userData is what the click handlers test, so the style and the behaviour
			// stay in step.
			table_xiadan_btn.setUserData(false);
		} else {
			table_xiadan_btn.getStyleClass().clear();
			table_xiadan_btn.getStyleClass().add("xiadan_btn");
			table_xiadan_btn.setUserData(true);
		}

		// Each status is compared with equals on the enum codes, so a null status falls through to
		// the disabled branch.
		if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus()) || BillStatusEnum.RESETTLE.getCode().equals(billDishBox.getDinerBill().getBillStatus())
				|| BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(billDishBox.getDinerBill().getBillStatus())) {
			// 这些状态下可取消修改、可备注
			table_bill_cancel_btn.getStyleClass().clear();
			table_bill_cancel_btn.getStyleClass().add("quxiaoxiugai_btn");
			table_bill_cancel_btn.setUserData(true);

			table_bill_note_btn.getStyleClass().clear();
			table_bill_note_btn.getStyleClass().add("beizhu_btn");
			table_bill_note_btn.setUserData(true);
		} else {
			table_bill_cancel_btn.getStyleClass().clear();
			table_bill_cancel_btn.getStyleClass().add("quxiaoxiugai_btn_disabled");
			table_bill_cancel_btn.setUserData(false);

			table_bill_note_btn.getStyleClass().clear();
			table_bill_note_btn.getStyleClass().add("beizhu_btn_disabled");
			table_bill_note_btn.setUserData(false);
		}

	}

	public void setCookNote(String notes) {
		bill_notes.setText(notes);

		// The notes are mirrored only when more than one screen is attached.
		if (Main.screens.size() > 1) {
			Main.secondScreen.setNotes(notes);
		}
	}
	
	@FXML
	protected void handleXiadanAction(MouseEvent event) {
		if(!billDishBox.isDinerBillSaved()) {
			return;
		}
		
		// A null userData counts as enabled, and only an explicit false blocks the click.
		if (table_xiadan_btn.getUserData() != null && !((boolean)table_xiadan_btn.getUserData())) {
			return;
		}
		
		// The listener's handleOk is empty, so this panel does nothing further after the order
		// dialog is confirmed.
		BaseController.mainController.showModalMessage(XiadanTipController.start(billDishBox.getDinerBill().getBillId(), billDishBox, null, new EventClickListener() {

			public void handleOk(final Object actionevent) {
			}
		}).getRootPane());
	}
	
	@FXML
	protected void handleCookNoteAction(MouseEvent event) {
		if(!billDishBox.isDinerBillSaved()) {
			return;
		}
		
		// The same enabled-flag gate as place-order, here read from the note button.
		if (table_bill_note_btn.getUserData() != null && !((boolean)table_bill_note_btn.getUserData())) {
			return;
		}
		
		BaseController.mainController.showModalMessage(BillCookNoteDialogController.start(billDishBox, null).getRootPane());
	}
	
	@FXML
	protected void handleCancelDishAction(MouseEvent event) {
		if (!billDishBox.isDinerBillSaved()){
			return;
		}
		
		if (table_bill_cancel_btn.getUserData() != null && !((boolean)table_bill_cancel_btn.getUserData())) {
			return;
		}
		
		// The server cancel runs only after the user confirms in the dialog.
		BaseController.mainController.showModalMessage(ConfirmController.start("取消修改", "确认取消刚点未下单的菜品吗？", new EventClickListener() {

			public void handleOk(final Object actionevent) {
				DinnerBillRemoteService.cancelDish(billDishBox.getDinerBill().getBillId(), new ServiceSendMessageCallBack() {

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Envelope envelope = (Envelope) result;
						Map dataMap = (Map) data;

						DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
						List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								// Runs on the FX thread to replace the bill and its dish lines
								// with the server's copy. Unlike the quick-order panel, it does
								// not refresh DishBox guqing info.
								billDishBox.reLoad(dinerBill, dinerBillDishes);
							}
						});
					}
				});

			}
		}).getRootPane());
	}
}
