/*
 * Renders one online order as a grid row and adds action links that depend on its status. Paid,
 * waiting and client-accepted orders get print, accept and reject links. Receiving orders get a
 * checkout link, and any other status gets none. Accept and reject open a modal dialog whose
 * callback sends the remote request and, on success, reloads the owning CloudBillController on the
 * JavaFX thread. Checkout looks up the order's table-bill relation, switches to the ordering tab,
 * reloads that bill, and starts payment only once the reload reports back.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.CloudBillController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class MessageCell extends GridPane {

	public static String TAG = "MessageCell";
	/**
	 * The list owner, reloaded after a successful accept or reject.
	 */
	private CloudBillController cloudBillController;

	private OnlineBillPO onlineBillPO;
	private boolean isChecked = false;

	@FXML
	private Label labelTableNo;
	@FXML
	private Label labelMemberName;
	@FXML
	private Label labelOrderTime;
	@FXML
	private Label labelPayTime;
	@FXML
	private Label labelMoney;
	@FXML
	private Label labelStatus;
	@FXML
	private HBox paneOperate;

	public MessageCell(CloudBillController cloudBillController, OnlineBillPO onlineBillPO) {
		// Both fields are set before load(), because initialize reads the order and the click
		// handlers capture the controller.
		this.cloudBillController = cloudBillController;
		this.onlineBillPO = onlineBillPO;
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

		labelTableNo.setText(onlineBillPO.getTableNo());
		labelMemberName.setText(onlineBillPO.getMemberName());
		labelOrderTime.setText(onlineBillPO.getOrderTime());
		// This label shows the online bill number without its first six characters; a 20-character
		// number shows characters 6 to 19. A number shorter than six characters throws
		// StringIndexOutOfBoundsException.
		labelPayTime.setText(onlineBillPO.getOnlineBillNo().substring(6, onlineBillPO.getOnlineBillNo().length()));
		// toString is called on the total, so a null total throws here.
		labelMoney.setText(onlineBillPO.getTotalPrice().toString());
		labelStatus.setText(OnlineBillStatusEnum.getDesc(onlineBillPO.getOnlineBillStatus()));

		// StringUtils.equals accepts nulls, so a null status matches neither branch and the row
		// gets no actions.
		if (StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.PAID.getCode()) || StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.WAITING.getCode()) || StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.CLIENT_ACCEPT.getCode())) {

			// Clicking this link prints the order; the variable name does not match what it does.
			Label openTable = new Label("打印");
			openTable.setFont(Font.font(14.0));
			openTable.setUnderline(true);
			openTable.setCursor(Cursor.HAND);
			Label receive = new Label("接单");
			receive.setFont(Font.font(14.0));
			receive.setUnderline(true);
			receive.setCursor(Cursor.HAND);
			Label reject = new Label("拒单");
			reject.setFont(Font.font(14.0));
			reject.setUnderline(true);
			reject.setCursor(Cursor.HAND);

			// The links appear in the order print, accept, reject.
			paneOperate.getChildren().addAll(new Node[]{openTable, receive, reject});

			openTable.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {

					// The branch name and printer are read from the shared cache at click time, so
					// the current settings are used.
					String branchRestName = DataCacheManage.branchRestName;
					String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
					DinnerBillRemoteService.printOnlineBill("", onlineBillPO.getObId(), branchRestName, printerId, new ServiceSendMessageCallBack() {

						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							Platform.runLater(new Runnable() {

								@Override
								public void run() {
								}
							});
						}
					});
				}
			});

			receive.setOnMouseClicked(new EventHandler<Event>() {

				@Override
				public void handle(Event event) {

					// The accept request is sent only from the dialog's callback, not on the click
					// itself, and it passes along the order's people count.
					Pane pane = ReceiveDialog.start(onlineBillPO, new CallBackListener() {

						@Override
						public void callBack(Object object) {
							// 接单
							DinnerBillRemoteService.receive(onlineBillPO.getObId(), onlineBillPO.getPeopleNum(), null, new ServiceSendMessageCallBack() {

								@Override
								public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
									Platform.runLater(new Runnable() {

										@Override
										public void run() {
											// The refresh is posted to the JavaFX thread because
											// the service callback is not assumed to run on it.
											cloudBillController.initData();
										}
									});
								}
							});
						}
					}).getRootPane();

					// The dialog is shown only after its callback is fully set up.
					Main.showModalMessage(pane);

				}
			});

			reject.setOnMouseClicked(new EventHandler<Event>() {

				@Override
				public void handle(Event event) {
					Pane pane = RejectDialog.start(new CallBackListener() {

						@Override
						public void callBack(Object object) {
							// 拒单
							String reaId = (String) object;
							DinnerBillRemoteService.reject(onlineBillPO.getObId(), reaId, new ServiceSendMessageCallBack() {

								@Override
								public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
									Platform.runLater(new Runnable() {

										@Override
										public void run() {
											cloudBillController.initData();
										}
									});
								}
							});

						}
					}).getRootPane();

					Main.showModalMessage(pane);

				}
			});

		} else if (StringUtils.equals(onlineBillPO.getOnlineBillStatus(), OnlineBillStatusEnum.RECEIVING.getCode())) {

			Label pay = new Label("结账");
			pay.setFont(Font.font(14.0));
			pay.setUnderline(true);
			pay.setCursor(Cursor.HAND);
			paneOperate.getChildren().add(pay);

			pay.setOnMouseClicked(new EventHandler<Event>() {

				@Override
				public void handle(Event event) {

					// Checkout first needs the table-bill relation for this order id.
					TableRemoteService.findTableBillRelationByObId(onlineBillPO.getObId(), new ServiceSendMessageCallBack() {

						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

							Platform.runLater(new Runnable() {

								@SuppressWarnings({ "rawtypes", "unchecked" })
								@Override
								public void run() {
									// Null data means no relation came back, and then the click
									// does nothing.
									if (data != null) {
										TableBillRelation tableBillRelation = MapUtil.mapToBean((Map) data, TableBillRelation.class);
										// The relation is handed over before the tab change and
										// reload, so the ordering controller already has it when
										// its tab shows.
										BaseController.tableDiancaiController.setTableBillRelation(tableBillRelation);
										BaseController.mainController.tabChange(TableDiancaiController.TAG_TAB);
										BaseController.tableDiancaiController.reloadDinerBill(tableBillRelation.getBillId(), new CallBackListener() {

											@Override
											public void callBack(Object object) {
												// toPay runs only from the reload callback, so
												// payment starts on the freshly loaded bill.
												BaseController.tableDiancaiController.toPay();
											}
										});
									}
								}
							});
						}
					});

				}
			});

		}
	}

	public OnlineBillPO getOnlineBillPO() {
		return onlineBillPO;
	}

	public void setOnlineBillPO(OnlineBillPO onlineBillPO) {
		this.onlineBillPO = onlineBillPO;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
