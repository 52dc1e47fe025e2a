/*
 * Builds and runs the cashier's main window: a singleton controller whose tab bar switches which
 * page's root pane fills main_content. start() loads the layout once and caches the controller,
 * and initialize() hides tabs by the cashier desk settings, picks a first page, preloads every
 * page controller on a background thread and starts two timers, one driven by
 * tableController.dingshi for network state and badge counts and a one-minute Timeline for takeout
 * sync. Every remote call answers on a callback thread and posts its UI changes through
 * Platform.runLater. tabChange highlights the chosen tab, applies permission or license checks for
 * some tabs, then hands off to showTabChange.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.cantai.TableDiancaiController;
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
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.PlaySound;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.BaseService;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeoutRemoteService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainController extends BaseController {

	/**
	 * Also serves as the name passed to ResourceUtil to find this window's FXML.
	 */
	public static String TAG = "MainController";

	protected final static Logger logger = LoggerFactory.getLogger(MainController.class);

	@FXML
	private StackPane main_content;

	@FXML
	private ImageView logo;

	@FXML
	private HBox tab_bar, tab_cantai, tab_kuaican, tab_waimai, tab_yuding, tab_zhangdan, tab_huiyuan, tab_guqing,
			tab_houtai, tab_xiaoxi, tab_cloud;

	@FXML
	private Label message_tip, cloud_tip, net_stat_label;

	/**
	 * Maps each top-level page's TAG_TAB to its tab HBox; tabChange uses it to restyle tabs, so
	 * only these ten pages get a highlighted tab, while sub-pages such as PayController leave the
	 * tab styles alone.
	 */
	private static Map<String, HBox> tabMaps = new HashMap<String, HBox>();

	/**
	 * Returns the cached BaseController.mainController when it is already set, so the layout is
	 * loaded and installed with Main.setContent only on the first call.
	 */
	public static MainController start() {
		if (mainController != null) {
			return mainController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			Main.setContent(scene);
			mainController = (MainController) loader.getController();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (MainController) loader.getController();
	}

	@FXML
	@Override
	public void initialize() {
		// Full-screen and screen fitting are deferred to a later pulse of the FX thread rather
		// than done while the controller is still being set up.
		Platform.runLater(() -> {
			Main.maximized = true;
			// 全屏 最大化
			Main.stage.setFullScreen(true);
			BaseController.screenAllFit();
		});

		// Only cloudType 2 swaps in the alternate logo image; any other value keeps the one from
		// the layout.
		if (BaseService.cloudType == 2) {
			Image logoIm = new Image(ResourceUtil.getResourceImagesByName("logoxl.png"));
			this.logo.setImage(logoIm);
		}

		// Keys must equal the fx:id of each tab HBox, because handleTabBarClickAction passes the
		// clicked HBox's id straight to tabChange.
		tabMaps.put(TableController.TAG_TAB, tab_cantai);
		tabMaps.put(FastFoodController.TAG_TAB, tab_kuaican);
		tabMaps.put(TakeoutController.TAG_TAB, tab_waimai);
		tabMaps.put(YudingController.TAG_TAB, tab_yuding);
		tabMaps.put(BillController.TAG_TAB, tab_zhangdan);
		tabMaps.put(MemberController.TAG_TAB, tab_huiyuan);
		tabMaps.put(GuqingController.TAG_TAB, tab_guqing);
		tabMaps.put(SelfOrderController.TAG_TAB, tab_cloud);
		tabMaps.put(MessageController.TAG_TAB, tab_xiaoxi);
		tabMaps.put(BackendController.TAG_TAB, tab_houtai);
		// 模块隐藏

		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleDesk(), TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(TableController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleFastfood(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(FastFoodController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleWaimai(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(TakeoutController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleOrder(), TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(YudingController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleBill(), TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(BillController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleMember(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(MemberController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleGuqing(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(GuqingController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleCloudbill(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(SelfOrderController.TAG_TAB, true);
		}
		// The Yuding tab is also tied to the Order setting above, so it is hidden when either of
		// the two settings is not TRUE.
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleYuding(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(YudingController.TAG_TAB, true);
		}
		if (!StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleXiaoxi(),
				TrueFalseEnum.TRUE.getCode())) {
			this.hideTab(MessageController.TAG_TAB, true);
		}

		// In the isYanshi mode the message tab is hidden whatever its setting says.
		if (DataCacheManage.isYanshi()) {
			this.hideTab(MessageController.TAG_TAB, true);
		}

		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				// The call-number window opens only with more than one screen attached and its
				// setting TRUE; the controller it returns is kept in Main.callNoScreen.
				if ((Main.screens.size() > 1) && TrueFalseEnum.TRUE.getCode()
						.equals(DataCacheManage.cashierDeskSetting.getIsShowCallnoScreen())) {
					try {
						Main.callNoScreen = new CallNoScreenDialogController().start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Page loading runs on its own thread so the window shows without waiting; each change to
		// the scene graph inside is posted back to the FX thread.
		new Thread(() -> {

			// isInit makes the first enabled module, in the order desk, fast food, takeout, order,
			// bill, member, guqing, cloud bill, become the opening page; for example with desk off
			// and fast food on, fast food opens and later checks are skipped. With none enabled
			// main_content stays empty.
			boolean isInit = false;
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleDesk(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(TableController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleFastfood(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				// Fast food goes through tabChange rather than being added directly, so its tab is
				// highlighted and its permission check runs before the page shows.
				Platform.runLater(() -> tabChange(FastFoodController.TAG_TAB));

				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleWaimai(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(TakeoutController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleOrder(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(YudingController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleBill(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(BillController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleMember(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(MemberController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleGuqing(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(GuqingController.start().getRootPane()));
				isInit = true;
			}
			if (StringUtils.equals(DataCacheManage.cashierDeskSetting.getIsShowModuleCloudbill(),
					TrueFalseEnum.TRUE.getCode()) && (!isInit)) {
				Platform.runLater(() -> main_content.getChildren().add(SelfOrderController.start().getRootPane()));
				isInit = true;
			}

			// Escape toggles between full screen and windowed from anywhere in the scene.
			Main.stage.getScene().setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent event) {
					if (event.getCode() == KeyCode.ESCAPE) {
						Main.toogleMaximized();
					}
				}
			});

			// 预先加载各页面
			TableController.start();
			// Each page controller's start() is called once up front, before the user first
			// switches to it.
			FastFoodController.start();
			TakeoutController.start();
			YudingController.start();
			BillController.start();
			MemberController.start();
			GuqingController.start();
			SelfOrderController.start();
			BackendController.start();
			MessageController.start();
			PayController.start();

			TableDiancaiController.start();
			PrintController.start();
			UpdateCloudDataController.start();
			EmployeeOpSettingController.start();
			ShiftListController.start();
			CreditListController.start();
			OtherSettingController.start();
			IncomeReportController.start();
			SalesStatReportController.start();
			UnusualRecordListController.start();
			SalesTopReportController.start();
			SalesCommissionReportController.start();
			DinerBillLogListController.start();
			RestKucunController.start();
			CloudBillController.start();

			// The callback receives the online state as a String compared with the TRUE code, then
			// refreshes the message badge, which in turn refreshes the cloud bill badge with sound
			// on.
			tableController.dingshi(new CallBackListener() {
				@Override
				public void callBack(Object object) {
					System.err.println("定时执行：" + new Date(System.currentTimeMillis()));
					String isOnline = (String) object;
					Platform.runLater(() -> {
						// Clearing first keeps exactly one of net_state or net_state_off on the
						// label.
						net_stat_label.getStyleClass().clear();
						if (!TrueFalseEnum.TRUE.getCode().equals(isOnline)) {
							net_stat_label.getStyleClass().add("net_state_off");
						} else {
							net_stat_label.getStyleClass().add("net_state");
						}

					});

					getMessageCount();
				}
			});

			// Started last on this thread, after all pages have been preloaded.
			timeSynTakeoutData();
		}).start();

	}

	/**
	 * Asks the server for the message count and shows it on message_tip, for example 3 shows "3"
	 * and 0 hides the badge, then refreshes the cloud bill badge with the sound flag true.
	 */
	public void getMessageCount() {
		EmployeeRemoteService.findMessageCount(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Integer count = (Integer) data;

				Platform.runLater(() -> {
					if (count > 0) {
						message_tip.setVisible(true);
						message_tip.setText(count + "");
					} else {
						message_tip.setVisible(false);
					}
				});
			}
		});

		// 设置云点单提醒

		this.refreshCloudBillCount(true);

	}

	/**
	 * A null or zero count hides cloud_tip; a positive count shows it and plays sound 1 only when
	 * isPlaySound is true. The work is posted to the FX thread so callers on any thread may use
	 * it.
	 */
	public void setCloudBillCount(Integer count, boolean isPlaySound) {
		Platform.runLater(() -> {
			if ((count != null) && (count > 0)) {
				cloud_tip.setVisible(true);
				cloud_tip.setText(count + "");
				// 同步在线点单声音提醒
				if (isPlaySound) {
					PlaySound.play(1);
				}

			} else {
				cloud_tip.setVisible(false);
			}
		});
	}

	/**
	 * Opens the online bill detail page for the given relation as a modal over the main window.
	 */
	public void showOnlineBillTip(TableBillRelation tableBillRelation) {
		// 显示在线账单详情
		OnlineBillDetailController onlineBillDetailController = (OnlineBillDetailController) OnlineBillDetailController
				.start(this, tableBillRelation);
		this.showModalMessage(onlineBillDetailController.getRootPane());

	}

	/**
	 * 在线支付提醒
	 * 
	 * @param billId
	 * @param tabNo
	 * @param money
	 */
	public void showOnlinePayTip(final String billId, String tabNo, String money) {
		// Table, bill and ordering views are refreshed before the dialog so they already show the
		// payment for billId when the cashier sees the notice.
		tableController.refresh();
		// 同步刷新账单的支付信息
		billController.refreshPayBoxByBillId(billId);
		tableDiancaiController.refreshPayBoxByBillId(billId);
		// The OK handler does nothing, so the dialog only informs; its text joins tabNo, a fixed
		// label and money as given.
		this.showModalMessage(
				ConfirmController.start("在线支付提醒", tabNo + "在线支付：" + money, new EventClickListener() {

					@Override
					public void handleOk(Object actionevent) {
					}
				}).getRootPane());
	}

	/**
	 * The count request is handed to PriorityExecutor so the caller is not blocked; the reply goes
	 * through BaseController.mainController, which is skipped while that is still null.
	 */
	public void refreshCloudBillCount(final boolean isPlaySound) {

		PriorityExecutor.exec(new Runnable() {

			@Override
			public void run() {
				DinnerBillRemoteService.getAllCountByWaiting(new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(() -> {
							if (BaseController.mainController != null) {
								BaseController.mainController.setCloudBillCount(((Integer) data).intValue(),
										isPlaySound);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * 切换全屏显示
	 */
	public void toogleMaximized() {
		Main.toogleMaximized();
	}

	/**
	 * Empties main_content first, then adds the root pane from the start() of the controller whose
	 * TAG_TAB matches; an id that matches no branch leaves the content area empty.
	 */
	public void showTabChange(final String tabFxId) {
		main_content.getChildren().clear();

		if (TableController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(TableController.start().getRootPane());
		} else if (FastFoodController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(FastFoodController.start().getRootPane());
		} else if (TakeoutController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(TakeoutController.start().getRootPane());
		} else if (YudingController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(YudingController.start().getRootPane());
		} else if (BillController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(BillController.start().getRootPane());
		} else if (MemberController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(MemberController.start().getRootPane());
		} else if (GuqingController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(GuqingController.start().getRootPane());
		} else if (SelfOrderController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(SelfOrderController.start().getRootPane());
		} else if (BackendController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(BackendController.start().getRootPane());
		} else if (MessageController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(MessageController.start().getRootPane());
		} else if (PayController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(PayController.start().getRootPane());
		} else if (TableDiancaiController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(TableDiancaiController.start().getRootPane());
		} else if (PrintController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(PrintController.start().getRootPane());
		} else if (UpdateCloudDataController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(UpdateCloudDataController.start().getRootPane());
		} else if (EmployeeOpSettingController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(EmployeeOpSettingController.start().getRootPane());
		} else if (ShiftListController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(ShiftListController.start().getRootPane());
		} else if (CreditListController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(CreditListController.start().getRootPane());

		} else if (OtherSettingController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(OtherSettingController.start().getRootPane());

		} else if (IncomeReportController.TAG_TAB.equals(tabFxId)) {
			main_content.getChildren().add(IncomeReportController.start().getRootPane());

		} else if (SalesStatReportController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(SalesStatReportController.start().getRootPane());

		} else if (UnusualRecordListController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(UnusualRecordListController.start().getRootPane());

		} else if (SalesTopReportController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(SalesTopReportController.start().getRootPane());

		} else if (SalesCommissionReportController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(SalesCommissionReportController.start().getRootPane());

		} else if (DinerBillLogListController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(DinerBillLogListController.start().getRootPane());

		} else if (RestKucunController.TAG_TAB.equals(tabFxId)) {

			main_content.getChildren().add(RestKucunController.start().getRootPane());

		}
	}

	/**
	 * tab切换
	 * 
	 * @param tabFxId
	 */
	public void tabChange(final String tabFxId) {
		// 处理样式变化
		this.clearSecondScreen();
		// Each tab gets back its plain style class named after its key and only the chosen tab
		// gets key + "_on"; for example choosing the guqing tab gives it its TAG_TAB followed by
		// "_on". Ids not in tabMaps leave every tab's style unchanged.
		if (tabMaps.containsKey(tabFxId)) {
			for (String key : tabMaps.keySet()) {
				tabMaps.get(key).getStyleClass().clear();
				tabMaps.get(key).getStyleClass().add(key);
			}

			tabMaps.get(tabFxId).getStyleClass().clear();
			tabMaps.get(tabFxId).getStyleClass().add(tabFxId + "_on");
		}

		// 需要认证

		if (FastFoodController.TAG_TAB.equals(tabFxId)) {
			// 访问权限
			EmployeeRemoteService.isHasPermission("perms[frontdesk_fastfood:list]", new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(() -> {
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(
								"perms[frontdesk_fastfood:list]", new CallBackListener() {
									@Override
									public void callBack(Object object) {
										Platform.runLater(() -> {
											showTabChange(tabFxId);
										});
									}
								});
						permissionAuthenticationController.open();
					});
				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(() -> {
						showTabChange(tabFxId);
					});
				}
			});
		} else if (MemberController.TAG_TAB.equals(tabFxId)) {
			// The member page is gated by a software license check instead of a permission.
			BindRemoteService.isSoftCanUseByType(SoftTypeEnum.MEMBER.getCode(), new ServiceSendMessageCallBack() {

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(() -> {

						// Only the first returned record is used; a tip code of SUCCESS or
						// LOGIC_ERROR opens the page, any other shows a purchase dialog with the
						// server's tip message, and an empty or null list shows the fixed purchase
						// prompt.
						if ((list != null) && (list.size() > 0)) {
							List<BranchRestSoftware> branchRestSoftwares = MapUtil.toClassList(list,
									BranchRestSoftware.class);

							BranchRestSoftware soft = branchRestSoftwares.get(0);
							if (soft.getTipCode().equals(StatusCodeEnum.SUCCESS.getCode())
									|| soft.getTipCode().equals(StatusCodeEnum.LOGIC_ERROR.getCode())) {// 不需要收费
								showTabChange(tabFxId);

							} else {
								showModalMessage(PurchaseDialogController.start(soft.getTipMessage()).getRootPane());
							}
						} else {
							showModalMessage(
									PurchaseDialogController.start("连锁会员为收费产品，购买后即可使用").getRootPane());
						}

					});
				}
			});

		} else if (GuqingController.TAG_TAB.equals(tabFxId)) {
			// 访问权限
			EmployeeRemoteService.isHasPermission("perms[frontdesk_estimate:list]", new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(() -> {
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(
								"perms[frontdesk_estimate:list]", new CallBackListener() {
									@Override
									public void callBack(Object object) {
										Platform.runLater(() -> {
											showTabChange(tabFxId);
										});
									}
								});
						permissionAuthenticationController.open();
					});
				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(() -> {
						showTabChange(tabFxId);
					});
				}
			});
		} else if (BackendController.TAG_TAB.equals(tabFxId)) {
			// 访问权限
			EmployeeRemoteService.isHasPermission("perms[frontdesk_more:list]", new ServiceSendMessageCallBack() {

				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(() -> {
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(
								"perms[frontdesk_more:list]", new CallBackListener() {
									@Override
									public void callBack(Object object) {
										Platform.runLater(() -> {
											showTabChange(tabFxId);
										});
									}
								});
						permissionAuthenticationController.open();
					});
				}

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(() -> {
						showTabChange(tabFxId);
					});
				}
			});
		} else {
			// Tabs without a check switch straight away on the calling thread.
			this.showTabChange(tabFxId);
		}

	}

	/**
	 * Clears the second screen's content only when more than one screen is attached.
	 */
	public void clearSecondScreen() {
		if (Main.screens.size() > 1) {
			Main.secondScreen.clear();
		}
	}

	/**
	 * 隐藏或显示tab
	 * 
	 * @param tabFxId
	 * @param isHide
	 */
	public void hideTab(final String tabFxId, boolean isHide) {
		if (TableController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_cantai.setVisible(false);
				tab_cantai.setPrefWidth(0);
				tab_cantai.setMinWidth(0);
			} else {
				tab_cantai.setVisible(true);
				tab_cantai.setPrefWidth(84);
				tab_cantai.setMinWidth(84);
			}
		} else if (FastFoodController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_kuaican.setVisible(false);
				tab_kuaican.setPrefWidth(0);
				tab_kuaican.setMinWidth(0);
			} else {
				tab_kuaican.setVisible(true);
				tab_kuaican.setPrefWidth(84);
				tab_kuaican.setMinWidth(84);
			}
		} else if (TakeoutController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_waimai.setVisible(false);
				tab_waimai.setPrefWidth(0);
				tab_waimai.setMinWidth(0);
			} else {
				tab_waimai.setVisible(true);
				tab_waimai.setPrefWidth(84);
				tab_waimai.setMinWidth(84);
			}
		} else if (YudingController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_yuding.setVisible(false);
				tab_yuding.setPrefWidth(0);
				tab_yuding.setMinWidth(0);
			} else {
				tab_yuding.setVisible(true);
				tab_yuding.setPrefWidth(84);
				tab_yuding.setMinWidth(84);
			}
		} else if (BillController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_zhangdan.setVisible(false);
				tab_zhangdan.setPrefWidth(0);
				tab_zhangdan.setMinWidth(0);
			} else {
				tab_zhangdan.setVisible(true);
				tab_zhangdan.setPrefWidth(84);
				tab_zhangdan.setMinWidth(84);
			}
		} else if (MemberController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_huiyuan.setVisible(false);
				tab_huiyuan.setPrefWidth(0);
				tab_huiyuan.setMinWidth(0);
			} else {
				tab_huiyuan.setVisible(true);
				tab_huiyuan.setPrefWidth(84);
				tab_huiyuan.setMinWidth(84);
			}
		} else if (GuqingController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_guqing.setVisible(false);
				tab_guqing.setPrefWidth(0);
				tab_guqing.setMinWidth(0);
			} else {
				tab_guqing.setVisible(true);
				tab_guqing.setPrefWidth(84);
				tab_guqing.setMinWidth(84);
			}
		} else if (SelfOrderController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_cloud.setVisible(false);
				tab_cloud.setPrefWidth(0);
				tab_cloud.setMinWidth(0);
			} else {
				tab_cloud.setVisible(true);
				tab_cloud.setPrefWidth(84);
				tab_cloud.setMinWidth(84);
			}
		} else if (BackendController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_houtai.setVisible(false);
				tab_houtai.setPrefWidth(0);
				tab_houtai.setMinWidth(0);
			} else {
				tab_houtai.setVisible(true);
				tab_houtai.setPrefWidth(84);
				tab_houtai.setMinWidth(84);
			}
		} else if (MessageController.TAG_TAB.equals(tabFxId)) {
			if (isHide) {
				tab_xiaoxi.setVisible(false);
				tab_xiaoxi.setPrefWidth(0);
				tab_xiaoxi.setMinWidth(0);
			} else {
				tab_xiaoxi.setVisible(true);
				tab_xiaoxi.setPrefWidth(84);
				tab_xiaoxi.setMinWidth(84);
			}
		}

	}

	@FXML
	protected void handleTabBarClickAction(MouseEvent event) {
		// The clicked HBox's fx:id is the key passed on, so it must equal a TAG_TAB for the switch
		// to reach any page.
		HBox tab = (HBox) event.getSource();
		this.tabChange(tab.getId());
	}

	@FXML
	protected void handleRightAction(MouseEvent event) {
		// Opens the header options dialog as a modal through the shared main controller.
		BaseController.mainController.showModalMessage(HeadOpDialogController.start().getRootPane());
	}

	public void timeSynTakeoutData() {
		// 60 * 1000 = 60000 ms, so the sync below fires once a minute.
		int ms = 60 * 1000;
		final Timeline animation = new Timeline();
		// 设置时间线的播放次数，这里我设置的是无限次。
		animation.setCycleCount(Timeline.INDEFINITE);
		// 每分钟同步一次外卖数据
		animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent t) {
				Platform.runLater(() -> {
					logger.debug("检查外卖数据 转换本地账单 防止丢单");
					// Pulls takeout orders and converts them to local bills so none are lost
					// between pushes; null is passed as the callback argument.
					TakeoutRemoteService.synTakeoutData(null);
				});
			}
		}));
		Platform.runLater(animation::play);
	}
}
