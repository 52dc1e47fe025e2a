/*
 * Lists every dish as a cell that can be filtered by category, status and keyword, shown one page
 * at a time, with a row of per-status totals. refresh() builds the cells once from the cached
 * dishes. After that, every filter or page change goes through initDishCell and initDishCellpage,
 * which redraw the grid and then call initGuqingInfo. initGuqingInfo fetches estimates from the
 * server and recomputes cell statuses and totals on the FX thread. The checked* fields hold the
 * current filter state shared by all handlers. The cancel-all action checks a permission first,
 * asks for confirmation, and then clears every cell's status.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.EstimateDishCell;
import com.zalroren.client.custom.PageButtonBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class GuqingController extends BaseController {

	public static String TAG = "GuqingController";

	public static String TAG_TAB = "tab_guqing";
	
	@FXML private FlowPane diancai_dish_content;
	@FXML private HBox dish_box_category_area;
	
	@FXML private Label guqing_status_all;
	@FXML private Label guqing_status_yiguqing;
	@FXML private Label guqing_status_yishouqing;
	@FXML private Label guqing_status_jijiangshouwan;
	@FXML private Label guqing_status_weiguqing;
	
	@FXML private TextField guqing_keyword;
	
	@FXML private HBox guqing_foot_page_area;
	
	private boolean isInit = false;

	/**
	 * On later calls this returns the cached instance after refresh(). The first call loads the
	 * FXML and replaces the root's stylesheets with the one named after DataCacheManage.styleType.
	 * If load throws, the trace is printed and whatever controller the loader holds is returned.
	 */
	public static GuqingController start() {
		if (guqingController != null) {
			guqingController.refresh();
			return guqingController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			scene.getStylesheets().clear();
			scene.getStylesheets()
					.addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
			guqingController = ((GuqingController) loader.getController());
			guqingController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ((GuqingController) loader.getController());
	}
	
	public void screenFit() {
		calNum();
	}

	public void initialize() {
		
	}
	
	/**
	 * The first call builds the cells and the category bar and shows everything unfiltered. Later
	 * calls keep the cells and only recompute the page size and redraw with the current category,
	 * status and the untrimmed keyword text.
	 */
	public void refresh() {
		if (!isInit) {
			estimateDishCellMaps = new HashMap<String, List<EstimateDishCell>>();
			estimateDishCellLists = new ArrayList<EstimateDishCell>();
			List<Dishe> datas = DataCacheManage.getDisheByDishShowCategoryId("");
			for (Dishe each : datas) {
				// Each cached Dishe gets its own cell. Dishes that share a dishesId are grouped
				// under one map key so that a single estimate can update all of them. The flat
				// list keeps the display order used for filtering.
				EstimateDishCell e = new EstimateDishCell(each,null);
				if (!estimateDishCellMaps.containsKey(each.getDishesId())) {
					List<EstimateDishCell> list = new ArrayList<EstimateDishCell>();
					list.add(e);
					estimateDishCellMaps.put(each.getDishesId(), list);
				} else {
					List<EstimateDishCell> list = estimateDishCellMaps.get(each.getDishesId());
					list.add(e);
					estimateDishCellMaps.put(each.getDishesId(), list);
				}
				estimateDishCellLists.add(e);
			}
			// calNum must run before initDishCell so that the first page uses the size fitted to
			// the screen rather than the default of 35.
			screenFit();
			initDishCategory();
			initDishCell(checkedShowCategoryId, "", "");
			isInit = true;
		} else {
			screenFit();
			initDishCell(checkedShowCategoryId, checkedStatus,guqing_keyword.getText());
		}
	}
	
	/**
	 * Category labels carry the category id as their node id. setCategoryStatus reads that id to
	 * highlight the selected label, and clicking a label keeps the current status and keyword
	 * filters.
	 */
	private void initDishCategory() {
		dish_box_category_area.getChildren().clear();
		for (BranchRestDishCategory each : DataCacheManage.dishShowCategorysListCache) {
			Label label = new Label();
			label.setId(each.getBrdcId());
			label.setText(each.getName());
			label.getStyleClass().add("guqing_fenlei");
			dish_box_category_area.getChildren().add(label);
			label.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					dishPageNumber = 1;
					initDishCell(label.getId(), checkedStatus,checkedKeywords);
				}
			});
		}
	}
	
	/**
	 * The label whose id equals checkedShowCategoryId gets the "on" style class and every other
	 * label gets the plain one. Both branches clear first, so no label ever holds both classes.
	 */
	private void setCategoryStatus() {
		for (Node e : dish_box_category_area.getChildren()) {
			Label labele = ((Label) e);
			if (checkedShowCategoryId.equals(labele.getId()) || (checkedShowCategoryId == null && StringUtils.isEmpty(labele.getId()))) {
				labele.getStyleClass().clear();
				labele.getStyleClass().add("guqing_fenlei_on");
			} else {
				labele.getStyleClass().clear();
				labele.getStyleClass().add("guqing_fenlei");
			}
		}
	}

	public String checkedShowCategoryId = "";
	public String checkedStatus = "";
	public String checkedKeywords = "";
	
	private Map<String, List<EstimateDishCell>> estimateDishCellMaps;
	private List<EstimateDishCell> estimateDishCellLists;
	
	/**
	 * Rebuilds the filtered list from the full cell list on every call. Each cell's isSearched
	 * decides whether it matches.
	 */
	private List<EstimateDishCell> getShowEstimateDishCell(String showCategoryId, String status, String keywords) {
		showEstimateDishCellLists = new ArrayList<EstimateDishCell>();
		for (EstimateDishCell e : estimateDishCellLists) {
			if (e.isSearched(showCategoryId, status, keywords)) {
				showEstimateDishCellLists.add(e);
			}
		}
		return showEstimateDishCellLists;
	}
	private List<EstimateDishCell> showEstimateDishCellLists;

	private void calNum() {
		// Fits 110-pixel cells into a 914 by 544 base area widened by MainController's size
		// differences, truncating each axis. With no difference this gives 914/110 → 8 columns and
		// 544/110 → 4 rows, so 32 cells per page.
		int cols = Double.valueOf((914.0 + MainController.getWidthDiffer())/110.0).intValue();
		int rows = Double.valueOf((544.0 + MainController.getHeightDiffer())/110.0).intValue();
		dishPagzSize = cols * rows;
	}
	
	PageButtonBox pageButtonBox = new PageButtonBox();
	private int dishPagzSize = 35;
	private int dishPageNumber = 1;
	/**
	 * The filters are stored before the first render because initDishCellpage reads the fields,
	 * not the arguments. The current page number is kept here (refresh after a save keeps the
	 * page); the category, status and keyword handlers set it back to 1 first. The next and
	 * previous listeners are replaced on every call, so each press moves exactly one page.
	 */
	private void initDishCell(String showCategoryId, String status, String keywords) {
		this.checkedShowCategoryId = showCategoryId;
		this.checkedStatus = status;
		this.checkedKeywords = keywords;
		initDishCellpage(dishPageNumber, pageButtonBox);
		guqing_foot_page_area.getChildren().clear();
		guqing_foot_page_area.getChildren().add(pageButtonBox);
		initDishCellpage(dishPageNumber, pageButtonBox);
		pageButtonBox.setNextCallBackListener(new CallBackListener() {
			@Override
			public void callBack(Object object) {
				dishPageNumber = dishPageNumber + 1;
				initDishCellpage(dishPageNumber, pageButtonBox);
			}
		});
		pageButtonBox.setPreCallBackListener(new CallBackListener() {
			@Override
			public void callBack(Object object) {
				dishPageNumber = dishPageNumber - 1;
				initDishCellpage(dishPageNumber, pageButtonBox);
			}
		});
	}

	private void initDishCellpage(int pageNumber, PageButtonBox pageButtonBox) {
		// Filters all cells with the stored criteria, then lets pageButtonBox cut out the slice
		// for pageNumber. The grid is cleared even when that slice is null or empty.
		List<EstimateDishCell> showAreas = pageButtonBox.getPageEstimateDishCell(pageNumber,dishPagzSize, getShowEstimateDishCell(checkedShowCategoryId,checkedStatus,checkedKeywords));
		diancai_dish_content.getChildren().clear();
		if (showAreas != null && showAreas.size() > 0) {
			for (EstimateDishCell each : showAreas) {
				diancai_dish_content.getChildren().add(each);
			}
		}
		setCategoryStatus();
		// Every page turn or filter change ends here, so the status totals are re-fetched from the
		// server each time.
		initGuqingInfo();
	}
	
	public void initGuqingInfo() {
		// Maps each dish in the selected category to its cell list. A dish without cells maps to
		// null but still counts in "all", so the total is distinct dish ids in the category, not
		// cells.
		Map<String, List<EstimateDishCell>> subEtimateDishCellMaps = new HashMap<String, List<EstimateDishCell>>();
		List<Dishe> datas =  DataCacheManage.getDisheByDishShowCategoryId(checkedShowCategoryId);
		for (Dishe each : datas) {
			List<EstimateDishCell> estimateDishCells = estimateDishCellMaps.get(each.getDishesId());
			subEtimateDishCellMaps.put(each.getDishesId(), estimateDishCells);
		}
		Map<String, EstimateDishCell> calEstimateDishCellMaps = new HashMap<String, EstimateDishCell>();
		
		DishRemoteService.findDishesEstimate(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<DishesEstimate> dishesEstimates = MapUtil.toClassList(list, DishesEstimate.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// Each estimate updates every cell sharing its dish id. The first cell is
						// recorded as the representative used for counting.
						for (DishesEstimate each : dishesEstimates) {
							List<EstimateDishCell> estimateDishCells = subEtimateDishCellMaps.get(each.getDishesId());
							if (estimateDishCells != null) {
								for (EstimateDishCell e : estimateDishCells) {
									e.setStatus(each);
								}
								calEstimateDishCellMaps.put(each.getDishesId(), estimateDishCells.get(0));
							}
						}
						int all = subEtimateDishCellMaps.size();
						int yiguqing = 0;
						int yishouqing = 0;
						int jijiangshouwan = 0;
						int weiguqing = 0;
						for (String key : subEtimateDishCellMaps.keySet()) {
							List<EstimateDishCell> estimateDishCells = subEtimateDishCellMaps.get(key);
							if (estimateDishCells != null) {
								EstimateDishCell estimateDishCell = estimateDishCells.get(0);
								// Dishes that got no estimate in this reply have their status
								// reset to null, so stale statuses are not counted. For example,
								// if a category has 3 dishes and estimates come back for 1, the
								// other 2 are reset while all stays 3.
								if (!calEstimateDishCellMaps.containsKey(key)) {
									estimateDishCell.setStatus(null);
								}
								// The four checks are independent, so one dish can add to several
								// totals or to none, depending on its representative cell's
								// status.
								if (estimateDishCell.isGuqing()) {
									yiguqing = yiguqing+1;
								}
								if (estimateDishCell.isShouqing()) {
									yishouqing = yishouqing + 1;
								}
								if (estimateDishCell.isJiJiangShouwan()) {
									jijiangshouwan = jijiangshouwan + 1;
								}
								if (estimateDishCell.isWeiguqing()) {
									weiguqing  = weiguqing + 1;
								}
							}
						}
						guqing_status_all.setText("全部" + all + "份");
						guqing_status_yiguqing.setText("已沽清" + yiguqing + "份");
						guqing_status_yishouqing.setText("已售罄" + yishouqing + "份");
						guqing_status_jijiangshouwan.setText("即将售完" + jijiangshouwan + "份");
						guqing_status_weiguqing.setText("未沽清" + weiguqing + "份");
					}
				});
			}
		});
	}

	@FXML
	protected void handleCancelAllClickAction(MouseEvent event) {
		// There are two paths to the same confirm-then-cancel flow. onError opens the permission
		// dialog and shows the confirmation only after that dialog calls back. onSuccess shows the
		// confirmation directly.
		EmployeeRemoteService.isHasPermission("perms[frontdesk_estimate:list]", new ServiceSendMessageCallBack() {
			@Override
			public void onError(Object ctx, Object result) {
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_estimate:list]", new CallBackListener() {
						@Override
						public void callBack(Object object) {
							Platform.runLater(() -> {
								mainController.showModalMessage(ConfirmController.start("取消全部沽清", "是否取消所有菜品的沽清？", new EventClickListener() {
									@Override
									public void handleOk(Object actionevent) {
										Platform.runLater(() -> {
											// A null argument is passed for the cancel request.
											// Only after the server reports success are all cells'
											// statuses cleared locally and the current view
											// redrawn with the untrimmed keyword text.
											DishRemoteService.cancelGuqing(null, new ServiceSendMessageCallBack() {
												@Override
												public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
													Platform.runLater(() -> {
														for (String e : estimateDishCellMaps.keySet()) {
															List<EstimateDishCell> estimateDishCells = estimateDishCellMaps.get(e);
															if (estimateDishCells != null) {
																for (EstimateDishCell estimateDishCell : estimateDishCells) {
																	estimateDishCell.setStatus(null);
																}
															}
														}
														initDishCell(checkedShowCategoryId, checkedStatus,guqing_keyword.getText());
													});
												}
											});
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
					mainController.showModalMessage(ConfirmController.start("取消全部沽清", "是否取消所有菜品的沽清？", new EventClickListener() {
						@Override
						public void handleOk(Object actionevent) {
							Platform.runLater(() -> {
								DishRemoteService.cancelGuqing(null, new ServiceSendMessageCallBack() {
									@Override
									public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
										Platform.runLater(() -> {
											for (String e : estimateDishCellMaps.keySet()) {
												List<EstimateDishCell> estimateDishCells = estimateDishCellMaps.get(e);
												if (estimateDishCells != null) {
													for (EstimateDishCell estimateDishCell : estimateDishCells) {
														estimateDishCell.setStatus(null);
													}
												}
											}
											initDishCell(checkedShowCategoryId, checkedStatus,guqing_keyword.getText());
										});
									}
								});
							});
						}
					}).getRootPane());
				});
			}
		});
	}
	
	/**
	 * Resets all five status labels to the base class and then gives only the chosen node the "on"
	 * class, so exactly one label stays highlighted.
	 */
	private void changeStatusStyle(Node node) {
		guqing_status_all.getStyleClass().clear();
		guqing_status_yiguqing.getStyleClass().clear();
		guqing_status_yishouqing.getStyleClass().clear();
		guqing_status_jijiangshouwan.getStyleClass().clear();
		guqing_status_weiguqing.getStyleClass().clear();
		
		guqing_status_all.getStyleClass().add("guqing_status_label");
		guqing_status_yiguqing.getStyleClass().add("guqing_status_label");
		guqing_status_yishouqing.getStyleClass().add("guqing_status_label");
		guqing_status_jijiangshouwan.getStyleClass().add("guqing_status_label");
		guqing_status_weiguqing.getStyleClass().add("guqing_status_label");
		
		node.getStyleClass().clear();
		node.getStyleClass().add("guqing_status_label_on");
	}
	
	@FXML
	protected void handleStatusClickAction(MouseEvent event) {
		// The clicked label's node id becomes the status filter. The category filter and the raw,
		// untrimmed keyword text are kept.
		Node node = (Node) event.getSource();
		changeStatusStyle(node);
		this.checkedStatus = node.getId();
		dishPageNumber = 1;
		initDishCell(this.checkedShowCategoryId,this.checkedStatus,guqing_keyword.getText());
	}
	
	@FXML
	protected void handleSearchTextClickAction(MouseEvent event) {
		changeStatusStyle(guqing_status_all);
		this.checkedKeywords = guqing_keyword.getText().trim();
		// A keyword search resets both the category and status filters to empty, and the status
		// row is styled as "all" to match. The keyword is trimmed here, unlike in refresh and the
		// status handler.
		dishPageNumber = 1;
		initDishCell("","",this.checkedKeywords);
	}
	
	@FXML
	protected void handleSearchTextKeyUpAction(KeyEvent event) {
		// Only the Enter key triggers the search. Other keys leave the filters and the grid
		// untouched.
		if (KeyCode.ENTER.equals(event.getCode())) {
			changeStatusStyle(guqing_status_all);
			this.checkedKeywords = guqing_keyword.getText().trim();
			dishPageNumber = 1;
			initDishCell("","",this.checkedKeywords);
		}
	}
}
