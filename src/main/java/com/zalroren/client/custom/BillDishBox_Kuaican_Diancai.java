/*
 * A VBox panel for a quick-order bill that loads its own FXML layout and acts as that layout's
 * controller, working on the bill and the checked dish line held by the wrapped BillDishBox. A
 * keypad fills one text field, and its value is sent either as the checked dish's new count (OK
 * button or Enter) or as the bill's card number (paihao). Each remote call goes through
 * DinnerBillRemoteService, and its success callback updates the BillDishBox on the FX thread and
 * copies it to the second screen. Eat-place labels keep the chosen code in eatPlaceType and also
 * store it remotely once the bill has an id. Most actions do nothing until billDishBox reports the
 * bill as saved.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillCookNoteDialogController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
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
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class BillDishBox_Kuaican_Diancai extends VBox {
	/**
	 * Part of the FXML resource path "custom/" + TAG, so it must match the layout file's name.
	 */
	public static String TAG = "BillDishBox_Kuaican_Diancai";

	private BillDishBox billDishBox;

	private BaseController parentController;

	@FXML
	private TextField kuaican_num_text;

	@FXML
	private Label kuaican_paihao_label;

	@FXML
	private HBox eat_type_area;

	@FXML
	private Label bill_notes;

	private Font layoutPaihaoFont;

	/**
	 * Starts as the TANGSHI code until a label click or a setter replaces it.
	 */
	private String eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();

	public BillDishBox_Kuaican_Diancai(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
		eatPlaceType = EatPlaceTypeEnum.TANGSHI.getCode();
		// The root and controller must be set before load() so that the @FXML fields are injected
		// into this instance.
		FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // A missing or broken layout surfaces as an unchecked exception from the constructor.
            throw new RuntimeException(exception);
        }
	}

	@FXML
	private void initialize() {

	}

	/**
	 * Shows the bill's card number, or hides the label when it is null or empty. A number longer
	 * than two characters, such as "123", switches the label to a 14pt font; "12" keeps the font
	 * from the layout.
	 */
	public void setPaihao() {
		String cardNo = billDishBox.getDinerBill().getCardNo();
		if (StringUtils.isNotEmpty(cardNo)) {
			kuaican_paihao_label.setText(cardNo);

			if (cardNo.length() > 2) {
				if (layoutPaihaoFont == null) {
					layoutPaihaoFont = kuaican_paihao_label.getFont();
				}
				Font f = new Font(14);
				kuaican_paihao_label.setFont(f);
			} else if (layoutPaihaoFont != null) {
				kuaican_paihao_label.setFont(layoutPaihaoFont);
			}

			kuaican_paihao_label.setVisible(true);
		} else {
			kuaican_paihao_label.setVisible(false);
		}
	}

	/**
	 * A null code falls back to TANGSHI. The label whose id equals the code is highlighted, so the
	 * label ids in the layout must be the eat-place codes, and every child of eat_type_area must
	 * be a Label or the cast throws. Nothing is sent to the server here.
	 */
	public void setEatPlace(String eatPlace) {
		if (eatPlace == null) {
			eatPlace = EatPlaceTypeEnum.TANGSHI.getCode();
		}
		eatPlaceType = eatPlace;
		Label l;
		for (Node e : eat_type_area.getChildren()) {
			l = (Label) e;
			l.getStyleClass().clear();

			if (l.getId().equals(eatPlace)) {
				l.getStyleClass().add("eat_type_label_on");
			} else {
				l.getStyleClass().add("eat_type_label");
			}
		}
	}

	/**
	 * Puts every eat-place label back in the unselected style so that exactly one can be
	 * highlighted afterwards.
	 */
	private void clearEatTypeStatus() {
		Label l;
		for (Node e : eat_type_area.getChildren()) {
			l = (Label) e;
			l.getStyleClass().clear();
			l.getStyleClass().add("eat_type_label");
		}
	}

	@FXML
	protected void handleEatTypeAction(MouseEvent event) {
		clearEatTypeStatus();

		Label l = (Label) event.getSource();
		l.getStyleClass().clear();
		l.getStyleClass().add("eat_type_label_on");

		String id = l.getId();
		eatPlaceType = id;

		// The choice is always kept locally, but it is stored remotely only for a bill that has a
		// non-empty id. The success callback is empty, so the UI does not react to the server
		// reply.
		if (billDishBox.getDinerBill() != null && !StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())) {
			DinnerBillRemoteService.saveEatPlaceType(billDishBox.getDinerBill().getBillId(), id, new ServiceSendMessageCallBack() {

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					
				}
			});
		}
	}

	@FXML
	protected void handlePayAction(MouseEvent event) {
		// parentController must have been set through setParentController before a saved bill can
		// be paid.
		if (billDishBox.isDinerBillSaved()) {
			parentController.toPay();
		}
	}

	public BaseController getParentController() {
		return parentController;
	}

	public void setParentController(BaseController parentController) {
		this.parentController = parentController;
	}

	public void setCookNote(String notes) {
		bill_notes.setText(notes);

		// The notes are mirrored only when more than one screen is attached.
		if (Main.screens.size() > 1) {
			Main.secondScreen.setNotes(notes);
		}
	}

	/**
	 * Keypad button ids are "dot", "clear" or a digit. For example, text "1" plus a click on "5"
	 * gives "15", and a further "dot" gives "15.". Any other id makes Integer.valueOf throw. Focus
	 * goes to the field so that a following Enter reaches handleNumKeyUpAction.
	 */
	@FXML
	protected void handleNumClickAction(MouseEvent event) {
		Node node = (Node) event.getSource();
		String id = node.getId();

		kuaican_num_text.requestFocus();
		String textStr = kuaican_num_text.getText();
		int num;
		if ("dot".equals(id)) {
			textStr += ".";
			kuaican_num_text.setText(textStr);
		} else if ("clear".equals(id)) {
			kuaican_num_text.setText("");
		} else {
			num = Integer.valueOf(id);
			textStr += num;

			kuaican_num_text.setText(textStr);
		}
	}

	@FXML
	protected void handleNumKeyUpAction(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {
			// The OK handler never reads its event, so passing null is enough here.
			handleKuaicanOkAction(null);
		}
	}

	@FXML
	protected void handleKuaicanOkAction(MouseEvent event) {
		if (billDishBox.isDinerBillSaved()) {
			String textStr = kuaican_num_text.getText();
			if (StringUtils.isEmpty(textStr)) {
				return;
			}
			// Float.parseFloat reads "15." as 15.0 and "1.5" as 1.5.
			float num = Float.parseFloat(textStr);

			// The count change targets the currently checked dish line by its bill id and bd id,
			// so a dish must be checked first.
			DinnerBillRemoteService.changDishCount(billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBillId(),
					billDishBox.getCheckedBillOrderedDishList().getDinerBillDishe().getBdId(), num, new ServiceSendMessageCallBack() {

						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							// The callback receives the updated bill as a map in data and the
							// changed dish lines in list, and both are turned into entities before
							// switching threads.
							Map dataMap = (Map) data;

							DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
							List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);

							// Node changes are posted to the FX thread because the callback may
							// run on another thread.
							Platform.runLater(new Runnable() {

								@Override
								public void run() {
									billDishBox.reLoad(dinerBill);
									// Only the first returned dish line is used to refresh the
									// checked row.
									billDishBox.getCheckedBillOrderedDishList().refresh(dinerBillDishes.get(0));
									billDishBox.setFenshu(true);
									kuaican_num_text.setText("");

									billDishBox.copyToSecondScreen();
								}
							});
						}
					});
		}
	}

	@FXML
	protected void handleCookNoteAction(MouseEvent event) {
		if (billDishBox.isDinerBillSaved()) {
			BaseController.mainController.showModalMessage(BillCookNoteDialogController.start(billDishBox, null).getRootPane());
		}
	}

	@FXML
	protected void handlePaihaoAction(MouseEvent event) {
		if (!billDishBox.isDinerBillSaved()) {
			return;
		}

		String num = kuaican_num_text.getText();
		if (StringUtils.isEmpty(num)) {
			return;
		}
		// The text is sent as the card number. Only after success is it copied into the local bill
		// and the number labels are redrawn.
		DinnerBillRemoteService.paihao(billDishBox.getDinerBill().getBillId(), num, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						billDishBox.getDinerBill().setCardNo(num);
						billDishBox.setNo();
						setPaihao();

						kuaican_num_text.setText("");

						billDishBox.copyToSecondScreen();
					}
				});
			}
		});
	}

	@FXML
	protected void handleQingkongAction(MouseEvent event) {
		if (billDishBox.isDinerBillSaved()) {
			// Clearing asks for confirmation first. After the server cancels the dishes, the bill
			// and its lines are reloaded, and every DishBox reinitialises its guqing info.
			BaseController.mainController.showModalMessage(ConfirmController.start("清空", "确认清空所有菜品吗？", new EventClickListener() {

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
									billDishBox.reLoad(dinerBill, dinerBillDishes);
									for (DishBox e : BaseController.mainController.getDishBoxs()) {
										e.initGuqingInfo();
									}
								}
							});
						}
					});

				}
			}).getRootPane());
		}
	}

	public String getEatPlaceType() {
		return eatPlaceType;
	}

	/**
	 * Only sets the field. Unlike setEatPlace, it leaves the label styles as they are.
	 */
	public void setEatPlaceType(String eatPlaceType) {
		this.eatPlaceType = eatPlaceType;
	}

}
