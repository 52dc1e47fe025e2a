/*
 * Shows a modal pop-up for choosing a target table from areas paged seven at a time and tables
 * paged twenty-four at a time, then sends the chosen table to DinnerBillRemoteService. start
 * stores the title, the table id to leave out and the use type in static fields before loading the
 * FXML, whose initialize draws the first pages. useType decides whether idle or in-use tables are
 * listed and which remote call handleOk makes. handleOk also reads the static fields bdId, billId
 * and billDishBox, together with checkedTableCell, which holds the selected cell.
 */
package com.zalroren.client.controller.cantai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.TableCell;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.PageListModel;
import com.zalroren.libUtil.util.Pageable;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class BranchTableController2 extends BasePopController {
	public static String TAG = "BranchTableDialog2";
	/**
	 * Defaults to the idle code; any other value passed to start lists in-use tables and sends
	 * handleOk down its non-idle branch.
	 */
	private static String useType = DinnerStatusEnum.IDLE.getCode();
	@FXML
	private Label labelTitle; // 标题栏
	@FXML
	private HBox areaPane; // 餐区
	@FXML
	private FlowPane paneContent; // 桌子容器
	/**
	 * 关联的V控制
	 */
	public static BillDishBox billDishBox;
	/**
	 * 标题
	 */
	private static String title;
	/**
	 * Sent as the table id to exclude from every table request.
	 */
	private static String tabId; // 桌号ID
	/**
	 * 选中的餐桌
	 */
	public TableCell checkedTableCell = null;

	/**
	 * 餐区翻页控制
	 */
	private int areaPageNumber = 1;
	private static final int areaPageSize = 7;
	private Pageable<BranchTableArea> areaPage;// 翻页控制
	/**
	 * Empty until an area label is clicked; it is sent as the area filter of each table request.
	 */
	private String areaId = "";
	private List<Label> labelAreas = new ArrayList<>();

	/**
	 * 桌子翻页控制
	 */
	private static final int tablePagzSize = 24;
	/**
	 * Null until the first reply is drawn, and then the latest server page used by the table
	 * paging handlers.
	 */
	private PagePO tablePage = null;// 翻页控制

	/**
	 * 每个区域的分桌子信息；
	 */
	public List<TableCell> cellTable = new ArrayList<>();

	@FXML
	private HBox buttonLeft;

	@FXML
	private HBox buttonRight;

	public static BasePopController start(String _title, String _tabId, String ut) {
		// All three statics are set before load(), because loading runs initialize, which reads
		// title, tabId and useType.
		useType = ut;
		tabId = _tabId;
		title = _title;
		// 创建面板
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root pane keeps it from reaching nodes behind the pop-up.
		this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		labelTitle.setText(title);
		loadAreas(1);
		loadTables(1);
	}

	/**
	 * 取得区域分页数据
	 * 
	 */
	private Pageable<BranchTableArea> getPageable(int pageNumber) {
		List<BranchTableArea> totalList = DataCacheManage.getAllTabelAreaList();
		// For example, 10 cached areas give two pages of seven; page 2 holds areas 8 to 10 with
		// start row 7.
		PageListModel pm = new PageListModel(totalList, areaPageSize);
		List<BranchTableArea> sublist = pm.getObjects(pageNumber);
		Pageable<BranchTableArea> pageable = new Pageable<BranchTableArea>(sublist,
				areaPageSize, totalList.size());
		pageable.setStartRow((pageNumber - 1) * areaPageSize);
		pageable.setPage(pageNumber);
		pageable.setLimit(areaPageSize);
		return pageable;
	}

	/**
	 * 区域选择显示样式
	 */
	private void tab() {
		for (Label label : labelAreas) {
			// Clearing first leaves each label with one style; only the label whose id matches
			// areaId gets the on style.
			label.getStyleClass().clear();
			if (StringUtils.equals(areaId, label.getId())) {
				label.getStyleClass().add("button_popup_bg_3_on");
			} else {
				label.getStyleClass().add("button_popup_bg_3");
			}
		}
	}

	/**
	 * 加载桌号信息
	 */
	private void loadTables(int pageNumber) {
		// Previous cells leave the pane before the request is sent, so the pane stays empty until
		// the reply is drawn.
		if (cellTable.size() > 0) {
			paneContent.getChildren().removeAll(cellTable);
			cellTable.clear();
		}

		String dinnerStatus = null;
		// Only the idle code lists idle tables; every other useType lists tables in use.
		if (useType.equals(DinnerStatusEnum.IDLE.getCode())) {
			dinnerStatus = DinnerStatusEnum.IDLE.getCode();
		} else {
			dinnerStatus = DinnerStatusEnum.USING.getCode();
		}

		// The request runs asynchronously, and only its success callback is handled.
		TableRemoteService.findByAreaIdAndTabIdNotAndDinnerStatus(areaId, tabId, dinnerStatus,
				pageNumber, tablePagzSize, new ServiceSendMessageCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						LinkedHashMap<String, Object> data_ = (LinkedHashMap<String, Object>) data;
						PagePO resultVo = MapUtil.mapToBean(data_, PagePO.class);
						List<BranchTable> branchTables = MapUtil.toClassList(resultVo.getContent(),
								BranchTable.class);

						// Node updates are posted to the FX thread, since the callback may come
						// from a network thread.
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// 更新翻页控制
								buttonLeft.getStyleClass().clear();
								buttonRight.getStyleClass().clear();

								tablePage = resultVo;

								// Each paging button gets the enabled style only when the server
								// page reports a neighbour in that direction.
								if (tablePage.hasPreviousPage()) {
									buttonLeft.getStyleClass().add("left_page_btn");
								} else {
									buttonLeft.getStyleClass().add("left_page_btn_disabled");
								}

								if (tablePage.hasNextPage()) {
									buttonRight.getStyleClass().add("right_page_btn");
								} else {
									buttonRight.getStyleClass().add("right_page_btn_disabled");
								}

								// 更新桌子列表
								paneContent.getChildren().removeAll(cellTable);
								cellTable.clear();
								for (BranchTable branchTable : branchTables) {
									// Each cell is built with second argument 1 and given this
									// controller as a back reference.
									TableCell tableCell = new TableCell(branchTable,1);
									tableCell.setBranchTableController2(BranchTableController2.this);
									cellTable.add(tableCell);
								}
								paneContent.getChildren().addAll(cellTable);
							}
						});

					}
				});
	}

	/**
	 * 加载餐区
	 */
	private void loadAreas(int pageNumber) {
		// Labels of the previous area page are removed before the new page is built.
		if (labelAreas.size() > 0) {
			areaPane.getChildren().removeAll(labelAreas);
			labelAreas.clear();
		}
		areaPage = getPageable(pageNumber);
		for (BranchTableArea branchTableArea : areaPage.getList()) {
			Label label = new Label();
			label.setAlignment(Pos.CENTER);
			label.setId(branchTableArea.getAreaId());
			label.setText(branchTableArea.getName());
			labelAreas.add(label);
		}
		areaPane.getChildren().addAll(labelAreas);
		tab();
		for (Label label : labelAreas) {
			// Clicking an area makes it current, restyles the labels and reloads that area's
			// tables from page 1.
			label.setOnMouseClicked(new EventHandler<Event>() {

				@Override
				public void handle(Event event) {
					areaId = label.getId();
					tab();
					loadTables(1);
				}

			});
		}
	}

	/**
	 * 确认按钮点击事件
	 */
	@FXML
	protected void handleOk(ActionEvent event) {
		// The pop-up stays open until a table is selected; it is then hidden at once, and the
		// remote calls below report back only through their success callbacks.
		if (checkedTableCell == null) {
			return;
		}
		this.hideModalMessage();
		// 操作账号
		String waiterName = "";
		// With the idle use type, zhuantai is sent with the bill id of the table selected in
		// BaseController.tableController, with bdId and with the chosen table id.
		if (useType.equals(DinnerStatusEnum.IDLE.getCode())) {
			DinnerBillRemoteService.zhuantai(
					BaseController.tableController.checkedTableCell.getTableBillRelation().getBillId(), bdId,
					checkedTableCell.getBranchTable().getTabId(), waiterName,
					new ServiceSendMessageCallBack() {
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list,
								Object data) {
							// On success, the main table view drops its selection, refreshes and
							// updates its buttons on the FX thread.
							Platform.runLater(() -> {
								BaseController.tableController.checkedTableCell = null;
								BaseController.tableController.refresh();
								BaseController.tableController.setButtonStatus();
							});
						}
					});
		} else {
			// isEmpty is true for both null and the empty string, so bingtai is used whenever bdId
			// is unset; otherwise zhuantai is sent with the static billId and bdId.
			if (StringUtils.isEmpty(bdId)) {
				DinnerBillRemoteService.bingtai(
						BaseController.tableController.checkedTableCell.getTableBillRelation().getBillId(),
						checkedTableCell.getBranchTable().getTabId(),waiterName,
						new ServiceSendMessageCallBack() {
							@Override
							public void onSuccess(Object ctx, Object result, List<?> list,
									Object data) {
								Platform.runLater(() -> {
									BaseController.tableController.checkedTableCell = null;
									BaseController.tableController.refresh();
									BaseController.tableController.setButtonStatus();
								});
							}
						});
			} else {
				DinnerBillRemoteService.zhuantai(billId, bdId,
						checkedTableCell.getBranchTable().getTabId(), waiterName,
						new ServiceSendMessageCallBack() {
							@SuppressWarnings("unchecked")
							@Override
							public void onSuccess(Object ctx, Object result, List<?> list,
									Object data_) {
								// This reply carries a bill map and a dish list; they become
								// DinerBill and DinerBillDishe objects before billDishBox is
								// reloaded on the FX thread.
								Map<String, Object> data = (Map<String, Object>) data_;
								DinerBill dinerBill = MapUtil.mapToBean(data, DinerBill.class);
								List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list,
										DinerBillDishe.class);
								Platform.runLater(
										() -> billDishBox.reLoad(dinerBill, dinerBillDishes));
							}
						});
			}
		}
	}

	/**
	 * Both start as null, and start does not set them; handleOk reads billId in the non-idle path
	 * and reads bdId in both paths.
	 */
	public static String bdId = null;
	public static String billId = null;

	/**
	 * 取消按钮点击事件
	 */
	@FXML
	protected void handleCancel(ActionEvent event) {
		this.hideModalMessage();
	}

	/**
	 * 清除所有餐桌选中状态
	 */
	public void clearAllTableCheckedStatus() {
		// Unchecks every cell on the current page; checkedTableCell itself is left unchanged.
		for (TableCell tableCell : cellTable) {
			tableCell.setChecked(false);
		}
	}

	/**
	 * 区域上翻页
	 */
	@FXML
	protected void areaPreviousPageClick(MouseEvent event) {
		// Moves back only when there are several pages and the current page is past the first.
		if (areaPage.getPages() > 1 && areaPage.getPage() > 1) {
			areaPageNumber--;
			loadAreas(areaPageNumber);
		}
	}

	/**
	 * 区域下翻页
	 */
	@FXML
	protected void areaNextPageClick(MouseEvent event) {
		// Moves forward only while the current page is below the page count, e.g. from page 1 to
		// page 2 of 2 but no further.
		if (areaPage.getPages() > 1 && areaPage.getPages() > areaPage.getPage()) {
			areaPageNumber++;
			loadAreas(areaPageNumber);
		}
	}

	/**
	 * 桌子信息上翻页
	 */
	@FXML
	protected void tablePreviousPageClick(MouseEvent event) {
		// Paging uses the current page the server reported, so it stays in step with what was last
		// drawn.
		if (tablePage != null && tablePage.hasPreviousPage()) {
			loadTables(tablePage.getCurrentPage() - 1);
		}
	}

	/**
	 * 桌子信息下翻页
	 */
	@FXML
	protected void tableNextPageClick(MouseEvent event) {
		if (tablePage != null && tablePage.hasNextPage()) {
			loadTables(tablePage.getCurrentPage() + 1);
		}
	}
}
