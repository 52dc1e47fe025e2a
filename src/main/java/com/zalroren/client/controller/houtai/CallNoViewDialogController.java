/*
 * Shows today's order numbers in two columns on a pop-up: a waiting list (coming_flow) and an
 * already-called list (receved_flow). A single instance is kept in
 * BaseController.callNoViewDialogController, so reopening the dialog only reloads the data. Each
 * load sends an asynchronous remote query, sorts the returned bills and rebuilds its column on the
 * JavaFX thread. Row buttons send a call or remove operation to the server, reload the affected
 * lists and play the spoken announcement on a separate thread.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.AudioPlay;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

/**
 * 叫号
 */
public class CallNoViewDialogController extends BasePopController {

	/**
	 * Column of rows for bills that are still waiting; filled by initComingDatas.
	 */
	@FXML
	private VBox coming_flow;

	/**
	 * Column of rows for bills that have been called; filled by initServedDatas.
	 */
	@FXML
	private VBox receved_flow;

	/**
	 * If the shared instance already exists, refresh it and return it without loading the FXML
	 * again. Otherwise build it from the CallNoViewDialog resource and store the controller in the
	 * shared field.
	 */
	public static BasePopController start() {
		if (BaseController.callNoViewDialogController != null) {
			BaseController.callNoViewDialogController.refresh();
			return BaseController.callNoViewDialogController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("CallNoViewDialog"));
		try {
			loader.load();
			BaseController.callNoViewDialogController = (CallNoViewDialogController) loader.getController();
		} catch (IOException e) {
			// On a load failure the modal message is hidden, and the method still returns whatever
			// the loader holds as its controller.
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return (BasePopController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root pane stops it from reaching the nodes behind the
		// dialog.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		refresh();

	}

	/**
	 * Both columns are cleared at once, then two independent asynchronous queries refill them.
	 * Their callbacks may finish in either order, and each one clears its own column again before
	 * adding rows.
	 */
	public void refresh() {
		coming_flow.getChildren().clear();
		receved_flow.getChildren().clear();

		initComingDatas();
		initServedDatas();
	}

	/**
	 * 查询未叫号的单据信息
	 */
	private void initComingDatas() {
		// startDay and endDay are both today's date, so the query covers the current day only.
		String startDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		String endDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);

		// 先查询未叫号的单据信息
		DinnerBillRemoteService.searchDinnerBills(null, null, null, "", 1, 9999, startDay, endDay, TrueFalseEnum.FALSE.getCode(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<DinerBill> bills = MapUtil.toClassList(list, DinerBill.class);
				// Bills whose type equals the WAIMAI_BILL code are left out. The remaining bills
				// are sorted as strings when both call numbers are non-empty, so "10" comes before
				// "9" because '1' < '9'. Bills with an empty number sort before the others.
				List<DinerBill> sortedList = bills.stream().filter(bill -> !StringUtils.equals(bill.getBillType(), BillTypeEnum.WAIMAI_BILL.getCode())).sorted((b1, b2) -> {
					String callNo1 = b1.getCallNo();
					String callNo2 = b2.getCallNo();

					if (StringUtils.isNotEmpty(callNo1) && StringUtils.isNotEmpty(callNo2)) {
						return callNo1.compareTo(callNo2);
					}
					return StringUtils.isEmpty(callNo1) ? (StringUtils.isEmpty(callNo2) ? 0 : -1) : 1;
				}).collect(Collectors.toList());
				// The callback may arrive off the JavaFX thread, so node changes are handed to
				// Platform.runLater. Clearing inside the same runnable means each result replaces
				// the column instead of appending to it.
				Platform.runLater(() -> {
					coming_flow.getChildren().clear();
					for (DinerBill dinerBill : sortedList) {
						// Bill times are shown as hour and minute using DateStyle.HH_MM.
						coming_flow.getChildren().add(initHao(dinerBill.getBillId(), dinerBill.getBillType(), DateUtil.DateToString(dinerBill.getBillTime(), DateStyle.HH_MM), dinerBill.getCallNo()));
					}
				});
			}
		});
	}

	/**
	 * 查询已叫号的单据信息
	 */
	private void initServedDatas() {
		String startDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		String endDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);

