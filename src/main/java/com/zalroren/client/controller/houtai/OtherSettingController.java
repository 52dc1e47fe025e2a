/*
 * Settings page for the back office that lets staff turn each main module tab and the call-number
 * screen on or off. start() builds or reuses the single controller kept in otherSettingController,
 * and refresh() copies the flags in DataCacheManage.cashierDeskSetting onto the labels in
 * function_area. Each label holds its on/off state as a Boolean in its user data. A click flips
 * that state, shows or hides the matching tab or screen at once, and then save() writes every
 * label's state back to the cache and sends all ten flags to the server.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillController;
import com.zalroren.client.controller.CallNoScreenDialogController;
import com.zalroren.client.controller.CloudBillController;
import com.zalroren.client.controller.FastFoodController;
import com.zalroren.client.controller.GuqingController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberController;
import com.zalroren.client.controller.MessageController;
import com.zalroren.client.controller.TableController;
import com.zalroren.client.controller.TakeoutController;
import com.zalroren.client.controller.YudingController;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;

public class OtherSettingController extends BaseController {

	public static String TAG = "OtherSettingController";
	public static String TAG_TAB = "tab_houtai_other";

	@FXML
	private BorderPane page_root;
	@FXML
	private FlowPane function_area;
	/**
	 * Hint label that stays visible only while a single screen is attached, so it is hidden once a
	 * second screen exists for the call-number display.
	 */
	@FXML
	private Label is_open_second; 


	/**
	 * Reuses the one loaded instance and refreshes it from the cache on each later call. The first
	 * call loads the FXML and stores the controller, and returns it without calling refresh. If
	 * loading throws IOException, the trace is printed and the loader's controller is still
	 * returned.
	 */
	public static BaseController start() {
		if (otherSettingController != null) {
			otherSettingController.refresh();
			return otherSettingController;
		} else {
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
			try {
				BorderPane scene = (BorderPane) loader.load();
				otherSettingController = (OtherSettingController) loader.getController();
				otherSettingController.setRootPane(scene);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return (BaseController) loader.getController();
		}
	}

	@Override
	@FXML
	public void initialize() {
	}

	public void refresh() {
		// Every child of function_area is cast to Label and its id is read, so the FXML must put
		// only labels with ids there. A label whose id matches no branch keeps whatever style and
		// user data it had before.
		for (Node e : function_area.getChildren()) {
			Label l = (Label) e;
			if (l.getId().equals(TableController.TAG_TAB)) {
				// The flag counts as on only when it equals TrueFalseEnum.TRUE's code. Any other
				// value, including null, sets the label off; the same test is used for every
				// module below.
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting.getIsShowModuleDesk())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals(FastFoodController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleFastfood())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}

			} else if (l.getId().equals(TakeoutController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleWaimai())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}

			} else if (l.getId().equals(BillController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting.getIsShowModuleBill())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}

			} else if (l.getId().equals(MemberController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleMember())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals(GuqingController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleGuqing())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals(CloudBillController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleCloudbill())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals(YudingController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleYuding())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals(MessageController.TAG_TAB)) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowModuleXiaoxi())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			} else if (l.getId().equals("tab_callno")) {
				if (TrueFalseEnum.TRUE.getCode().equals(
						DataCacheManage.cashierDeskSetting
								.getIsShowCallnoScreen())) {
					setStatus(l, true);
				} else {
					setStatus(l, false);
				}
			}

		}

		// Example: with two screens attached, size() is 2, so the hint is hidden.
		if (Main.screens.size() > 1) {
			is_open_second.setVisible(false);
		} else {
			is_open_second.setVisible(true);
		}

	}

	/**
	 * Stores the state as a Boolean in the label's user data, which save() and
	 * handleFunctionAction later unbox. Clearing the style classes first means the label keeps
	 * only the on or off class.
	 */
	public void setStatus(Label l, boolean status) {
		l.setUserData(status);
		if (status) {
			l.getStyleClass().clear();
			l.getStyleClass().add("pop_btn_on");
		} else {
			l.getStyleClass().clear();
			l.getStyleClass().add("pop_btn");
		}
	}

	/**
	 * Sets every label in function_area to off, both in style and in user data, without touching
	 * the cached settings.
	 */
	public void clearStatus() {
		if (function_area.getChildren() != null) {
			for (Node e : function_area.getChildren()) {
				Label l = (Label) e;
				l.getStyleClass().clear();
				l.getStyleClass().add("pop_btn");
				l.setUserData(false);
			}
		}

	}

	/**
	 * Reads state only from the labels, so each matched label must already hold a Boolean. A label
	 * that refresh, setStatus or clearStatus never set has null user data, and unboxing it here
	 * throws.
	 */
	public void save() {
		for (Node e : function_area.getChildren()) {
			Label l = (Label) e;
			if (l.getId().equals(TableController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleDesk(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleDesk(TrueFalseEnum.FALSE.getCode());
				}
			} else if (l.getId().equals(FastFoodController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleFastfood(TrueFalseEnum.TRUE
									.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleFastfood(TrueFalseEnum.FALSE
									.getCode());
				}

			} else if (l.getId().equals(TakeoutController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleWaimai(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleWaimai(TrueFalseEnum.FALSE.getCode());
				}

			} else if (l.getId().equals(BillController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleBill(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleBill(TrueFalseEnum.FALSE.getCode());
				}

			} else if (l.getId().equals(MemberController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleMember(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleMember(TrueFalseEnum.FALSE.getCode());
				}
			} else if (l.getId().equals(GuqingController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleGuqing(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleGuqing(TrueFalseEnum.FALSE
									.getCode());
				}
			} else if (l.getId().equals(CloudBillController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleCloudbill(TrueFalseEnum.TRUE
									.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleCloudbill(TrueFalseEnum.FALSE
									.getCode());
				}
			} 
			else if (l.getId().equals(YudingController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleYuding(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleYuding(TrueFalseEnum.FALSE.getCode());
				}
			} else if (l.getId().equals(MessageController.TAG_TAB)) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowModuleXiaoxi(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
					.setIsShowModuleXiaoxi(TrueFalseEnum.FALSE.getCode());
				}
			} else if (l.getId().equals("tab_callno")) {
				if ((Boolean) l.getUserData()) {
					DataCacheManage.cashierDeskSetting
							.setIsShowCallnoScreen(TrueFalseEnum.TRUE.getCode());
				} else {
					DataCacheManage.cashierDeskSetting
					.setIsShowCallnoScreen(TrueFalseEnum.FALSE.getCode());
				}
			}

		}
		// Sends all ten flags taken from the cache, not from the labels, so any flag whose label
		// is missing is sent with its cached value. The argument order (desk, fastfood, bill,
		// member, guqing, waimai, cloudbill, xiaoxi, yuding, callno) differs from the branch order
		// above.
		EmployeeRemoteService.saveCashierDeskSettingFunction(
				DataCacheManage.cashierDeskSetting.getIsShowModuleDesk(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleFastfood(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleBill(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleMember(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleGuqing(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleWaimai(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleCloudbill(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleXiaoxi(),
				DataCacheManage.cashierDeskSetting.getIsShowModuleYuding(), 
				DataCacheManage.cashierDeskSetting.getIsShowCallnoScreen(),
				
				new ServiceSendMessageCallBack() {

					// The success result is ignored; the cache was already updated before the
					// call.
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list,Object data) {
					}
				});
	}

	@FXML
	protected void handleBackAction(MouseEvent event) {
		// Returns to the back-office tab.
		mainController.tabChange(BackendController.TAG_TAB);
	}

	/**
	 * Toggles the clicked label and applies the change right away, then calls save(), so each
	 * click sends the full set of flags.
	 */
	@FXML
	protected void handleFunctionAction(MouseEvent event) {
		Label l = (Label) event.getSource();
		String tabFxId = l.getId();
		// The unboxing assumes the label's user data was set earlier by refresh or clearStatus.
		if (!(Boolean) l.getUserData()) {
			l.getStyleClass().clear();
			l.getStyleClass().add("pop_btn_on");
			l.setUserData(true);
			// Turning the call-number screen on does nothing beyond the style and flag unless more
			// than one screen exists. When there is a second screen, an existing window is shown
			// again and otherwise a new one is created and stored in Main.callNoScreen.
			if (tabFxId.equals("tab_callno") ) {
				if (Main.screens.size() > 1) {
					try {
						if (Main.callNoScreen != null  ){ 
							Main.callNoScreen.show() ; 
						}else{ 
							Main.callNoScreen = new CallNoScreenDialogController().start() ;  
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			} else{ 
				// For module tabs, passing false to hideTab reveals the tab with this id, so label
				// ids must equal the tabs' TAG_TAB ids.
				mainController.hideTab(tabFxId, false); 
			}
		} else {
			l.getStyleClass().clear();
			l.getStyleClass().add("pop_btn");
			l.setUserData(false);
			if (tabFxId.equals("tab_callno")  ){
				// Turning the call-number screen off only closes the window. Main.callNoScreen
				// keeps its reference, so turning it on again reuses that window through show().
				if (Main.callNoScreen != null  ){ 
					Main.callNoScreen.close() ; 
				}
			}else {
				mainController.hideTab(tabFxId, true);
			}
		}
		save();
	}

	@FXML
	protected void handleOpenFileAction(MouseEvent event) {

		try {
			// Opens the images folder under the install path in Windows Explorer. The program name
			// is fixed, so this works only on Windows, and a failure to start it is only printed.
			Runtime.getRuntime().exec(new String[] { "explorer.exe",
					ResourceUtil.getInstallPath() + File.separator + "images" });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
