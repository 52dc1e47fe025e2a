/*
 * Shows a paged list of reservation bills, filtered by keyword and by a day picked from a bar of
 * day labels, and lets the user add a reservation or cancel a selected one. start() builds or
 * reuses a single controller. loadData() clears the rows, asks ReserveRemoteService for one page
 * and rebuilds ReserveCell rows on the JavaFX thread; the search, paging and day handlers all lead
 * into it. currentPagePO, checkedShowDay and selectedReserveCell are shared between these paths,
 * and until a load has completed currentPagePO is null, so reloadData() loads page 1 and the page
 * buttons do nothing.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.yuding.YudingAddController;
import com.zalroren.client.controller.yuding.YudingCancelController;
import com.zalroren.client.custom.ReserveCell;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.ReserveBillPO;
import com.velvoza.netty.service.ReserveRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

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
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class YudingController extends BaseController {
    public static String TAG = "YudingController";
    public static String TAG_TAB = "tab_yuding";

    @FXML
    private VBox content;
    @FXML
    private TextField textKeywords;
    @FXML
    private HBox buttonLeft;
    @FXML
    private HBox buttonRight;
    @FXML
    private HBox buttonCancel;

    @FXML
    private HBox buttonSongquan;
    @FXML
    private HBox buttonJifenhuanli;
    @FXML
    private HBox buttonLeixingtiaozheng;
    @FXML
    private HBox buttonXiugaimima;

    @FXML
    private HBox day_box_area;

    /**
     * Rows per page. calNum() resets it to 12 and widens it from the window height; being static,
     * it is shared by all instances.
     */
    private static int pagzSize = 12;
    /**
     * Last page returned by the service. It stays null until the first load callback completes,
     * and reloadData() and the paging handlers read the current page number and bounds from it.
     */
    private PagePO currentPagePO = null;
    /**
     * Row clicked last. Every load clears it, so cancel can only act on a row that is still shown.
     */
    private ReserveCell selectedReserveCell = null;

    /**
     * Rows currently in content, kept so the next load removes exactly these and leaves the other
     * children of the VBox in place.
     */
    public List<ReserveCell> reserveCells = new ArrayList<ReserveCell>();

    /**
     * Returns the single controller. An existing one is refreshed and reused; otherwise the FXML
     * is loaded, its stylesheets are replaced by the theme file named by
     * DataCacheManage.styleType, and the controller is stored with its root pane.
     */
    public static YudingController start() {
        if (yudingController != null) {
            yudingController.refresh();
            return yudingController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            scene.getStylesheets().clear();
            scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
            yudingController = loader.getController();
            yudingController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        calNum();
    }

    public void refresh() {
        calNum();
        initData();
    }

    /**
     * Derives the page size from MainController's height difference, adding one row per 42 units
     * to the base 12. A difference of 100 gives 100/42.0 = 2.38, truncated to 2, so 14 rows; -50
     * truncates toward zero to -1, giving 11.
     */
    private void calNum() {
        pagzSize = 12;
        int diffSize = Double.valueOf(MainController.getHeightDiffer() / 42.0).intValue();
        pagzSize += diffSize;
        System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh:" + pagzSize);
    }

    /**
     * Clears the keyword box and loads page 1; the checked day is kept.
     */
    public void initData() {
        textKeywords.setText("");
        initDays();
        loadData(textKeywords.getText(), 1);
    }

    /**
     * Reloads the current page with the current keywords after a day click or a successful bill
     * message, or page 1 before any load has completed.
     */
    public void reloadData() {
        initDays();
        loadData(textKeywords.getText(), currentPagePO == null ? 1 : currentPagePO.getCurrentPage());
    }


    private void loadData(String keywords, int pageNumber) {

        // Removes only the previous rows, forgets the selection and greys the cancel button before
        // the request, so stale rows and selection are not shown while waiting.
        yudingController.content.getChildren().removeAll(reserveCells);
        reserveCells.clear();
        selectedReserveCell = null;
        enableEdit(false);

        //netty获取数据
        ReserveRemoteService.getReserveBills(keywords, checkedShowDay, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
            // Runs on the service callback thread. The raw map becomes a PagePO and its content a
            // ReserveBillPO list here; only the node changes are posted to the JavaFX thread.
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

                LinkedHashMap lh = (LinkedHashMap) data;

                PagePO resultVo = MapUtil.mapToBean(lh, PagePO.class);
                List<ReserveBillPO> reserveBillPOs = MapUtil.toClassList(resultVo.getContent(), ReserveBillPO.class);

                currentPagePO = resultVo;

                Platform.runLater(() -> {

                    yudingController.content.getChildren().removeAll(reserveCells);
                    reserveCells.clear();

                    // Clearing first leaves each page button with exactly one enabled or disabled
                    // class.
                    buttonLeft.getStyleClass().clear();
                    buttonRight.getStyleClass().clear();

                    if (currentPagePO.hasPreviousPage()) {
                        buttonLeft.getStyleClass().add("left_page_btn");
                    } else {
                        buttonLeft.getStyleClass().add("left_page_btn_disabled");
                    }

                    if (currentPagePO.hasNextPage()) {
                        buttonRight.getStyleClass().add("right_page_btn");
                    } else {
                        buttonRight.getStyleClass().add("right_page_btn_disabled");
                    }


                    for (int i = 0; i < reserveBillPOs.size(); i++) {
                        ReserveBillPO reserveBillPO = reserveBillPOs.get(i);
                        ReserveCell reserveCell = new ReserveCell(yudingController, reserveBillPO);
                        // Alternates row backgrounds: indexes 0, 2, 4 get style 1 and odd indexes
                        // get style 2.
                        if (i % 2 == 0) {
                            reserveCell.getStyleClass().add("member_table_row_background_1");
                        } else {
                            reserveCell.getStyleClass().add("member_table_row_background_2");
                        }
                        reserveCells.add(reserveCell);
                    }

                    yudingController.content.getChildren().addAll(reserveCells);
                });

            }
        });
    }

    private void searchData() {
        String keywords = textKeywords.getText().trim();
        loadData(keywords, 1);
    }

    /**
     * Moves the checked style class to the clicked row and enables the cancel button only when the
     * bill's reserve state is "0".
     */
    public void cellClick(ReserveCell reserveCell) {
        selectedReserveCell = reserveCell;
        for (ReserveCell eache : reserveCells) {
            eache.getStyleClass().remove("member_table_row_background_checked");
        }
        reserveCell.getStyleClass().add("member_table_row_background_checked");

        if (StringUtils.equals(reserveCell.getReserveBillPO().getReserveState(), "0")) {
            enableEdit(true);
        } else {
            enableEdit(false);
        }

    }


    /**
     * Only swaps the cancel button's style class and leaves the node clickable, so clickCancel
     * re-checks the selection and state itself.
     */
    private void enableEdit(boolean enable) {
        if (enable) {
            buttonCancel.getStyleClass().clear();
            buttonCancel.getStyleClass().add("first_button_normal");
        } else {
            buttonCancel.getStyleClass().clear();
            buttonCancel.getStyleClass().add("first_button_disable");
        }
    }

    /**
     * Rebuilds the day bar: an all-days label, seven labels for today and the next six days, and
     * one final label. A click stores the label's id in checkedShowDay and reloads, and that
     * reload rebuilds this bar with the new highlight.
     */
    private void initDays() {
        day_box_area.getChildren().clear();

        final Label labelAll = new Label();
        // This id equals checkedShowDay's initial value, so the label is highlighted until another
        // day is picked.
        labelAll.setId("");
        labelAll.setText("全部");
        labelAll.setMinWidth(106);
        labelAll.getStyleClass().add("guqing_fenlei");
        day_box_area.getChildren().add(labelAll);
        labelAll.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                checkedShowDay = labelAll.getId();
                reloadData();
            }
        });

        // Each generated day is compared with today so that the first label shows a today marker
        // instead of a weekday name.
        String toDayStr = DateUtil.DateToString(new Date(), "yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            Date day = DateUtil.getTime4XDaysAfter(i, new Date());
            String dayStr = DateUtil.DateToString(day, "yyyy-MM-dd");
            String dayStrDesc = DateUtil.DateToString(day, "MM-dd") + "(" + DateUtil.getWeek(day).getChineseName() + ")";
            if (dayStr.equals(toDayStr)) {
                dayStrDesc = DateUtil.DateToString(day, "MM-dd") + "(今天)";
            }

            final Label label = new Label();
            // The id carries the full yyyy-MM-dd date used as the filter; the text shows only
            // MM-dd with the weekday.
            label.setId(dayStr);
            label.setText(dayStrDesc);
            label.setMinWidth(100);
            label.getStyleClass().add("guqing_fenlei");
            day_box_area.getChildren().add(label);
            label.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    checkedShowDay = label.getId();
                    reloadData();
                }
            });
        }

        final Label label7 = new Label();
        // Fixed id a7 is sent as the day filter for this last label.
        label7.setId("a7");
        label7.setText("7天以后");
        label7.setMinWidth(100);
        label7.getStyleClass().add("guqing_fenlei");
        day_box_area.getChildren().add(label7);
        label7.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                checkedShowDay = label7.getId();
                reloadData();
            }
        });
        setDayStatus();
    }

    /**
     * Gives guqing_fenlei_on to the label whose id equals checkedShowDay and resets every other
     * label to guqing_fenlei. Every child of day_box_area is cast to Label.
     */
    private void setDayStatus() {
        for (Node e : day_box_area.getChildren()) {
            Label labele = (Label) e;

            if (checkedShowDay.equals(labele.getId()) || (checkedShowDay == null && StringUtils.isEmpty(labele.getId()))) {
                labele.getStyleClass().clear();
                labele.getStyleClass().add("guqing_fenlei_on");
            } else {
                labele.getStyleClass().clear();
                labele.getStyleClass().add("guqing_fenlei");
            }
        }
    }

    /**
     * Day filter sent with every load, set to the id of the last clicked day label; initData() and
     * searches keep it.
     */
    public String checkedShowDay = "";


    @FXML
    private void handleSearchClick(MouseEvent event) {
        searchData();
    }

    @FXML
    private void handleSearchOnKeyPressed(KeyEvent event) {
        // Only Enter starts a search, so typing does not query the service on each key.
        if (event.getCode() == KeyCode.ENTER) {
            searchData();
        }


    }

    @FXML
    private void handlePreviousPageClick(MouseEvent event) {
        // The guard keeps the requested page inside the bounds reported by the last load.
        if (currentPagePO != null && currentPagePO.hasPreviousPage()) {
            String keywords = textKeywords.getText().trim();
            loadData(keywords, currentPagePO.getCurrentPage() - 1);
        }
    }

    @FXML
    private void handleNextPageClick(MouseEvent event) {
        if (currentPagePO != null && currentPagePO.hasNextPage()) {
            String keywords = textKeywords.getText().trim();
            loadData(keywords, currentPagePO.getCurrentPage() + 1);
        }
    }

    @FXML
    private void clickAdd() {
        YudingAddController yudingAddController = YudingAddController.add(yudingController);
        showModalMessage(yudingAddController.getRootPane());
    }

    @FXML
    private void clickCancel() {
        // These guards repeat cellClick's rule, since a button styled as disabled still receives
        // clicks. Nothing opens without a selected row in state "0".
        if (selectedReserveCell == null) {
            return;
        }
        if (!StringUtils.equals(selectedReserveCell.getReserveBillPO().getReserveState(), "0")) {
            return;
        }
        YudingCancelController yudingCancelController = YudingCancelController.start(selectedReserveCell.getReserveBillPO().getReserveBillId(), yudingController);
        showModalMessage(yudingCancelController.getRootPane());
    }


    /**
     * Sends a message for the given bill. A SUCCESS status code reloads the current page and shows
     * the message as a toast; any other code shows it as an error. Both run on the JavaFX thread.
     */
    public void sendMsg(String _reserveBillId) {
        ReserveRemoteService.sendReserveBillMsg(_reserveBillId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {


                LinkedHashMap lh = (LinkedHashMap) data;
                ResultVo resultVo = MapUtil.mapToBean(lh, ResultVo.class);
                if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
                    Platform.runLater(() -> {
                        reloadData();
                        ToastController.start(resultVo.getMessage());
                    });
                } else {
                    Platform.runLater(() -> {
                        ToastController.error(resultVo.getMessage());
                    });
                }

            }
        });
    }
}
