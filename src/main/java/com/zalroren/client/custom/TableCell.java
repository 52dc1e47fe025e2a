/*
 * Renders one dining table as a clickable JavaFX cell and drives the front-desk actions for it.
 * The constructor loads the FXML layout with the cell as both root and controller.
 * setTableBillRelation then maps the table's dinner and bill status to a base CSS class and fills
 * in the amount, open time and people count. The selection flag and that base class together
 * decide the one style class on table_cell, with "_on" appended when selected. For cellType 0, a
 * first click selects the cell through BaseController.tableController and a second click acts on
 * the table: open, clear or order. Other cell types only select, through branchTableController2.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.SelfOrderDetailDialog;
import com.zalroren.client.controller.cantai.BranchTableController2;
import com.zalroren.client.controller.cantai.KaitaiController;
import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class TableCell extends HBox {

	/**
	 * Selects the FXML resource "custom/TableCell" in the constructor.
	 */
	public static String TAG = "TableCell";

	private BranchTable branchTable;
	private TableBillRelation tableBillRelation;
	/**
	 * Base style class without the selection suffix; it starts as the idle class so an unbound
	 * cell shows as free.
	 */
	private String styleClass = "table_diancan_kongxian";
	/**
	 * Clicks read this flag to choose between selecting the cell and acting on the table.
	 */
	private boolean isChecked = false;
	private BranchTableController2 branchTableController2;
	/**
	 * 0 means the full front-desk behaviour through BaseController.tableController; any other
	 * value only selects, through branchTableController2.
	 */
	private int cellType = 0;

	@FXML
	private AnchorPane table_cell;
	@FXML
	private Label onilne_dish_count;
	@FXML
	private Label reorder_member_info;
	@FXML
	private Label label_table_no;
	@FXML
	private Label label_start_table_time;
	@FXML
	private Label label_people_num;
	@FXML
	private Label money;

	public TableCell(BranchTable branchTable, int cellType) {
		// Both fields are assigned before load() because load() calls initialize(), which reads
		// branchTable.
		this.branchTable = branchTable;
		this.cellType = cellType;

		FXMLLoader fxmlLoader = new FXMLLoader(
				ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);

		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			// Wraps the checked IOException so a missing or broken layout fails construction.
			throw new RuntimeException(exception);
		}
	}

	@FXML
	private void initialize() {

		this.label_table_no.setText(branchTable.getTabName());
		// The people count shows 0 until a bill supplies it, e.g. "0/4" for a four-seat table.
		this.label_people_num.setText("0/" + this.branchTable.getSeat());
	}

	/**
	 * A null peopleNum leaves the count empty, so seat 4 shows "/4", while 3 shows "3/4".
	 */
	public void setBillInfo(String startBillTime, Integer peopleNum) {
		this.label_start_table_time.setText(startBillTime);

		if (peopleNum == null) {
			this.label_people_num.setText("/" + this.branchTable.getSeat());
		} else {
			this.label_people_num.setText(peopleNum + "/"
					+ this.branchTable.getSeat());
		}
	}

	/**
	 * A null relation marks the table as idle: the idle class is applied and the amount is hidden.
	 */
	public void setTableBillRelation(TableBillRelation tableBillRelation) {
		this.tableBillRelation = tableBillRelation;

		if (this.tableBillRelation == null) {// 空闲
			setTableStatusStyle("table_diancan_kongxian");

			this.money.setVisible(false);

		} else {
			// The member-info label is shown only when the text is non-empty, and the full text
			// goes into a 20-point tooltip.
			if(!StringUtils.isEmpty(this.tableBillRelation.getReOrderMemberInfo())){
				this.reorder_member_info.setVisible(true);
				Tooltip tooltip = new Tooltip();
				tooltip.setText(tableBillRelation.getReOrderMemberInfo());
				tooltip.setFont(new Font(20));
				this.reorder_member_info.setTooltip(tooltip);
			}else{
				this.reorder_member_info.setVisible(false);
			}

			// WAITCONFIRM maps to the warning class and USING to the ordering class. Under USING,
			// PLACE_ORDER and SOME_PLACE_ORDER map to the ordered class instead. SETTLE maps to
			// the clearing class only when the bill is also SETTLE. Any other combination keeps
			// the previous style class.
			if (DinnerStatusEnum.WAITCONFIRM.getCode().equals(
					this.tableBillRelation.getDinnerStatus())) {
				setTableStatusStyle("table_diancan_yujing");

			} else if (DinnerStatusEnum.USING.getCode().equals(
					this.tableBillRelation.getDinnerStatus())) {
				// 如果点餐
				if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(
						this.tableBillRelation.getBillStatus())) {
					setTableStatusStyle("table_diancan");

				} else if (BillStatusEnum.PLACE_ORDER.getCode().equals(
						this.tableBillRelation.getBillStatus())) {
					setTableStatusStyle("table_diancan_xiadan");
				} else if (BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(
						this.tableBillRelation.getBillStatus())) {
					setTableStatusStyle("table_diancan_xiadan");
				} else {
					setTableStatusStyle("table_diancan");
				}

			} else if (DinnerStatusEnum.SETTLE.getCode().equals(
					this.tableBillRelation.getDinnerStatus())
					&& BillStatusEnum.SETTLE.getCode().equals(
							this.tableBillRelation.getBillStatus())) {
				setTableStatusStyle("table_diancan_qingtai");

			}

			// The payable cost is formatted by BigDecimalUtil and suffixed with the currency sign.
			this.money.setText(BigDecimalUtil.format(
					this.tableBillRelation.getPayableCost()).toString()
					+ "￥");
			this.money.setVisible(true);

			// The bill's creation time is shown as hours and minutes, next to the bill's people
			// count.
			setBillInfo(
					DateUtil.DateToString(this.tableBillRelation.getCreateTime(),
							DateStyle.HH_MM),
					this.tableBillRelation.getPeopleNum());

		}
	}

	/**
	 * Re-applies the current selection so that a status change keeps the "_on" suffix on a
	 * selected cell.
	 */
	public void setTableStatusStyle(String styleClass) {
		this.styleClass = styleClass;
		setChecked(isChecked);
	}

	/**
	 * Clearing the list first keeps exactly one class on table_cell. For example, base
	 * "table_diancan" becomes "table_diancan_on" when checked and goes back to "table_diancan"
	 * when unchecked.
	 */
	public void setChecked(boolean isChecked) {

		if (isChecked) {
			this.isChecked = true;
			this.table_cell.getStyleClass().clear();
			this.table_cell.getStyleClass().add(styleClass + "_on");
		} else {
			this.isChecked = false;
			this.table_cell.getStyleClass().clear();
			this.table_cell.getStyleClass().add(styleClass);
		}
	}

	/**
	 * Applies three filters in order: area, status, then keyword. An empty argument disables that
	 * filter, so ("", "", "") matches every table. A failed filter stops later ones from turning
	 * the result back to true.
	 */
	public boolean isSearched(String areaId, String status, String keywords) {

		boolean isSearched = false;

		if (StringUtils.isEmpty(areaId)) {
			isSearched = true;
		} else {
			if (this.getBranchTable().getAreaId().equals(areaId)) {
				isSearched = true;
			}
		}

		if (isSearched) {
			if (StringUtils.isEmpty(status)) {
				isSearched = true;
			} else {
				// A non-idle status filter needs a bill relation, and IDLE matches only when there
				// is none. USING needs an equal dinner status, and SETTLE accepts both WAITCLEAR
				// and SETTLE. Any other non-empty status matches every table that has a relation.
				if (getTableBillRelation() != null
						|| DinnerStatusEnum.IDLE.getCode().equals(status)) {
					if (DinnerStatusEnum.USING.getCode().equals(status)) {
						if (getTableBillRelation().getDinnerStatus().equals(
								status)) {
							isSearched = true;
						} else {
							isSearched = false;
						}
					}

					if (DinnerStatusEnum.SETTLE.getCode().equals(status)) {
						if (getTableBillRelation().getDinnerStatus().equals(
								DinnerStatusEnum.WAITCLEAR.getCode())
								|| getTableBillRelation().getDinnerStatus()
										.equals(DinnerStatusEnum.SETTLE.getCode())) {
							isSearched = true;
						} else {
							isSearched = false;
						}
					}

					if (DinnerStatusEnum.IDLE.getCode().equals(status)) {
						if (getTableBillRelation() == null) {
							isSearched = true;
						} else {
							isSearched = false;
						}
					}

				} else {
					isSearched = false;
				}
			}
		}

		if (isSearched) {
			if (!StringUtils.isEmpty(keywords)) {
				// Case-sensitive substring match against either the table name or the table
				// number.
				if (this.getBranchTable().getTabName().contains(keywords)
						|| this.getBranchTable().getTabNo().contains(keywords)) {
					isSearched = true;
				} else {
					isSearched = false;
				}
			} else {
				isSearched = true;
			}
		}

		return isSearched;
	}

	@FXML
	protected void showReOrderMember(MouseEvent event){
		// Consumed so the click is not passed on to further handlers.
		event.consume();
		// The empty callback means the dialog only displays the member info.
		ConfirmDialog.start(this.tableBillRelation.getReOrderMemberInfo(), new CallBackListener() {
			@Override
			public void callBack(Object object) {
			}
		});
	}

	@FXML
	protected void searchOnlineBills(MouseEvent event){
		event.consume();
		// Runs two chained remote lookups: table id to online-bill relation, then obId to the
		// online bill. Each map response is converted to a bean, and the detail dialog opens on
		// the FX thread. Only success responses are handled.
		TableRemoteService.findTableOnlineBillRelationByTabId(this.tableBillRelation.getTabId(), new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						BranchTableOnlineBillRelation tableOnlineBillRelation = MapUtil.mapToBean((Map<?, ?>) data, BranchTableOnlineBillRelation.class);
						DinnerBillRemoteService.findOnlineBillByObId(tableOnlineBillRelation.getObId(), new ServiceSendMessageCallBack(){
							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
								OnlineBillPO onlineBillPOInner = MapUtil.mapToBean((LinkedHashMap) data, OnlineBillPO.class);
								Platform.runLater(new Runnable() {
									@Override
									public void run() {
										BaseController.mainController.showModalMessage(SelfOrderDetailDialog.start(onlineBillPOInner).getRootPane());
									}
								});
							}
						});
					}
				});
			}
		});
	}

	@FXML
	protected void handleTableClickAction(MouseEvent event) {
		event.consume();

		// Any cellType other than 0 goes to the selection-only branch at the end.
		if (cellType == 0) {
			if (this.tableBillRelation == null) {
				// A selected idle table starts opening. If the permission check fails, another
				// employee can authenticate in PermissionAuthenticationController before
				// KaitaiController opens. Either way, the relation passed to KaitaiController is
				// null here.
				if(isChecked){
					//开台权限认证
					EmployeeRemoteService.isHasPermission("perms[frontdesk_index_kaitai:create]", new ServiceSendMessageCallBack(){
						@Override
						public void onError(Object ctx, Object result) {
							Platform.runLater(() -> {
								PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_kaitai:create]", new CallBackListener() {
									@Override
									public void callBack(Object object) {
										Platform.runLater(() -> {
											BaseController.tableController.showModalMessage(KaitaiController.start(TableCell.this.branchTable, TableCell.this.tableBillRelation).getRootPane());
										});
									}
								});
								permissionAuthenticationController.open();
							});
						}

						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							Platform.runLater(() -> {
								BaseController.tableController.showModalMessage(KaitaiController.start(TableCell.this.branchTable, TableCell.this.tableBillRelation).getRootPane());
							});
						}
					});
				}else {
					// The first click on an unselected cell clears every other cell's selection,
					// selects this one and records it as checkedTableCell. The button states are
					// then updated to match.
					BaseController.tableController.clearAllTableCheckedStatus();
					isChecked = !isChecked;
					setChecked(isChecked);
					BaseController.tableController.checkedTableCell = this;
					BaseController.tableController.setButtonStatus();
				}

			} else {
				if(isChecked){
					// For a selected occupied table, clearing is offered only when both dinner and
					// bill are SETTLE, after the permission step and a confirmation dialog. A
					// settled dinner with any other bill status does nothing.
					if (DinnerStatusEnum.SETTLE.getCode().equals(
							this.tableBillRelation.getDinnerStatus())) {// 已结账
						if (BillStatusEnum.SETTLE.getCode().equals(
								this.tableBillRelation.getBillStatus())) {
							//权限认证
							EmployeeRemoteService.isHasPermission("perms[frontdesk_index_qingtai:create]", new ServiceSendMessageCallBack(){
								@Override
								public void onError(Object ctx, Object result) {
									Platform.runLater(() -> {
										PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_qingtai:create]", new CallBackListener() {
											@Override
											public void callBack(Object object) {
												Platform.runLater(() -> {
													// Fetches the table by tabId from DataCacheManage so
													// the confirmation names it.
													BranchTable branchTable = DataCacheManage
															.getBranchTableById(TableCell.this.tableBillRelation.getTabId());
													BaseController.mainController.showModalMessage(
															ConfirmController.start("清台", "餐台号" + branchTable.getTabName() + "确定清台吗？", new EventClickListener() {
																@Override
																public void handleOk(Object actionevent) {

																	// After the server clears the table, the cell is
																	// deselected and the whole table view is refreshed.
																	DinnerBillRemoteService.qingtai(TableCell.this.tableBillRelation.getTabId(), new ServiceSendMessageCallBack(){

																		@Override
																		public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
																			Platform.runLater(() -> {
																				BaseController.tableController.clearTableCheckedStatus(TableCell.this.tableBillRelation.getTabId());
																				BaseController.tableController.refresh();
																			});
																		}
																	});
																}
															}).getRootPane());
												});
											}
										});
										permissionAuthenticationController.open();
									});
								}

								@Override
								public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
									Platform.runLater(() -> {
										BranchTable branchTable = DataCacheManage
												.getBranchTableById(TableCell.this.tableBillRelation.getTabId());
										BaseController.mainController.showModalMessage(
												ConfirmController.start("清台", "餐台号" + branchTable.getTabName() + "确定清台吗？", new EventClickListener() {
													@Override
													public void handleOk(Object actionevent) {

														DinnerBillRemoteService.qingtai(TableCell.this.tableBillRelation.getTabId(), new ServiceSendMessageCallBack(){

															@Override
															public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
																Platform.runLater(() -> {
																	BaseController.tableController.clearTableCheckedStatus(TableCell.this.tableBillRelation.getTabId());
																	BaseController.tableController.refresh();
																});
															}
														});
													}
												}).getRootPane());
									});
								}
							});
						}
					} else if (BillStatusEnum.PLACE_ORDER.getCode().equals(
							this.tableBillRelation.getBillStatus())) {// 已下单
						// A fully placed order loads the bill into the ordering controller and
						// switches tabs. toPay runs only after the bill reload calls back.
						BaseController.tableDiancaiController
								.setTableBillRelation(this.tableBillRelation);
						BaseController.mainController.tabChange(TableDiancaiController.TAG_TAB);
						BaseController.tableDiancaiController
								.reloadDinerBill(this.tableBillRelation.getBillId(),
										new CallBackListener() {
											@Override
											public void callBack(Object object) {
												BaseController.tableDiancaiController.toPay();
											}
										});

					} else {// 点餐

						// Every other bill status, including SOME_PLACE_ORDER, follows the same
						// reload path but ends in toDiancai.
						BaseController.tableDiancaiController
								.setTableBillRelation(this.tableBillRelation);
						BaseController.mainController.tabChange(TableDiancaiController.TAG_TAB);
						BaseController.tableDiancaiController
								.reloadDinerBill(this.tableBillRelation.getBillId(),
										new CallBackListener() {
											@Override
											public void callBack(Object object) {
												BaseController.tableDiancaiController.toDiancai();
											}
										});

					}
				}else{
					// A table waiting for confirmation shows the online-bill prompt instead of
					// becoming selected.
					if (DinnerStatusEnum.WAITCONFIRM.getCode().equals(
							this.tableBillRelation.getDinnerStatus())) {//待确认
						BaseController.mainController.showOnlineBillTip(tableBillRelation);
					} else {
						BaseController.tableController.clearAllTableCheckedStatus();
						isChecked = !isChecked;
						setChecked(isChecked);
						BaseController.tableController.checkedTableCell = this;
						BaseController.tableController.setButtonStatus();
					}
				}

			}
		} else {
			// In selection-only mode, clicking an already selected cell does nothing.
			if(!isChecked){
				this.branchTableController2.clearAllTableCheckedStatus();
				isChecked = !isChecked;
				setChecked(isChecked);
				this.branchTableController2.checkedTableCell = this;
			}
		}
	}

	public BranchTable getBranchTable() {
		return branchTable;
	}

	public void setBranchTable(BranchTable branchTable) {
		this.branchTable = branchTable;
	}

	public TableBillRelation getTableBillRelation() {
		return tableBillRelation;
	}

	public BranchTableController2 getBranchTableController2() {
		return branchTableController2;
	}

	/**
	 * Must be set before a cell with a non-zero cellType is clicked, since that click path calls
	 * this controller.
	 */
	public void setBranchTableController2(
			BranchTableController2 branchTableController2) {
		this.branchTableController2 = branchTableController2;
	}
}
