/*
 * Backs the back-office menu page, where each mouse handler asks the shared main controller to
 * switch to one report or settings tab by that tab's key. The controller is a lazily created
 * singleton kept in the base class's static backendController field. start() loads the FXML only
 * once, and later calls just rerun initialize(). The inventory entry is different: it first asks a
 * remote service whether the paid inventory product may be used, then on the FX thread either
 * opens its tab or shows a purchase dialog.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.houtai.CreditListController;
import com.zalroren.client.controller.houtai.DinerBillLogListController;
import com.zalroren.client.controller.houtai.EmployeeOpSettingController;
import com.zalroren.client.controller.houtai.IncomeReportController;
import com.zalroren.client.controller.houtai.OtherSettingController;
import com.zalroren.client.controller.houtai.PrintController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.client.controller.houtai.SalesCommissionReportController;
import com.zalroren.client.controller.houtai.SalesStatReportController;
import com.zalroren.client.controller.houtai.SalesTopReportController;
import com.zalroren.client.controller.houtai.ShiftListController;
import com.zalroren.client.controller.houtai.UnusualRecordListController;
import com.zalroren.client.controller.houtai.UpdateCloudDataController;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class BackendController extends BaseController {
	public static String TAG = "BackendController";
	public static String TAG_TAB = "tab_houtai";

	@FXML
	private HBox houtai_print;

	/**
	 * Returns the stored instance when one exists. Otherwise it loads the FXML named after TAG and
	 * stores both the controller and its root pane. If load() throws IOException, the trace is
	 * printed and the static field stays unset, so the next call tries again.
	 */
	public static BackendController start() {
		if (backendController != null) {
			backendController.initialize();
			return backendController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			backendController = (BackendController) loader.getController();
			backendController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return (BackendController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		System.out.println(TAG + " initialize");
	}

	@FXML
	protected void handlePrintPageAction(MouseEvent event) {
		// Every tab handler relies on mainController already being set and only passes the target
		// tab key.
		mainController.tabChange(PrintController.TAG_TAB);
	}

	@FXML
	protected void handleDinerBillLogAction(MouseEvent event) {
		mainController.tabChange(DinerBillLogListController.TAG_TAB);
	}

	@FXML
	protected void handleUpdatePageAction(MouseEvent event) {
		mainController.tabChange(UpdateCloudDataController.TAG_TAB);
	}

	@FXML
	protected void handleEmployeeOpPageAction(MouseEvent event) {
		mainController.tabChange(EmployeeOpSettingController.TAG_TAB);
	}

	@FXML
	protected void handleShiftListPageAction(MouseEvent event) {
		mainController.tabChange(ShiftListController.TAG_TAB);
	}

	@FXML
	protected void handleCreditListPageAction(MouseEvent event) {
		mainController.tabChange(CreditListController.TAG_TAB);
	}

	@FXML
	protected void handleOtherSettingPageAction(MouseEvent event) {
		mainController.tabChange(OtherSettingController.TAG_TAB);
	}

	@FXML
	protected void handDayIncomeReportAction(MouseEvent event) {
		mainController.tabChange(IncomeReportController.TAG_TAB);
	}

	@FXML
	protected void handProductSalesTopAction(MouseEvent event) {
		mainController.tabChange(SalesTopReportController.TAG_TAB);
	}

	@FXML
	protected void handProductSalesDriftAction(MouseEvent event) {
		mainController.tabChange(SalesStatReportController.TAG_TAB);
	}

	@FXML
	protected void handTuidanRecordAction(MouseEvent event) {
		mainController.tabChange(UnusualRecordListController.TAG_TAB);
	}

	@FXML
	protected void handWaiterRecordAction(MouseEvent event) {
		mainController.tabChange(SalesCommissionReportController.TAG_TAB);
	}

	@FXML
	protected void handleRestKucunPageAction(MouseEvent event) {
		// UI work from the callback is posted with Platform.runLater, so tab switches and dialogs
		// run on the JavaFX application thread no matter which thread delivers the result.
		BindRemoteService.isSoftCanUseByType(SoftTypeEnum.KUCUN.getCode(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, final List<?> list, Object data) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// A null or empty result list falls to the else branch, which shows the
						// purchase dialog with a fixed message.
						if (list != null && list.size() > 0) {
							List<BranchRestSoftware> branchRestSoftwares = MapUtil.toClassList(list, BranchRestSoftware.class);
							BranchRestSoftware soft = branchRestSoftwares.get(0);
							// Only the first entry is checked. Both the SUCCESS and LOGIC_ERROR
							// codes open the inventory tab, and any other code shows the purchase
							// dialog with that entry's tip message.
							if (soft.getTipCode().equals(StatusCodeEnum.SUCCESS.getCode()) || soft.getTipCode().equals(StatusCodeEnum.LOGIC_ERROR.getCode())) {
								mainController.tabChange(RestKucunController.TAG_TAB);
							} else {
								showModalMessage(PurchaseDialogController.start(soft.getTipMessage()).getRootPane());
							}
						} else {
							showModalMessage(PurchaseDialogController.start("进销存系统为收费产品，购买后即可使用").getRootPane());
						}
					}
				});

			}
		});
	}
}
