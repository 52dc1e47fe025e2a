/*
 * Charts per-dish sales quantities for a date range and an optional dish category, with a toggle
 * between a chart panel and a list panel. initialize() sets the default range and fills the
 * category box with a leading synthetic entry followed by the cached categories. refresh() reads
 * those inputs, queries DinnerBillRemoteService and rebuilds the bar chart on the FX thread,
 * sizing it to the number of dishes. The paging handlers step pageNumber and call refresh() again,
 * and start() reuses one cached controller across tab visits.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.DishesCategory;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class SalesTopReportController extends BaseController {
    public static String TAG = "SalesTopReportController";
    public static String TAG_TAB = "tab_houtai_product_sales_top";

    @FXML
    private ComboBox<DishesCategory> dish_category_choice;
    @FXML
    private BorderPane page_root;
    @FXML
    private BarChart chart;
    @FXML
    private DatePicker start_day;
    @FXML
    private DatePicker end_day;
    @FXML
    private VBox list_view;
    @FXML
    private Label list_view_btn;
    @FXML
    private VBox chart_view;
    @FXML
    private Label chart_view_btn;

    /**
     * Upper bound for handleNextPageAction; it stays 0 unless assigned, and at 0 the next-page
     * check never passes.
     */
    private int totalPages = 0;
    @FXML
    private HBox bill_up_page;
    @FXML
    private HBox bill_next_page;

    /**
     * Returns the cached controller after refreshing it. On first use it loads the FXML, which
     * runs initialize(), then caches the controller with its root pane without querying.
     */
    public static BaseController start() {
        if (salesTopReportController != null) {
            salesTopReportController.refresh();
            return salesTopReportController;
        }

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            salesTopReportController = loader.getController();
            salesTopReportController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        // The chart panel is the visible one at first.
        chart_view.setVisible(true);
        list_view.setVisible(false);

        // The default range runs from getTime4XDaysAfter(-7) applied to the current date up to the
        // current date, both passed through fromString.
        start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
        end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
        List<DishesCategory> ls = new ArrayList<>();
        // A synthetic first entry with an empty category id, selected by default so that refresh()
        // always has a selected item to read.
        DishesCategory all = new DishesCategory("", "全部");
        ls.add(all);

        ls.addAll(DataCacheManage.dishCategoryListCache);
        dish_category_choice.setItems(FXCollections.observableArrayList(ls));
        dish_category_choice.setValue(all);
    }

    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);


    public LocalDate fromString(String string) {
        if (string != null && !string.isEmpty()) {
            return LocalDate.parse(string, dateFormatter);
        } else {
            return null;
        }
    }

    private int pageNumber = 1;
    private int pagzSize = 1500;

    public void refresh() {
        // Axis labels are rotated on every refresh, and old series are removed before validation,
        // so a rejected range leaves an empty chart.
        chart.getXAxis().setTickLabelRotation(53);
        chart.getData().clear();
        // Reads the category id from the selected combo item; the default entry supplies its empty
        // id.
        String categoryId = dish_category_choice.getSelectionModel().getSelectedItem().getCategoryId();
        String startDay = start_day.getValue() == null ? "" : start_day.getValue().toString();
        String endDay = end_day.getValue() == null ? "" : end_day.getValue().toString();

        if (!judgeDate(startDay, endDay)) {
            ToastController.error("开始日期不能大于结束日期");
            return;
        }

        // Requests a single page of up to pagzSize dishes, passing salesNum and desc as the sort
        // arguments.
        DinnerBillRemoteService.getSalesByDish(startDay, endDay,
                categoryId, "salesNum", "desc", "salesNum",
                pageNumber,
                pagzSize,
                new ServiceSendMessageCallBack() {

                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        // Rows stay raw maps. Each must carry dishesName as a String and salesNum
                        // as a Double, because the casts below unbox them directly.
                        List<Map> bills = (List<Map>) list;
                        Map<String, Object> pageMap = (Map<String, Object>) data;

                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                chart.getData().clear();
                                XYChart.Series<String, Number> series = new XYChart.Series();
                                series.setName("菜品销售数量");

                                if (bills != null && bills.size() > 0) {
                                    int seq = 1;
                                    for (Map e : bills) {
                                        // Each dish becomes one bar labelled with dishesName and
                                        // sized by its sales quantity.
                                        series.getData().add(new XYChart.Data<String, Number>((String) e.get("dishesName"), (double) e.get("salesNum")));
                                        seq++;
                                    }
                                    // seq ends at the dish count plus one, which gives 50 px per
                                    // slot, and getMinWidth keeps at least 1000. With 30 dishes
                                    // the width is 31 * 50 = 1550 px; with 10 dishes 550 is raised
                                    // to 1000. Min, pref and max are set equal, so the chart keeps
                                    // exactly that width.
                                    chart.setMinWidth(getMinWidth(seq * 50));
                                    chart.setPrefWidth(getMinWidth(seq * 50));
                                    chart.setMaxWidth(getMinWidth(seq * 50));
                                    chart.getData().add(series);
                                } else {
                                    int seq = 1;

                                    // With no rows the chart is reset to the 1000 px floor and
                                    // left without any series.
                                    chart.setMinWidth(1000);
                                    chart.setPrefWidth(1000);
                                    chart.setMaxWidth(1000);
                                    chart.getData().clear();
                                }

                            }
                        });

                    }

                });
    }

    /**
     * Same rule as the day report: both dates are required and the start may not be after the end,
     * compared at midnight.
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
    protected void handleUpPageAction(MouseEvent event) {
        // Stops at page 1, so pageNumber never drops below 1.
        if (pageNumber > 1) {
            pageNumber--;
            refresh();
        }
    }

    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        if (pageNumber < totalPages) {
            pageNumber++;
            refresh();
        }
    }

    /**
     * Clamps a computed width to a 1000 px minimum and otherwise returns it unchanged.
     */
    private double getMinWidth(double w) {
        if (w < 1000) {
            return 1000;
        } else {
            return w;
        }
    }

    @FXML
    protected void handleBackAction(MouseEvent event) {
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void handleChartViewAction(MouseEvent event) {
        chart_view.setVisible(true);
        list_view.setVisible(false);
        // Style classes are cleared before adding, so each label ends with exactly one: the active
        // view gets button_pop_select_on and the other gets button_pop_select.
        chart_view_btn.getStyleClass().clear();
        list_view_btn.getStyleClass().clear();
        chart_view_btn.getStyleClass().add("button_pop_select_on");
        list_view_btn.getStyleClass().add("button_pop_select");
    }

    @FXML
    protected void handleListViewAction(MouseEvent event) {
        chart_view.setVisible(false);
        list_view.setVisible(true);
        chart_view_btn.getStyleClass().clear();
        list_view_btn.getStyleClass().clear();
        chart_view_btn.getStyleClass().add("button_pop_select");
        list_view_btn.getStyleClass().add("button_pop_select_on");
    }

    @FXML
    protected void handleSearchAction(MouseEvent event) {
        refresh();
    }

}
