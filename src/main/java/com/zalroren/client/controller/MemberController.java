/*
 * Drives the member list screen: a keyword search sends a paged query through MemberRemoteService,
 * and the reply becomes striped MemberCell rows in the content box, built on the JavaFX thread.
 * Clicking a row makes it the selection and switches the four action buttons on or off, depending
 * on whether its card status is the loss-registered code. Each action handler first checks
 * DataCacheManage.isYanshi, then asks EmployeeRemoteService for a permission and opens its child
 * dialog as a modal, or falls back to PermissionAuthenticationController when that check errors.
 * Paging and refresh reuse the page object from the last reply, so nothing reloads until a search
 * has succeeded.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.huiyuan.ChongzhiController;
import com.zalroren.client.controller.huiyuan.KaikaController;
import com.zalroren.client.controller.huiyuan.LeixingtiaozhengController;
import com.zalroren.client.controller.huiyuan.SongquanController;
import com.zalroren.client.controller.huiyuan.XiugaimimaController;
import com.zalroren.client.custom.MemberCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.common.MemberCardStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Works as a single shared screen: start stores the loaded controller in memberController, and the
 * child dialogs are given that same instance.
 */
public class MemberController extends BaseController {
	
	public static String TAG = "MemberController";//tag
	public static String TAG_TAB = "tab_huiyuan";//tag二级菜单
	
	@FXML private VBox content; //中间内容
	@FXML private TextField textKeywords; //搜索框读卡区域
	@FXML private HBox buttonLeft; //左边翻页
	@FXML private HBox buttonRight; //右边翻页
	
	@FXML private HBox buttonChongzhi; //充值按钮
	@FXML private HBox buttonSongquan; //送券按钮
	@FXML private HBox buttonJifenhuanli; //积分换礼
	@FXML private HBox buttonLeixingtiaozheng; //类型调整
	@FXML private HBox buttonXiugaimima; //修改密码
	
	/**
	 * Rows asked for per remote query; the server's reply decides how many rows really come back.
	 */
	private static final int pagzSize = 14; //每页大小
	
	/**
	 * Set only from a successful reply or through the setter; while it is null, refresh and the
	 * paging handlers do nothing.
	 */
	private PagePO currentPagePO = null; //当前页
	
	/**
	 * Cleared on every load, so the action buttons need a fresh row click after any search or page
	 * change.
	 */
	private MemberCell selectedMemberCell = null; //当前选择
	
	/**
	 * Holds exactly the cells currently shown in content, so the next load can remove them before
	 * adding new ones.
	 */
	public List<MemberCell> memberCells = new ArrayList<MemberCell>();
	
