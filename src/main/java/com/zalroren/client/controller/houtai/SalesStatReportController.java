/*
 * Shows sales totals grouped by dish category for a chosen day range, and can send the same
 * figures to the cashier printer. A search, or a repeat call to start(), runs refresh(). refresh()
 * checks the two DatePicker values and asks DinnerBillRemoteService for the rows. On success it
 * rebuilds sales_stat_vbox on the FX thread with one SalesStatReportList per category plus a
 * summed total row. The fetched rows are kept in bills with their date range, so printing uses
 * the latest successful search and its range.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.SalesStatReportList;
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
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.DatePicker;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class SalesStatReportController extends BaseController {
    public static String TAG = "SalesStatReportController";
    public static String TAG_TAB = "tab_houtai_day_sales_stat";

    @FXML
    private BorderPane page_root;
    @FXML
    private DatePicker start_day;
    @FXML
    private DatePicker end_day;
    @FXML
    private VBox sales_stat_vbox;

    /**
     * Holds the rows from the last successful query and is replaced in the remote callback. It is
     * read both when the view is rebuilt and when printing, and it starts empty, so printing
     * before any search sends no detail lines.
     */
    private List<SaleSVO> bills = new ArrayList<>();

    /**
     * The date range bills was fetched for, which printing labels it with; until the first search
     * it is the pickers' default day.
     */
    private String billsStartDay, billsEndDay;

    /**
     * Keeps one controller per page: an existing instance only reloads its data. Otherwise loading
     * the FXML builds the view, runs initialize() and caches the controller with its root pane,
     * without querying, so the list stays empty until a search.
     */
    public static BaseController start() {
        if (salesStatReportController != null) {
            salesStatReportController.refresh();
            return salesStatReportController;
        }

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            salesStatReportController = loader.getController();
            salesStatReportController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // Both pickers default to the current date from DateProvider, formatted as text and parsed
        // back through fromString, so the first search covers a single day.
        start_day.setValue(fromString(DateUtil.DateToString(com.zalroren.libUtil.config.DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
        end_day.setValue(fromString(DateUtil.DateToString(com.zalroren.libUtil.config.DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
        billsStartDay = billsEndDay = end_day.getValue().toString();
    }

    /**
     * Text given to fromString has to follow this pattern, or LocalDate.parse throws
     * DateTimeParseException.
     */
    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);

    public LocalDate fromString(String string) {
        if (string != null && !string.isEmpty()) {
            return LocalDate.parse(string, dateFormatter);
        } else {
            return null;
        }
    }

    /**
     * One request asks for up to 1500 rows; pageNumber is never changed in this class, so only the
     * first page is fetched.
     */
    private int pageNumber = 1;
    private int pagzSize = 1500;

    public void refresh() {
        // Cleared before validation, so a rejected range leaves an empty list rather than stale
        // rows.
        sales_stat_vbox.getChildren().clear();
        // LocalDate.toString yields ISO yyyy-MM-dd text; an empty picker becomes an empty string,
        // which judgeDate rejects.
        String startDay = start_day.getValue() == null ? "" : start_day.getValue().toString();
        String endDay = end_day.getValue() == null ? "" : end_day.getValue().toString();

        // The same error toast appears for an empty picker and for a start after the end, since
        // judgeDate returns false for both.
        if (!judgeDate(startDay, endDay)) {
            ToastController.error("开始日期不能大于结束日期");
            return;
        }

        DinnerBillRemoteService.salesByDishCategory(startDay, endDay,
                "", "", "",
                pageNumber,
                pagzSize,
                new ServiceSendMessageCallBack() {

                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        // Assigned on the callback thread before the UI work is posted, so the
                        // Runnable below reads the freshly converted list.
                        bills = MapUtil.toClassList(list, SaleSVO.class);
                        billsStartDay = startDay;
                        billsEndDay = endDay;
                        Map<String, Object> pageMap = (Map<String, Object>) data;
                        // JavaFX nodes may only be changed on the FX application thread, so the
                        // row building is posted there.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                sales_stat_vbox.getChildren().clear();
                                // With no rows, no total row is added either, and the box stays
                                // empty.
                                if (bills == null || bills.size() <= 0) {
                                    return;
                                }

                                SaleSVO saleSVOTotal = new SaleSVO();
                                BigDecimal totalSalesNum = BigDecimal.ZERO;
                                BigDecimal totalSalesOriCost = BigDecimal.ZERO;

                                // Rows are numbered from 1, and each row's quantity and original
                                // cost are added to the running sums.
                                for (int i = 0; i < bills.size(); i++) {
                                    SaleSVO saleSVO = bills.get(i);
                                    SalesStatReportList salesStatReportList = new SalesStatReportList(i + 1, saleSVO, startDay.toString(), endDay.toString());
                                    sales_stat_vbox.getChildren().add(salesStatReportList);

                                    totalSalesNum = totalSalesNum.add(saleSVO.getTotalSalesNum());
                                    totalSalesOriCost = totalSalesOriCost.add(saleSVO.getTotalSalesOriCost());
                                }

                                saleSVOTotal.setCategoryId("");
                                saleSVOTotal.setCategoryName("总计");
                                saleSVOTotal.setTotalSalesNum(totalSalesNum);
                                saleSVOTotal.setTotalSalesOriCost(totalSalesOriCost);

                                // The total row takes the next sequence number: with three
                                // categories selling 2, 5 and 1, it becomes row 4 with quantity 8.
                                SalesStatReportList salesStatReportListTotal = new SalesStatReportList(bills.size() + 1, saleSVOTotal, startDay.toString(), endDay.toString());
                                sales_stat_vbox.getChildren().add(salesStatReportListTotal);
                            }
                        });


                    }

                });
    }

    /**
     * Returns true only when both dates are present and the start is not after the end; equal days
     * pass because the comparison is strict. Midnight is appended so both strings parse with the
     * full date-time style.
     */
    private boolean judgeDate(String startDate, String endDate) {
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            return false;
        }
        Date startD = DateUtil.StringToDate(startDate + " 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date endD = DateUtil.StringToDate(endDate + " 00:00:00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (startD.getTime() > endD.getTime()) {
            return false;
        }
        return true;
    }

    @FXML
    protected void handleBackAction(MouseEvent event) {
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void onMouseClickedPrint(MouseEvent event) {
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        String salesType = DisheSalesTypeEnum.DISHE_CATEGORY.getCode();
        String startTime = billsStartDay;
        String endTime = billsEndDay;
        String categoryName = null;
        List<DisheSalesDetailVo> disheSalesDetailVos = new ArrayList<>();

        // Only the category rows from bills are printed; the total row exists only in the view.
        // Quantities and costs become text through BigDecimalUtil.formatStr.
        for (SaleSVO saleSVO : bills) {
            DisheSalesDetailVo disheSalesDetailVo = new DisheSalesDetailVo();
            disheSalesDetailVo.setName(saleSVO.getCategoryName());
            disheSalesDetailVo.setCount(BigDecimalUtil.formatStr(saleSVO.getTotalSalesNum()).toString());
            disheSalesDetailVo.setPrice(BigDecimalUtil.formatStr(saleSVO.getTotalSalesOriCost()).toString());
            disheSalesDetailVos.add(disheSalesDetailVo);
        }

        PrinterRemoteService.printDisheSales(printerId, salesType, startTime, endTime, categoryName, disheSalesDetailVos,
                null, null,
                new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        // The reply's data map is converted to a ResultVo, and its message is
                        // shown as a toast on the FX thread.
                        ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap<Object, Object>) data, ResultVo.class);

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
    protected void handleSearchAction(MouseEvent event) {
        refresh();
    }

}
