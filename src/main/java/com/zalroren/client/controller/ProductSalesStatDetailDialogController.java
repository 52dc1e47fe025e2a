/*
 * Shows a modal report of per-dish sales for one category over a date range, and can send the same
 * rows to the cashier printer. start stores the category and the dates in static fields before
 * loading the FXML, because initialize reads them to fill the header labels and to request the
 * sales rows. initialize also stamps nowDay with the current time, which both the operator label
 * and the printed report use. The rows returned by the remote call are kept in bills, shown as
 * numbered list items, and reused by the print handler.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.ProductSalesStatDetailList;
import com.zalroren.libUtil.common.DisheSalesTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.SaleSVO;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * 单品销售统计详情弹出控件
 */
public class ProductSalesStatDetailDialogController extends BasePopController {

	/**
	 * Static so that start can hand values to the controller instance the loader creates. A later
	 * start overwrites them for every open dialog of this type.
	 */
	private static String categoryId = null;
	private static String categoryName = null;
	private static String startDay = null;
	private static String endDay = null;
	private static String nowDay = null;

	@FXML
	private AnchorPane confirm_root;

	@FXML
	private StackPane scroll_pane;

	@FXML
	private ScrollPane dish_scroll_area;

	@FXML
	private FlowPane content_area;

	@FXML
	private Label statStartTime;

	@FXML
	private Label statEndTime;

	@FXML
	private Label login_employee_name;

	@FXML
	private Label opTime;

	@FXML
	private Label category_name;
	@FXML
	private VBox dishes_stat_vbox;

	/**
	 * Raw result maps from getSalesByDish, read by the keys dishesName, salesNum and salesOriCost.
	 * The list stays empty until the remote reply arrives, so printing earlier sends no rows.
	 */
	private List<Map> bills = new ArrayList<>();

	@FXML
	protected void onMouseClickedPrint(MouseEvent event) {
		String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
		String salesType = DisheSalesTypeEnum.DISHE.getCode();
		List<DisheSalesDetailVo> disheSalesDetailVos = new ArrayList<>();

		// Each map becomes one print line. salesNum and salesOriCost must hold Double values or
		// the cast fails.
		for (Map map : bills) {
			DisheSalesDetailVo disheSalesDetailVo = new DisheSalesDetailVo();
			disheSalesDetailVo.setName((String) map.get("dishesName"));
			disheSalesDetailVo.setCount(BigDecimalUtil.formatDouble((Double) map.get("salesNum")));
			disheSalesDetailVo.setPrice(BigDecimalUtil.formatDouble((Double) map.get("salesOriCost")));

			disheSalesDetailVos.add(disheSalesDetailVo);
		}

		// Only the success reply is handled. Its ResultVo message is shown as a toast on the
		// JavaFX thread.
		PrinterRemoteService.printDisheSales(printerId, salesType, startDay, endDay, categoryName, disheSalesDetailVos,
				DataCacheManage.loginEmpName, nowDay, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								ToastController.start(resultVo.getMessage());
							}
						});
					}
				});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

	public static BasePopController start(String _categoryId, String _categoryName, String _startDay, String _endDay) {
		categoryId = _categoryId;
		categoryName = _categoryName;
		startDay = _startDay;
		endDay = _endDay;

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("ProductSalesStatDetailDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// On load failure the modal layer is hidden, and the returned controller may be null.
			Main.hideModalMessage();
		}
		return loader.getController();
	}

	@FXML
	@Override
	public void initialize() {
		// Consumes clicks on the root so they do not propagate to handlers beneath the dialog.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});

		// Fixes the list pane to the stage height at the moment the dialog opens; later resizing
		// of the stage is not followed.
		scroll_pane.setMinHeight(Main.stage.getHeight());
		scroll_pane.setMaxHeight(Main.stage.getHeight());

		category_name.setText(categoryName);

		login_employee_name.setText(DataCacheManage.loginEmpName);
		nowDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD_HH_MM_SS);
		opTime.setText(nowDay);
		statStartTime.setText(startDay);
		statEndTime.setText(endDay);

		DinnerBillRemoteService.getSalesByDish(startDay, endDay, categoryId, "salesNum", "", "", 1, 1500,
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						// bills is replaced before the UI update is queued, so printing uses these
						// rows even while rendering is still pending.
						bills = list == null ? new ArrayList<Map>() : (List<Map>) list;
						Map pageMap = (Map) data;
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// Clearing first keeps a repeated reply from duplicating rows. A
								// null or empty result leaves the list empty.
								dishes_stat_vbox.getChildren().clear();
								if (bills != null && bills.size() > 0) {
									for (int i = 0; i < bills.size(); i++) {
										Map map = bills.get(i);
										SaleSVO saleSVO = new SaleSVO();
										saleSVO.setCategoryName((String) map.get("dishesName"));
										saleSVO.setTotalSalesNum(BigDecimalUtil
												.formatString(BigDecimalUtil.formatDouble((Double) map.get("salesNum"))));
										saleSVO.setTotalSalesOriCost(BigDecimalUtil.formatString(
												BigDecimalUtil.formatDouble((Double) map.get("salesOriCost"))));
										// Row numbers start at 1: the first map, at i = 0, is
										// shown as row 1.
										ProductSalesStatDetailList productSalesStatDetailList = new ProductSalesStatDetailList(
												i + 1, saleSVO);
										dishes_stat_vbox.getChildren().add(productSalesStatDetailList);
									}
								}
							}
						});
					}
				});

	}

	@FXML
	protected void handleNextPageAction(MouseEvent event) {
		// Sets the scroll position to the end (1.0), while the up handler below sets it to the
		// start (0.0). Both jump all the way rather than moving one screen.
		dish_scroll_area.setVvalue(1.0);
	}

	@FXML
	protected void handleUpPageAction(MouseEvent event) {
		dish_scroll_area.setVvalue(0.0);
	}

}