	/**
	 * 显示页面
	 */
	public static MemberController start() {
		// Later calls reuse the loaded screen and only reload its data; FXML is loaded only on the
		// first call.
		if(memberController!=null) {
			memberController.refresh();
			return memberController;
		}
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			scene.getStylesheets().clear();
			// Clears the stylesheets and adds the one named by DataCacheManage.styleType plus
			// ".css".
			scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType+".css"));
			
			// The static instance is assigned only when loading succeeds; after an IOException the
			// stack trace is printed and the controller from the loader is still returned.
			memberController = loader.getController();
			memberController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return loader.getController();
	}
	
	@FXML
	public void initialize() {
		
	}
	
	/**
	 * Entry point for reloading from outside; it is also run when start finds the screen already
	 * loaded.
	 */
	public void refresh() {
		initData();
	}
	
	/**
	 * 初始化渲染
	 */
	public void initData() {
		// Before the first successful search there is no page number to reload, so the call is
		// skipped.
		if(currentPagePO!=null) {
			reloadData();
		}
	}
	
	/**
	 * 重新加载
	 */
	public void reloadData() {
		// Reads the text field as it is now, without trimming, so a keyword edited but not yet
		// searched is sent with the current page number.
		loadData(textKeywords.getText(), currentPagePO.getCurrentPage());
	}
	
	/**
	 * 加载中间数据
	 * @param keywords 条件
	 * @param pageNumber 页码
	 */
	private void loadData(String keywords, int pageNumber) {
		// The old rows are removed on the calling thread right away; the new rows are added later,
		// when the reply comes back.
		memberController.content.getChildren().removeAll(memberCells);
		memberCells.clear();
		selectedMemberCell = null;
		
		// Every reload clears the selection, so the buttons are shown disabled until a row is
		// clicked again.
		enableEdit(false);//按钮不可编辑
		
		// An empty keyword sends no request: the list stays empty, the paging buttons lose every
		// style class and currentPagePO keeps its old value.
		if(StringUtils.isEmpty(keywords)) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					buttonLeft.getStyleClass().clear();
					buttonRight.getStyleClass().clear();
					// Swaps in a new empty list, so the addAll after it adds no rows.
					memberCells=new ArrayList<MemberCell>();//生成对象			
					memberController.content.getChildren().addAll(memberCells);//重新排版
				}
			});
			return;
		}
		
		// The reply arrives in a callback on another thread, so every UI change below is posted
		// with Platform.runLater; this request defines no onError override.
		MemberRemoteService.findMembers(keywords, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// data comes back as a generic map and is copied into a PagePO; its content list
				// is then turned into typed card objects.
				PagePO resultVo = MapUtil.mapToBean((LinkedHashMap) data, PagePO.class);
				List<RestMemberCardPO> restMemberCardPOs = MapUtil.toClassList(resultVo.getContent(), RestMemberCardPO.class);
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						buttonLeft.getStyleClass().clear();
						buttonRight.getStyleClass().clear();
						
						// The page is stored on the UI thread just before the paging styles are
						// chosen from it.
						currentPagePO = resultVo;
						// Each paging button gets one enabled or disabled style class, since the
						// classes were cleared just above; the click handlers test the same
						// hasPreviousPage and hasNextPage flags.
						if(currentPagePO.hasPreviousPage()) {
							buttonLeft.getStyleClass().add("left_page_btn");
						}else {
							buttonLeft.getStyleClass().add("left_page_btn_disabled");
						}
						
						if(currentPagePO.hasNextPage()) {
							buttonRight.getStyleClass().add("right_page_btn");
						}else {
							buttonRight.getStyleClass().add("right_page_btn_disabled");
						}
						
						for(int i=0;i<restMemberCardPOs.size();i++) {
							RestMemberCardPO restMemberCardPO = restMemberCardPOs.get(i);
							MemberCell memberCell = new MemberCell(memberController, restMemberCardPO);
							
							// Rows alternate two background classes by index: with five cards,
							// rows 0, 2 and 4 get background_1 and rows 1 and 3 get background_2.
							if(i%2==0) {
								memberCell.getStyleClass().add("member_table_row_background_1");
							}else {
								memberCell.getStyleClass().add("member_table_row_background_2");
							}
							
							memberCells.add(memberCell);
						}
						
						memberController.content.getChildren().addAll(memberCells);
					}
				});
			}
		});
	}
	
	/**
	 * 查询数据
	 */
	private void searchData() {
		// A new search always starts from page 1 with the trimmed text.
		String keywords = textKeywords.getText().trim();
		
		loadData(keywords, 1);
	}
	
	/**
	 * 内容单元格点击
	 * @param memberCell
	 */
	public void cellClick(MemberCell memberCell) {
		// Only one row may carry the checked style, so the mark is removed from every cell before
		// it is added to the clicked one.
		for(MemberCell eache:memberCells) {
			eache.getStyleClass().remove("member_table_row_background_checked");
		}
		
		memberCell.getStyleClass().add("member_table_row_background_checked");
		selectedMemberCell = memberCell;
		
		// A loss-registered card can be selected but keeps the actions disabled; the action
		// handlers check the same status again, because disabling here only changes style classes.
		if(StringUtils.equals(memberCell.getRestMemberCardPO().getCardStatus(), MemberCardStatusEnum.LOSS_REGISTER.getCode())) {//挂失
			//不能进行更改操作
			enableEdit(false);
		}else {
			//可以进行更改操作
			enableEdit(true);
		}
	}
	
	/**
	 * 按钮可编辑
	 * @param enable
	 */
	private void enableEdit(boolean enable) {
		// Both branches first clear the four buttons' classes, then add either the normal or the
		// _disabled class to each; the points button is not touched.
		if(enable) {
			buttonChongzhi.getStyleClass().clear();
			buttonSongquan.getStyleClass().clear();
			buttonLeixingtiaozheng.getStyleClass().clear();
			buttonXiugaimima.getStyleClass().clear();
			
			buttonChongzhi.getStyleClass().add("member_chongzhi_btn");
			buttonSongquan.getStyleClass().add("member_songquan_btn");
			buttonLeixingtiaozheng.getStyleClass().add("member_tiaozheng_btn");
			buttonXiugaimima.getStyleClass().add("member_xiugaimima_btn");
		}else {
			buttonChongzhi.getStyleClass().clear();
			buttonSongquan.getStyleClass().clear();
			buttonLeixingtiaozheng.getStyleClass().clear();
			buttonXiugaimima.getStyleClass().clear();
			
			buttonChongzhi.getStyleClass().add("member_chongzhi_btn_disabled");
			buttonSongquan.getStyleClass().add("member_songquan_btn_disabled");
			buttonLeixingtiaozheng.getStyleClass().add("member_tiaozheng_btn_disabled");
			buttonXiugaimima.getStyleClass().add("member_xiugaimima_btn_disabled");
		}
	}
	
	@FXML
	protected void handleSearchClick(MouseEvent event) {
		// Shows a toast and returns without searching when the DataCacheManage.isYanshi check is
		// true, as the action handlers also do.
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		searchData();
	}
	
	@FXML
	protected void handleSearchOnKeyPressed(KeyEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		// The isYanshi check runs on every key press, so any key can bring up the toast, but only
		// ENTER starts a search.
		if(event.getCode()==KeyCode.ENTER) {
			searchData();			
		}
	}
	
	@FXML
	protected void handlePreviousPageClick(MouseEvent event) {
		// Uses the page number of the last reply and the trimmed text: on page 3, previous asks
		// for page 2.
		if(currentPagePO!=null && currentPagePO.hasPreviousPage()) {
			String keywords = textKeywords.getText().trim();
			loadData(keywords, currentPagePO.getCurrentPage()-1);
		}
	}
	
	@FXML
	protected void handleNextPageClick(MouseEvent event) {
		// On page 3 with a next page, this asks for page 4; with no reply yet, the click is
		// ignored.
		if(currentPagePO!=null && currentPagePO.hasNextPage()) {
			String keywords = textKeywords.getText().trim();
			loadData(keywords, currentPagePO.getCurrentPage()+1);
		}
	}
	
	@FXML
	protected void handleKaikaClick(MouseEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}

		// Opening a card needs no selected row. If the permission check succeeds, the dialog opens
		// as a modal; if it errors, PermissionAuthenticationController is opened with the same
		// permission string, and its callback opens the dialog.
		EmployeeRemoteService.isHasPermission("perms[frontdesk_member_jianka:create]", new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(()->{
					KaikaController kaikaController = (KaikaController) KaikaController.start(memberController);
					showModalMessage(kaikaController.getRootPane());
				});
			}
			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(()->{
					// The callback posts again with Platform.runLater, because it may not be
					// called on the JavaFX thread.
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member_jianka:create]", new CallBackListener() {
						public void callBack(Object object) {
							Platform.runLater(()->{
								KaikaController kaikaController = (KaikaController) KaikaController.start(memberController);
								showModalMessage(kaikaController.getRootPane());
							});
						}
					});
					permissionAuthenticationController.open();
				});
			}
		});
	}
	
	@FXML
	protected void handleSongQuanClick(MouseEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		// Does nothing with no selected row or with a loss-registered card, whatever the button's
		// style shows.
		if(selectedMemberCell!=null) {
			if(StringUtils.equals(selectedMemberCell.getRestMemberCardPO().getCardStatus(), MemberCardStatusEnum.LOSS_REGISTER.getCode())) {//挂失
				//不能进行更改操作
				return;
			}
			
			// Checks the same permission string as handleChongzhiClick, with the same fallback to
			// PermissionAuthenticationController.
			EmployeeRemoteService.isHasPermission("perms[frontdesk_member_chongzhi:create]", new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						SongquanController songquanController = (SongquanController) SongquanController.start(memberController);
						showModalMessage(songquanController.getRootPane());
					});
				}
				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member_chongzhi:create]", new CallBackListener() {
							public void callBack(Object object) {
								Platform.runLater(()->{
									SongquanController songquanController = (SongquanController) SongquanController.start(memberController);
									showModalMessage(songquanController.getRootPane());
								}); 
							}
						});
						permissionAuthenticationController.open();
					});
				}
			});
		}
	}
	
	@FXML
	protected void handleChongzhiClick(MouseEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		// Same guards as handleSongQuanClick: a row must be selected and its card must not be
		// loss-registered.
		if(selectedMemberCell!=null) {
			if(StringUtils.equals(selectedMemberCell.getRestMemberCardPO().getCardStatus(), MemberCardStatusEnum.LOSS_REGISTER.getCode())) {//挂失
				//不能进行更改操作
				return;
			}
			
			EmployeeRemoteService.isHasPermission("perms[frontdesk_member_chongzhi:create]", new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						ChongzhiController chongzhiController = (ChongzhiController) ChongzhiController.start(memberController);
						showModalMessage(chongzhiController.getRootPane());
					});
				}

				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member_chongzhi:create]", new CallBackListener() {
							public void callBack(Object object) {
								Platform.runLater(()->{
									ChongzhiController chongzhiController = (ChongzhiController) ChongzhiController.start(memberController);
									showModalMessage(chongzhiController.getRootPane());	
								});
							}
						});
						permissionAuthenticationController.open();
					});
				}
			});
		}
	}
	
	@FXML
	protected void handleLeixingtiaozhengClick(MouseEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		if(selectedMemberCell!=null) {
			if(StringUtils.equals(selectedMemberCell.getRestMemberCardPO().getCardStatus(), MemberCardStatusEnum.LOSS_REGISTER.getCode())) {//挂失
				//不能进行更改操作
				return;
			}
			
			// Uses the edit permission, which submitXiugaimima also uses.
			EmployeeRemoteService.isHasPermission("perms[frontdesk_member:edit]", new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						LeixingtiaozhengController leixingtiaozhengController = (LeixingtiaozhengController) LeixingtiaozhengController.start(memberController);
						showModalMessage(leixingtiaozhengController.getRootPane());
					});
				}

				@Override
				public void onError(Object ctx, Object result) {
					Platform.runLater(()->{
						PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member:edit]", new CallBackListener() {
							public void callBack(Object object) {
								Platform.runLater(()->{
									LeixingtiaozhengController leixingtiaozhengController = (LeixingtiaozhengController) LeixingtiaozhengController.start(memberController);
									showModalMessage(leixingtiaozhengController.getRootPane());
								});
							}
						});
						permissionAuthenticationController.open();
					});
				}
			});
		}
	}
	
	@FXML
	protected void handleXiugaimimaClick(MouseEvent event) {
		if(DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}
		
		if(selectedMemberCell!=null) {
			// When the cached flag equals the TRUE code, the card's own password is passed to
			// PasswordConfirmController, and submitXiugaimima runs only from its callback;
			// otherwise it runs at once.
			if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.isEditMemberInfoNeedPassword)) {
				Platform.runLater(()->{
					PasswordConfirmController passwordConfirmController = new PasswordConfirmController(selectedMemberCell.getRestMemberCardPO().getPassword(), new CallBackListener() {
						public void callBack(Object object) {
							Platform.runLater(()->{
								submitXiugaimima();
							});
						}
					});
					passwordConfirmController.open();
				});
			}else {
				submitXiugaimima();
			}
		}
	}
	
	private void submitXiugaimima() {
		// The loss-registered check is made here rather than in the click handler, so it covers
		// both the direct path and the password-confirmed path.
		if(StringUtils.equals(selectedMemberCell.getRestMemberCardPO().getCardStatus(), MemberCardStatusEnum.LOSS_REGISTER.getCode())) {//挂失
			//不能进行更改操作
			return;
		}
		
		// If the edit permission check succeeds, the dialog opens directly; if it errors,
		// PermissionAuthenticationController is shown first and its callback opens the dialog.
		EmployeeRemoteService.isHasPermission("perms[frontdesk_member:edit]", new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(()->{
					XiugaimimaController xiugaimimaController = (XiugaimimaController) XiugaimimaController.start(memberController);
					showModalMessage(xiugaimimaController.getRootPane());
				});
			}

			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(()->{
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_member:edit]", new CallBackListener() {
						public void callBack(Object object) {
							Platform.runLater(()->{
								XiugaimimaController xiugaimimaController = (XiugaimimaController) XiugaimimaController.start(memberController);
								showModalMessage(xiugaimimaController.getRootPane());
							});
						}
					});
					permissionAuthenticationController.open();
				});
			}
		});
	}

	/**
	 * Exposes the last page reply; setting it also changes whether refresh and the paging buttons
	 * act.
	 */
	public PagePO getCurrentPagePO() {
		return currentPagePO;
	}

	public void setCurrentPagePO(PagePO currentPagePO) {
		this.currentPagePO = currentPagePO;
	}

	/**
	 * Lets outside code read or replace the selection; the action handlers use whatever cell is
	 * stored here when they run.
	 */
	public MemberCell getSelectedMemberCell() {
		return selectedMemberCell;
	}

	public void setSelectedMemberCell(MemberCell selectedMemberCell) {
		this.selectedMemberCell = selectedMemberCell;
	}
}