		DinnerBillRemoteService.searchDinnerBills(null, null, null, "", 1, 9999, startDay, endDay, TrueFalseEnum.TRUE.getCode(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<DinerBill> bills = MapUtil.toClassList(list, DinerBill.class);
				List<DinerBill> sortedList = bills.stream().filter(bill -> !StringUtils.equals(bill.getBillType(), BillTypeEnum.WAIMAI_BILL.getCode())).sorted((b1, b2) -> {
					String callNo1 = b1.getCallNo();
					String callNo2 = b2.getCallNo();

					if (StringUtils.isNotEmpty(callNo1) && StringUtils.isNotEmpty(callNo2)) {
						return callNo1.compareTo(callNo2);
					}
					return StringUtils.isEmpty(callNo1) ? (StringUtils.isEmpty(callNo2) ? 0 : -1) : 1;
				}).collect(Collectors.toList());
				// Same rebuild as the waiting column: clear and fill inside one runnable on the
				// JavaFX thread.
				Platform.runLater(() -> {
					receved_flow.getChildren().clear();
					for (DinerBill dinerBill : sortedList) {
						receved_flow.getChildren().add(initServedHao(dinerBill.getBillId(), dinerBill.getBillType(), DateUtil.DateToString(dinerBill.getBillTime(), DateStyle.HH_MM), dinerBill.getCallNo()));
					}
				});
			}
		});
	}

	/**
	 * 生成一行未叫号的单据，点击按钮后叫号并播报
	 */
	private HBox initHao(String billId, String type, String time, String num) {

		// Row layout: icon, a wide 200px number label, the time, and an action button, spaced 6px
		// apart in a 455px row.
		HBox hbox = new HBox();

		ImageView image = new ImageView();
		Image im = new Image(ResourceUtil.getResourceImagesByName("xiaoxi_cl_pxd1.png"));
		image.setImage(im);

		image.setFitWidth(20);
		image.setFitHeight(20);

		Label labelNo = new Label();
		labelNo.setPrefWidth(200);
		labelNo.setPrefHeight(40);
		labelNo.setText(num);
		labelNo.setFont(Font.font(30));

		Label labelTime = new Label();
		labelTime.setPrefWidth(60);
		labelTime.setPrefHeight(24);
		labelTime.setText(time);
		labelTime.setFont(Font.font(18));// 字体大小

		ImageView imageBtn = new ImageView();
		Image imBtn = new Image(ResourceUtil.getResourceImagesByName("complete.jpg"));
		// The bill id is stored as the button's node id, and the click handler reads it back from
		// the event source.
		imageBtn.setId(billId);
		imageBtn.setImage(imBtn);

		imageBtn.setFitWidth(40);
		imageBtn.setFitHeight(40);

		imageBtn.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				ImageView im = (ImageView) event.getSource();
				String billId = im.getId();

				// Sends operation "1" for this bill. On success both columns are reloaded, so the
				// bill can move from waiting to called. The number announced is taken from the
				// reply's data, not from the row label.
				DinnerBillRemoteService.callNoOp(billId, "1", new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								initComingDatas();
								initServedDatas();

								String no = (String) data;
								// Playback runs on a new thread so the JavaFX thread is not
								// blocked while the audio plays.
								new Thread(() -> {
									AudioPlay.play("请" + no + "号取餐");
								}).start();
							}
						});
					}
				});

			}
		});
		hbox.getChildren().add(image);
		hbox.getChildren().add(labelNo);
		hbox.getChildren().add(labelTime);
		hbox.getChildren().add(imageBtn);
		hbox.setSpacing(6);
		hbox.setAlignment(Pos.CENTER_LEFT);
		hbox.setPrefHeight(50);
		hbox.setPrefWidth(455);

		return hbox;
	}

	/**
	 * 生成一行已叫号的单据，可重新播报或删除
	 */
	private HBox initServedHao(String billId, String type, String time, String num) {

		HBox hbox = new HBox();

		ImageView image = new ImageView();
		Image im = new Image(ResourceUtil.getResourceImagesByName("xiaoxi_cl_pxd1.png"));
		image.setImage(im);

		image.setFitWidth(20);
		image.setFitHeight(20);

		Label labelNo = new Label();
		// The number label here is 90px wide, which is narrower than in the waiting row, because
		// this row holds two buttons.
		labelNo.setPrefWidth(90);
		labelNo.setPrefHeight(40);
		labelNo.setText(num);
		labelNo.setFont(Font.font(30));

		Label labelTime = new Label();
		labelTime.setPrefWidth(60);
		labelTime.setPrefHeight(24);
		labelTime.setText(time);
		labelTime.setFont(Font.font(18));// 字体大小

		ImageView imageBtn1 = new ImageView();
		Image imBtn1 = new Image(ResourceUtil.getResourceImagesByName("complete.jpg"));
		imageBtn1.setId(billId);
		imageBtn1.setImage(imBtn1);
		imageBtn1.setFitWidth(40);
		imageBtn1.setFitHeight(40);
		// Replays the announcement using the num captured when the row was built. No server call
		// is made, so the lists stay unchanged.
		imageBtn1.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				new Thread(() -> {
					AudioPlay.play("请" + num + "号取餐");
				}).start();
			}
		});

		ImageView imageBtn = new ImageView();
		Image imBtn = new Image(ResourceUtil.getResourceImagesByName("delelte.jpg"));
		// This button also carries the bill id as its node id for the handler below.
		imageBtn.setId(billId);
		imageBtn.setImage(imBtn);

		imageBtn.setFitWidth(40);
		imageBtn.setFitHeight(40);

		imageBtn.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				ImageView im = (ImageView) event.getSource();
				String billId = im.getId();

				// Sends operation "2" for this bill. On success only the called column is
				// reloaded, because the waiting column is not affected by this operation.
				DinnerBillRemoteService.callNoOp(billId, "2", new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								initServedDatas();
							}
						});
					}
				});

			}
		});
		hbox.getChildren().add(image);
		hbox.getChildren().add(labelNo);
		hbox.getChildren().add(labelTime);
		hbox.getChildren().add(imageBtn1);
		hbox.getChildren().add(imageBtn);
		// Row spacing is 20px here, and unlike the waiting row no preferred width is set.
		hbox.setSpacing(20);
		hbox.setAlignment(Pos.CENTER_LEFT);
		hbox.setPrefHeight(50);

		return hbox;
	}

	@FXML
	protected void handleSearchTextKeyUpAction(KeyEvent event) {
		// Compares the key code with ENTER and discards the result, so a key release triggers no
		// action.
		KeyCode.ENTER.equals(event.getCode());
	}

	@FXML
	protected void handleSearchClickUpAction(MouseEvent event) {
	}

	/**
	 * Closes the dialog through the inherited hideModalMessage. The shared instance stays in
	 * BaseController, so the next start() call refreshes and reuses it.
	 */
	@FXML
	protected void clickCancel(MouseEvent event) {
		this.hideModalMessage();
	}

}
