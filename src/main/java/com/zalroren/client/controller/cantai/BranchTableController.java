/*
 * Shows a pop-up for picking one idle table, leaving out a given table, from table areas paged
 * seven at a time and tables paged twenty-four at a time. start stores the excluded table id and
 * the callback in static fields before loading the FXML. Loading runs initialize, which draws the
 * first area page and requests the first table page. Area pages come from the local cache, while
 * table pages arrive asynchronously from TableRemoteService and are drawn on the FX thread, which
 * also sets tablePage for the paging handlers. Clicking a table hands it to the callback and fades
 * the pop-up out.
 */
package com.zalroren.client.controller.cantai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.BranchTableCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.PageListModel;
import com.zalroren.libUtil.util.Pageable;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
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
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class BranchTableController extends BasePopController {
	public static String TAG = "BranchTableDialog";
	/**
	 * Static, so every instance shares the last value passed to start; loadTables sends it as the
	 * table id to leave out.
	 */
	private static String tabIdNot;
	/**
	 * Receives the clicked BranchTable; like tabIdNot, it is shared by all instances.
	 */
	private static CallBackListener callBack;

	/**
	 * Current area page, counted from 1; only the area paging handlers change it, and they then
	 * redraw that page.
	 */
	private int areaPageNumber = 1;
	private static final int areaPageSize = 7;
	/**
	 * Replaced by every loadAreas call; the area paging handlers read its page count and current
	 * page.
	 */
	private Pageable<BranchTableArea> areaPage;// 翻页控制
	/**
	 * Id of the chosen area, empty until a label is clicked; it is sent as the area filter of
	 * every table request.
	 */
	private String areaId = "";
	private List<Label> labelAreas = new ArrayList<>();

	private static final int tablePagzSize = 24;
	/**
	 * Null until the first table response is drawn; after that it holds the latest server page,
	 * whose current page and previous/next flags drive the table paging.
	 */
	private PagePO tablePage = null;// 翻页控制

	/**
	 * Cells now in paneContent, kept so the next load can remove exactly these nodes.
	 */
	public List<BranchTableCell> cellTable = new ArrayList<>();// 每个区域的分桌子信息；

	@FXML
	private HBox areaPane;

	@FXML
	private FlowPane paneContent;

	@FXML
	private HBox buttonLeft;

	@FXML
	private HBox buttonRight;

	@FXML
	private StackPane background;

	/**
	 * 弹出框静态方法开启
	 */
	public static BasePopController start(String _tabIdNot, CallBackListener _callBack) {
		// The statics must be set before load(), because loading calls initialize, which already
		// requests tables using tabIdNot.
		tabIdNot = _tabIdNot;
		callBack = _callBack;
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

	/**
	 * 弹出框开启
	 */
	public void open() {
		// The root pane goes onto the shared layer first, and then the background fades to 0.8
		// opacity over 0.2 seconds; the frame handler does nothing.
		Main.layerPane.getChildren().add(getRootPane());
		Timeline timeline = new Timeline(
				new KeyFrame(Duration.seconds(0.2), new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
					}
				}, new KeyValue(background.opacityProperty(), 0.8, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	/**
	 * 弹出框关闭
	 */
	public void close() {
		Timeline timeline = new Timeline(
				new KeyFrame(Duration.seconds(0.2), new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						// Removal waits for the end of the 0.2-second fade to 0, so the pane stays
						// visible while it fades.
						Main.layerPane.getChildren().remove(getRootPane());
					}
				}, new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	/**
	 * 取得区域分页数据
	 * 
	 */
	private Pageable<BranchTableArea> getPageable(int pageNumber) {
		List<BranchTableArea> totalList = DataCacheManage.getAllTabelAreaList();
		// Cuts the cached area list into pages of seven. For example, 17 areas give three pages,
		// and page 3 holds areas 15 to 17 with start row (3 - 1) * 7 = 14.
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
			// Clearing first leaves each label with exactly one of the two styles; while areaId is
			// empty, no label gets the on style.
			label.getStyleClass().clear();
			if (StringUtils.equals(areaId, label.getId())) {
				label.getStyleClass().add("button_popup_bg_3_on");
			} else {
				label.getStyleClass().add("button_popup_bg_3");
			}
		}
	}

	/**
	 * 加载餐区
	 */
	private void loadAreas(int pageNumber) {
		// Labels from the previous page are removed before new ones are built, so only one page of
		// areas is shown.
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
	 * 加载桌号信息
	 */
	private void loadTables(int pageNumber) {
		// Old cells are removed at once, before the request, so the pane stays empty until the
		// reply is drawn.
		if (cellTable.size() > 0) {
			paneContent.getChildren().removeAll(cellTable);
			cellTable.clear();
		}

		// Asks for idle tables of the current area, leaving out tabIdNot, twenty-four per page;
		// only the success path is handled.
		TableRemoteService.findByAreaIdAndTabIdNotAndDinnerStatus(areaId, tabIdNot,
				DinnerStatusEnum.IDLE.getCode(), pageNumber, tablePagzSize,
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						LinkedHashMap<String, Object> data_ = (LinkedHashMap<String, Object>) data;
						PagePO resultVo = MapUtil.mapToBean(data_, PagePO.class);
						List<BranchTable> branchTables = MapUtil.toClassList(resultVo.getContent(),
								BranchTable.class);

						// Nodes are changed only through runLater because the callback may arrive
						// on a network thread.
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// 更新翻页控制
								buttonLeft.getStyleClass().clear();
								buttonRight.getStyleClass().clear();

								// Replacing tablePage here makes the paging handlers always step
								// from the last page drawn.
								tablePage = resultVo;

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
									BranchTableCell branchTableCell = new BranchTableCell(
											branchTable);
									branchTableCell.setOnMouseClicked(new EventHandler<Event>() {

										@Override
										public void handle(Event event) {
											// The chosen table goes to the caller before the
											// fade-out starts.
											callBack.callBack(branchTable);
											close();
										}

									});
									cellTable.add(branchTableCell);
								}
								paneContent.getChildren().addAll(cellTable);
							}
						});

					}
				});

	}

	/**
	 * 初始化弹出框
	 */
	@Override
	@FXML
	public void initialize() {
		loadAreas(1);
		loadTables(1);
	}

	/**
	 * 取消按钮点击事件
	 */
	@FXML
	protected void handleCancel(ActionEvent event) {
		this.close();
	}

	/**
	 * 区域上翻页
	 */
	@FXML
	protected void areaPreviousPageClick(MouseEvent event) {
		// Steps back only when there is more than one page and the current page is past the first;
		// with three pages, a click on page 1 does nothing.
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
		// Steps forward only while the current page is below the page count, e.g. from page 2 to
		// page 3 of 3 but not beyond.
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
		// Uses the page number the server reported, not a local counter.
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
