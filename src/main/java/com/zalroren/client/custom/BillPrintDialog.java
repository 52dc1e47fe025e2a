/*
 * A popup that lists the printers returned by PrinterRemoteService as clickable labels, and on OK
 * prints the bill identified by billId on the chosen printer. start loads the FXML and returns its
 * controller; the caller must set billId before OK is pressed. The printer list arrives in a
 * remote callback, so the labels are built inside Platform.runLater. OK first checks the billPrint
 * permission. If the check succeeds, it prints directly; if it errors, a
 * PermissionAuthenticationController prompt is shown and its callback prints instead. Either way,
 * the print result message appears as a toast.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class BillPrintDialog extends BasePopController {

	public static String TAG = "BillPrintDialog";

	@FXML
	private VBox content;

	/**
	 * printerId stays empty until a printer label is clicked, and handleOk does nothing while it
	 * is empty.
	 */
	private List<Label> listPrinter = new ArrayList<>();
	private String printerId = "";
	private String billId;

	/**
	 * If loading fails, the error is printed and the modal message is hidden before the controller
	 * is returned.
	 */
	public static BasePopController start() {
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return (BasePopController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// Consuming clicks on the root keeps them from bubbling to the nodes behind the popup.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});

		// The list is converted to Printer objects on the callback's thread; all node creation and
		// scene changes happen later on the FX thread.
		PrinterRemoteService.findPrinters(
			new ServiceSendMessageCallBack() {

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					List<Printer> printers = MapUtil.toClassList(list, Printer.class);
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							for (Printer printer : printers) {
								Label label = new Label();
								label.getStyleClass().add("bill_dayin_btn_bg");
								label.setAlignment(Pos.CENTER);
								label.setFont(Font.font(14));
								// The label id carries the printerId, which the click handler
								// reads back.
								label.setId(printer.getPrinterId());
								label.setText(printer.getName());
								label.setMinHeight(44);
								label.setPrefHeight(44);
								listPrinter.add(label);
							}

							content.getChildren().addAll(listPrinter);
							for (Label label : listPrinter) {
								// Each click resets every label to the base class and then
								// highlights only the clicked one, so exactly one printer looks
								// selected and printerId holds its id.
								label.setOnMouseClicked(new EventHandler<Event>() {
									@Override
									public void handle(Event t) {
										printerId = label.getId();
										for(Label each:listPrinter){
											each.getStyleClass().clear();
											each.getStyleClass().add("bill_dayin_btn_bg");
										}
										label.getStyleClass().clear();
										label.getStyleClass().add("bill_dayin_btn_bg_on");
									}
								});
							}
						}

					});
				}

			}
		);
	}

	@FXML
	protected void handleOk(ActionEvent event) {
		if(StringUtils.isNotEmpty(printerId)){
			// The same permission string is checked here and passed to the authentication prompt.
			// onError is what triggers the prompt, and the prompt's callback prints with the
			// printerId and billId current at that time.
			EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_billPrint:create]", new ServiceSendMessageCallBack() {

							@Override
							public void onError(Object ctx, Object result) {
								Platform.runLater(()->{
									PermissionAuthenticationController permissionAuthenticationController = 
											new PermissionAuthenticationController("perms[frontdesk_bill_billPrint:create]",
													new CallBackListener(){
														@Override
														public void callBack(Object object) {
															PrinterRemoteService.printBill(DataCacheManage.branchRestName,
																printerId,billId,new ServiceSendMessageCallBack() {
																@Override
																public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
																	// The response data is cast to a LinkedHashMap and
																	// mapped to ResultVo. Only onSuccess is handled, and
																	// the toast is shown on the FX thread.
																	ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>)data, ResultVo.class);
																	Platform.runLater(()->{
																		ToastController.start(resultVo.getMessage());
																	});
																}
															});
														}
											});
									permissionAuthenticationController.open();
								});
							}

							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
								// When the permission check passes, this call prints the same way
								// as the authenticated path.
								PrinterRemoteService.printBill(DataCacheManage.branchRestName,
										printerId,billId,new ServiceSendMessageCallBack() {
										@Override
										public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
											ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<String, Object>)data, ResultVo.class);
											Platform.runLater(()->{
												ToastController.start(resultVo.getMessage());
											});
										}
									}
								);
							}
						}
					);
		}
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		// Cancel only hides the modal message and does not touch printerId or billId.
		Main.hideModalMessage();
	}
	
	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

}
