/*
 * Drives the dining-table overview screen. refresh() builds one TableCell per cached branch table
 * and then asks the remote dinner-bill service for each table's bill relation. The reply fills the
 * cells, updates the per-status counters and shows the cells as paged, filtered subsets in the
 * flow pane. checkedTableCell holds the selected cell; this class only ever resets it to null, and
 * a non-null value is assigned from outside. setButtonStatus styles the action buttons from that
 * cell's dinner and bill status. Each action handler first asks for a remote permission; if
 * refused, it opens an authentication dialog whose callback runs the same action. Remote callbacks
 * post all node changes to the FX thread with Platform.runLater.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.cantai.BranchTableController2;
import com.zalroren.client.controller.cantai.KaitaiController;
import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.custom.PageButtonBox;
import com.zalroren.client.custom.TableAreaCell;
import com.zalroren.client.custom.TableCell;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.PageListModel;
import com.zalroren.libUtil.util.Pageable;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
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
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Names used here but not declared in this class, such as tableController, tableDiancaiController,
 * mainController, showModalMessage, setRootPane, getWidthDiffer and getHeightDiffer, come from
 * BaseController or its ancestors.
 */
public class TableController extends BaseController {

    /**
     * Used both as the resource name passed to ResourceUtil.getResourceFxmlByName when loading the
     * view and as the prefix of the console log lines.
     */
    public static String TAG = "TableController";

    public static String TAG_TAB = "tab_cantai";

    @FXML
    private VBox table_right_button_area;
    @FXML
    private FlowPane table_content;
    @FXML
    private HBox box_table_area;
    @FXML
    private Label employee_name;
    @FXML
    private Label table_status_all;
    @FXML
    private Label table_status_useing;
    @FXML
    private Label table_status_payed;
    @FXML
    private Label table_status_kongxian;
    @FXML
    private TextField search_text;
    @FXML
    private VBox table_btn_kaitai;
    @FXML
    private VBox table_btn_diancai;
    @FXML
    private VBox table_btn_jiezhang;
    @FXML
    private VBox table_btn_cuicai;
    @FXML
    private VBox table_btn_qingtai;
    @FXML
    private VBox table_btn_zhuantai;
    @FXML
    private VBox table_btn_bingtai;
    @FXML
    private VBox table_btn_chedan;
    @FXML
    private HBox table_left_page_btn;
    @FXML
    private HBox table_right_page_btn;

    /**
     * Index of every cell by tabId, so incoming bill relations can find their cell in one lookup
     * and the status counts can run over all tables. If two tables shared a tabId, the later one
     * would replace the earlier here while both stay in tableCells.
     */
    private Map<String, TableCell> tableCellsMap = new HashMap<>();

    /**
     * Every cell in the order DataCacheManage returned the tables; this is the source that each
     * search filters. It is only repopulated by refresh().
     */
    private List<TableCell> tableCells = new ArrayList<>();

    /**
     * Result of the latest search, the list that initTabelCellList pages through. It is replaced,
     * not cleared, on each search.
     */
    private List<TableCell> tableCellsShow = new ArrayList<>();

    /**
     * Area id from the most recent search. initTabelAreaList hands it to each newly built
     * TableAreaCell, so the highlight survives when the area bar is redrawn.
     */
    private String checkedAreaId = "";

    /**
     * Selected table cell, or null when nothing is selected. Every action handler reads it again
     * when its asynchronous callback finally runs, not at click time. refresh(), page changes and
     * area clicks reset it to null.
     */
    public TableCell checkedTableCell = null;

    /**
     * Returns the shared controller, building it on first use. When tableController already
     * exists, the view is only refreshed, which refetches data. Otherwise the view named by TAG is
     * loaded, the theme stylesheet chosen by DataCacheManage.styleType is applied, and the loaded
     * controller is stored and given its root pane. On IOException the trace is printed and
     * tableController stays unset, so the next call tries to load again.
     */
    public static TableController start() {
        if (tableController != null) {
            tableController.refresh();
            return tableController;
        } else {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
            try {
                BorderPane scene = loader.load();
                // Clearing first makes the theme sheet the only stylesheet on the root. Without
                // it, a sheet set in the view file would stay mixed in with the theme.
                scene.getStylesheets().clear();
                scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
                tableController =  loader.getController();
                tableController.setRootPane(scene);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return loader.getController();
        }
    }

    /**
     * 自适应运行参数 开始
     */
    private double tableAreaNum = 10;

    /**
     * Derives both page sizes from the window size differences reported by the base class. With
     * zero differences: tableAreaNum = 814 / 120 ≈ 6.78, later truncated to 6 areas per page.
     * widthNum = 804 / 113 ≈ 7.11 → 7 and heightNum = 574 / 113 ≈ 5.08 → 5, so tablePagzSize = 7 ×
     * 5 = 35 cells per page. Larger windows give more columns and rows.
     */
    private void calNum() {
        tableAreaNum = (814.0 + getWidthDiffer()) / 120.0;
        Double width = (804.0 + getWidthDiffer()) / 113.0;
        int widthNum = width.intValue();
        Double height = (574.0 + getHeightDiffer()) / 113.0;
        int heightNum = height.intValue();
        System.out.println(widthNum + ":" + heightNum);
        // Page size for the table grid, in cells. Product of whole columns and whole rows, so a
        // partial row or column never gets cells.
        tablePagzSize = widthNum * heightNum;
    }

    /**
     * 自适应运行参数 end
     */

    @Override
    @FXML
    public void initialize() {
        // Order matters here: calNum must run before initTabelArea, because the area page size
        // comes from tableAreaNum. refresh() runs last, so the grid is filled only after the
        // remote relation reply arrives.
        System.out.println(TAG + " initialize");

        /**
         * 设置参数运行开始
         */
        calNum();
        /**
         * 设置参数运行结束
         */

        employee_name.setText(DataCacheManage.loginEmpName);

        // Builds the area bar from page tableAreaPageNumber, which starts at 1.
        initTabelArea();

        // Starts the first data load. The grid stays empty until the asynchronous callback of
        // tableBillRelationStatus repaints it.
        refresh();

    }

    /**
     * 根据分辨率重新调整
     */
    @Override
    public void screenFit() {
        // Called when the resolution changes. Recomputes both page sizes, redraws the area bar and
        // repaints the current grid page from the current filter result, so the active search is
        // kept without a new remote call.
        System.out.println(TAG + "screenFit");
        /**
         * 设置参数运行开始
         */
        calNum();
        /**
         * 设置参数运行结束
         */

        initTabelArea();

        // The page number is kept while the page size may have changed. If that page no longer
        // holds any cells, initTabelCellList does nothing and the old cells stay on screen.
        initTabelCellList(tablePageNumbe);
    }

    /**
     * 自适应运行参数 开始
     */

    private int tablePageNumbe = 1;

    /**
     * Paging state of the visible grid page. It stays null until initTabelCellList has painted a
     * non-empty page, and the page-button handlers and painte() read it.
     */
    private Pageable<?> tablePageable;

    /**
     * Current page of the area bar, starting at 1. It is shared by the previous and next listeners
     * of whichever PageButtonBox was built last.
     */
    private int tableAreaPageNumber = 1;

    /**
     * A new PageButtonBox is made on every call, so screenFit does not stack listeners on an old
     * box. Its next and previous callbacks step tableAreaPageNumber by one and redraw the bar with
     * the same box.
     */
    private void initTabelArea() {
        // 分页按钮
        PageButtonBox pageButtonBox = new PageButtonBox();

        initTabelAreaList(tableAreaPageNumber, pageButtonBox);

        pageButtonBox.setNextCallBackListener(new CallBackListener() {
            @Override
            public void callBack(Object object) {
                tableAreaPageNumber++;
                initTabelAreaList(tableAreaPageNumber, pageButtonBox);
            }
        });

        pageButtonBox.setPreCallBackListener(new CallBackListener() {
            @Override
            public void callBack(Object object) {
                tableAreaPageNumber--;
                initTabelAreaList(tableAreaPageNumber, pageButtonBox);
            }
        });

    }

    /**
     * The page slice comes from PageButtonBox.getPageBranchTableAreaList, using the field
     * tableAreaPageNumber and tableAreaNum truncated to int (6.78 → 6). The bar is emptied and
     * rebuilt: first one TableAreaCell per area, then the page box last, so the paging control
     * always sits at the end.
     */
    private void initTabelAreaList(int pageNumber, PageButtonBox pageButtonBox) {
        List<BranchTableArea> showAreas = pageButtonBox.getPageBranchTableAreaList(tableAreaPageNumber, Double.valueOf(tableAreaNum).intValue(), DataCacheManage.getAllTabelAreaList());
        box_table_area.getChildren().clear();
        for (BranchTableArea branchTableArea : showAreas) {
            TableAreaCell tableAreaCell = new TableAreaCell(branchTableArea.getAreaId(), branchTableArea.getName(), this);
            // Re-applies the last searched area id, so the selected area stays highlighted after
            // paging or a refit.
            tableAreaCell.setCheckedAreaId(checkedAreaId);
            box_table_area.getChildren().add(tableAreaCell);
        }
        box_table_area.getChildren().add(pageButtonBox);
    }

    /**
     * 自适应运行参数 end
     */


    public void refresh() {
        // Full reload. Selection, grid and all three collections are reset, and one cell is
        // created per table returned for the empty area id. The collections are replaced, not
        // cleared, so a map or list obtained earlier through the getters keeps the old cells. The
        // relation fetch runs asynchronously and repaints later. setButtonStatus with no selection
        // leaves only the open-table button in its active style.
        checkedTableCell = null;
        table_content.getChildren().clear();
        tableCellsMap = new HashMap<>();
        tableCells = new ArrayList<>();
        tableCellsShow = new ArrayList<>();
        for (BranchTable branchTable : DataCacheManage.getTabelListOfAreaId("")) {
            TableCell e = new TableCell(branchTable, 0);
            tableCellsMap.put(branchTable.getTabId(), e);
            tableCells.add(e);
        }
        // Fetches bill relations for the new cells. Until the reply arrives, every cell has no
        // relation and the grid stays empty.
        tableBillRelationStatus();
        setButtonStatus();

    }

    /**
     * Public entry point that refetches relations without rebuilding the cells. A cell whose table
     * is missing from the reply keeps the relation it already had.
     */
    public void refreshTableBillRelationStatus() {
        tableBillRelationStatus();
    }

    /**
     * 清除所有区域的状态
     */
    public void clearTableAreaStatus() {
        // Unchecks every area cell in the bar. The PageButtonBox child is skipped because it is
        // not a TableAreaCell.
        for (Node e : box_table_area.getChildren()) {
            if (e instanceof TableAreaCell) {
                TableAreaCell area = (TableAreaCell) e;
                area.setChecked(false);
            }
        }
    }

    /**
     * Grid page size used until calNum runs. It equals the 7 × 5 result calNum produces when both
     * size differences are zero.
     */
    private int tablePagzSize = 35;

    /**
     * 通过区域、状态和关键字搜索桌位
     *
     * @param areaId 区域ID
     * @param status 餐台状态
     * @param keywords 关键字
     */
    public void searchTableByAreaIdAndStatus(String areaId, String status, String keywords) {
        // Rebuilds the filter result from all cells using TableCell.isSearched. It remembers
        // areaId for the area bar and keeps the current page number.
        tableCellsShow = new ArrayList<>();
        checkedAreaId = areaId;
        for (TableCell tableCell : tableCells) {
            if (tableCell.isSearched(areaId, status, keywords)) {
                tableCellsShow.add(tableCell);
            }
        }
        if (tableCellsShow != null && tableCellsShow.size() > 0) {
            // Repaints the page the user was on, or the last page if that page is now past the
            // end.
            int pages = (tableCellsShow.size() + tablePagzSize - 1) / tablePagzSize;
            initTabelCellList(Math.min(tablePageNumbe, pages));
        } else {
            // With no matches the grid is emptied, but tablePageable and the page-button styles
            // keep their previous state.
            table_content.getChildren().clear();
        }

    }

    /**
     * Shows one page of tableCellsShow. Example: 80 matching cells, page size 35, page 2.
     * PageListModel yields the second slice, the Pageable gets the slice, limit 35 and total 80,
     * and start row (2 − 1) × 35 = 35. If the slice is null or empty, nothing at all changes,
     * including tablePageNumbe's effect on the screen.
     */
    private void initTabelCellList(int pageNumber) {

        // Stored before slicing, so the field holds the requested page even when that page turns
        // out to be empty.
        tablePageNumbe = pageNumber;

        PageListModel pm = new PageListModel(tableCellsShow, tablePagzSize);
        List<TableCell> sublist = pm.getObjects(tablePageNumbe);
        //获取分页后的对象
        if (sublist != null && sublist.size() > 0) {
            // The total passed here is the full filter size, not the slice size, so the Pageable
            // can work out how many pages exist for painte().
            tablePageable = new Pageable<TableCell>(sublist, tablePagzSize, tableCellsShow.size());
            tablePageable.setStartRow((tablePageNumbe - 1) * tablePagzSize);
            tablePageable.setPage(tablePageNumbe);
            tablePageable.setLimit(tablePagzSize);
            // Restyles the page arrows from the new Pageable before the cells are swapped in.
            painte();
            table_content.getChildren().clear();
            for (TableCell tableCell : sublist) {
                table_content.getChildren().add(tableCell);
            }

            // A page change drops the selection. The buttons fall back to the no-selection state,
            // and every cell, including ones on other pages, is unchecked.
            checkedTableCell = null;
            setButtonStatus();
            clearAllTableCheckedStatus();
        }
    }

    /**
     * Styles the arrows from the current Pageable. The right arrow is active only when there are
     * several pages and the current page is before the last one. The left arrow is active only
     * when the current page is after the first. Example: 3 pages on page 1 gives an active right
     * arrow and a disabled left one. These style changes do not disable the nodes; the handlers
     * below repeat the same tests.
     */
    public void painte() {
        // 右分页按钮
        if (tablePageable.getPages() > 1 && tablePageable.getPages() > tablePageable.getPage()) {
            table_right_page_btn.getStyleClass().clear();
            table_right_page_btn.getStyleClass().add("table_right_page_btn");
        } else {
            table_right_page_btn.getStyleClass().clear();
            table_right_page_btn.getStyleClass().add("table_right_page_disable_btn");
        }

        // 左分页按钮
        if (tablePageable.getPages() > 1 && tablePageable.getPage() > 1) {
            table_left_page_btn.getStyleClass().clear();
            table_left_page_btn.getStyleClass().add("table_left_page_btn");
        } else {
            table_left_page_btn.getStyleClass().clear();
            table_left_page_btn.getStyleClass().add("table_left_page_disable_btn");
        }
    }

    @FXML
    protected void handlePrePageAction(MouseEvent event) {
        // 如果大于1页，并且当前页不是第一页。
        if (tablePageable != null && tablePageable.getPages() > 1 && tablePageable.getPage() > 1) {
            // Same test as the left-arrow style in painte(). Without it the page number could drop
            // below 1.
            tablePageNumbe--;
            initTabelCellList(tablePageNumbe);
        }
    }

    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        // 如果大于1页，并且当前页不是最后一页。
        if (tablePageable != null && tablePageable.getPages() > 1 && tablePageable.getPages() > tablePageable.getPage()) {
            // Same test as the right-arrow style. It stops the page number from moving past the
            // last page.
            tablePageNumbe++;
            initTabelCellList(tablePageNumbe);
        }
    }

    /**
     * Asynchronous fetch of every table's bill relation. Relations are converted with
     * MapUtil.toClassList and attached to the cell with the same tabId; relations for unknown
     * tabIds are ignored. Both branches then recount the status labels and reset the grid to the
     * unfiltered list, so the current search text, area and status filter are dropped on every
     * fetch, including timer-driven ones. Only onSuccess is handled here.
     */
    public void tableBillRelationStatus() {
        DinnerBillRemoteService.findTableBillRelationStatus(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                List<TableBillRelation> tableBillRelations = MapUtil.toClassList(list, TableBillRelation.class);
                if (tableBillRelations != null && tableBillRelations.size() > 0) {
                    // The cell and label changes are posted to the FX application thread, because
                    // the service callback is not run on it here.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            for (TableBillRelation e: tableBillRelations) {
                                if (tableCellsMap.get(e.getTabId()) != null) {
                                    tableCellsMap.get(e.getTabId()).setTableBillRelation(e);
                                }
                            }
                            setTableRelationStatus();
                            // Searching with three empty strings reapplies the unfiltered view,
                            // even if the user had a status or keyword filter active.
                            searchTableByAreaIdAndStatus("", "", "");
                        }
                    });
                } else {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            setTableRelationStatus();
                            searchTableByAreaIdAndStatus("", "", "");
                        }
                    });

                }
            }
        });
    }

    /**
     * Starts periodic polling: the first run comes after 3000 ms, then one every 60000 ms at a
     * fixed rate. Each run refetches table relations. When callBack is non-null, it also asks
     * BindRemoteService.netStat and passes the returned data, cast to String, to callBack. Each
     * call creates its own Timer and nothing here cancels it, so a second call adds a second
     * polling thread.
     */
    public void dingshi(CallBackListener callBack) {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tableBillRelationStatus();
                if (callBack != null) {
                    // 网络连接
                    BindRemoteService.netStat(new ServiceSendMessageCallBack() {

                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            // The network-status reply is expected to carry a String in data; any
                            // other type fails this cast.
                            String isOnline = (String) data;
                            callBack.callBack(isOnline);
                        }

                    });
                }
            }
        }, 3000, 60000);
    }

    /**
     * Fills the four counter labels. "All" uses the size of tableCellsMap, so it counts every
     * table regardless of the current filter. The other three come from calTableStatusNum by
     * index: 0 in use, 1 paid, 2 idle.
     */
    public void setTableRelationStatus() {
        int[] result = calTableStatusNum();
        table_status_all.setText("全部" + tableCellsMap.size() + "台");
        table_status_useing.setText("使用中" + result[0] + "台");
        table_status_payed.setText("已结账" + result[1] + "台");
        table_status_kongxian.setText("空闲" + result[2] + "台");;
    }

    /**
     * Counts tables by state. No relation counts as idle (index 2). USING counts as in use (index
     * 0). WAITCLEAR or SETTLE counts as paid (index 1). Any other status, such as a relation
     * marked IDLE, ORDER or STOP, is counted nowhere. Example: 10 tables, 4 without relation, 3
     * USING, 2 SETTLE, 1 ORDER gives all 10, in use 3, paid 2, idle 4.
     */
    private int[] calTableStatusNum() {
        int[] result = new int[3];
        for (String e : tableCellsMap.keySet()) {
            TableCell tableCell = tableCellsMap.get(e);
            if (tableCell.getTableBillRelation() == null) {
                result[2]++;
                continue;
            }
            // Each relation must carry a non-null dinner status here, because equals is called on
            // it directly.
            if (tableCell.getTableBillRelation().getDinnerStatus().equals(DinnerStatusEnum.USING.getCode())) {
                result[0]++;
                continue;
            }
            if (tableCell.getTableBillRelation().getDinnerStatus().equals(DinnerStatusEnum.WAITCLEAR.getCode()) || tableCell.getTableBillRelation().getDinnerStatus().equals(DinnerStatusEnum.SETTLE.getCode())) {
                result[1]++;
                continue;
            }
        }
        return result;
    }

    /**
     * 清除桌位的账单关联
     */
    public void clearTableCheckedStatus(String tabId) {
        // Detaches the bill relation from one cell; it does not touch the checked flag. tabId must
        // be a key of tableCellsMap, since the cell from get is used without a null test.
        if (tableCellsMap != null) {
            TableCell e = tableCellsMap.get(tabId);
            e.setTableBillRelation(null);
        }
    }

    /**
     * 清除所有桌位的勾选状态
     */
    public void clearAllTableCheckedStatus() {
        // Unchecks every cell in the map, including cells that are not currently shown.
        if (tableCellsMap != null) {
            for (String tabId : tableCellsMap.keySet()) {
                TableCell e = tableCellsMap.get(tabId);
                e.setChecked(false);
            }
        }
    }

    /**
     * 开台事件
     *
     * @param event
     */
    @FXML
    protected void handlekaitaiClickAction(MouseEvent event) {
        // The open-table action is blocked only when a table is selected and its bill status is
        // SETTLE. With no selection the dialog is still opened, and KaitaiController.start
        // receives null table and relation.
        if (checkedTableCell != null) {
            if (checkedTableCell.getTableBillRelation() != null) {
                if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                    // 已结账 无法开台
                    return;
                }
            }
        }
        // A refused or failed permission check lands in onError, which opens the authentication
        // dialog. Its callback repeats exactly what onSuccess does, so both paths open the same
        // dialog.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_index_kaitai:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_kaitai:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {

                            Platform.runLater(()->{

                                if (checkedTableCell != null) {
                                    // checkedTableCell is read when the authentication callback
                                    // runs, so the table passed is whatever is selected at that
                                    // moment.
                                    showModalMessage(KaitaiController.start(checkedTableCell.getBranchTable(), checkedTableCell.getTableBillRelation()).getRootPane());
                                } else {
                                    showModalMessage(KaitaiController.start(null, null).getRootPane());
                                }
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(()->{
                    if (checkedTableCell != null) {
                        showModalMessage(KaitaiController.start(checkedTableCell.getBranchTable(), checkedTableCell.getTableBillRelation()).getRootPane());
                    } else {
                        showModalMessage(KaitaiController.start(null, null).getRootPane());
                    }
                });
            }
        });
    }

    /**
     * 点菜事件
     *
     * @param event
     */
    @FXML
    protected void handleDiancaiAction(MouseEvent event) {
        // Needs a selected table that already has a bill relation; otherwise the click does
        // nothing. The bill is reloaded first, and only its completion callback switches to the
        // ordering view and tab, so the tab never shows a stale bill.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {
            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法点菜
                return;
            }

            // The relation is handed over before the reload, so the ordering controller knows
            // which table the reloaded bill belongs to.
            tableDiancaiController.setTableBillRelation(checkedTableCell.getTableBillRelation());

            tableDiancaiController.reloadDinerBill(checkedTableCell.getTableBillRelation().getBillId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    tableDiancaiController.toDiancai();
                    mainController.tabChange(TableDiancaiController.TAG_TAB);
                }
            });
        }
    }

    /**
     * 结账
     *
     * @param event
     */
    @FXML
    protected void handlePayClickAction(MouseEvent event) {
        // Same preconditions as ordering. Here the tab switches immediately, and toPay runs only
        // after the bill has been reloaded.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {

            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法结账
                return;
            }

            tableDiancaiController.setTableBillRelation(checkedTableCell.getTableBillRelation());
            // The tab switch happens before the reload starts, unlike handleDiancaiAction, which
            // switches only in the reload callback.
            mainController.tabChange(TableDiancaiController.TAG_TAB);
            tableDiancaiController.reloadDinerBill(checkedTableCell.getTableBillRelation().getBillId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    tableDiancaiController.toPay();
                }
            });
        }
    }

    /**
     * 催菜（整桌催菜）
     *
     * @param event
     */
    @FXML
    protected void handleCuicaiAction(MouseEvent event) {
        // Whole-table rush order. It needs a selected table with a relation whose bill status is
        // exactly PLACE_ORDER; any other status falls through with no action. After the permission
        // step, a confirmation dialog names the table, and OK sends cuicaiAll with the bill id and
        // DataCacheManage.branchRestName.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {

            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法催菜
                return;
            }

            String billStatus = checkedTableCell.getTableBillRelation().getBillStatus();
            // 只有已下单状态，才能催菜
            if (StringUtils.equals(billStatus, BillStatusEnum.PLACE_ORDER.getCode())) {
                EmployeeRemoteService.isHasPermission("perms[frontdesk_index_cuicai:create]", new ServiceSendMessageCallBack() {
                    @Override
                    public void onError(Object ctx, Object result) {
                        Platform.runLater(()->{
                            PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_cuicai:create]", new CallBackListener() {
                                @Override
                                public void callBack(Object object) {
                                    Platform.runLater(()->{
                                        showModalMessage(ConfirmController.start("催菜", "餐台" + checkedTableCell.getBranchTable().getTabName() + "确定整桌催菜吗？", new EventClickListener() {
                                            @Override
                                            public void handleOk(Object actionevent) {
                                                DinnerBillRemoteService.cuicaiAll(checkedTableCell.getTableBillRelation().getBillId(), DataCacheManage.branchRestName, new ServiceSendMessageCallBack() {
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        // The reply is an Envelope whose content is JSON for
                                                        // ServiceResultDone. Its message is shown as a toast
                                                        // on the FX thread. If parsing fails, only the stack
                                                        // trace is printed and the user sees nothing.
                                                        Envelope envelope = (Envelope) result;
                                                        ObjectMapper objectMapper = new ObjectMapper();
                                                        try {
                                                            ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                                                            // 提示催菜结果
                                                            Platform.runLater(()->{
                                                                ToastController.start(serviceResultDone.getMessage());
                                                            });
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Object ctx, Object result) {
                                                        // On failure the same JSON parsing is used, but the
                                                        // server message is shown as a warning toast
                                                        // instead.
                                                        Envelope envelope = (Envelope) result;
                                                        ObjectMapper objectMapper = new ObjectMapper();
                                                        try {
                                                            ServiceResultDone datas = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                                                            Platform.runLater(()->{
                                                                ToastController.warning(datas.getMessage());
                                                            });
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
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
                        Platform.runLater(()->{
                            // Same confirmation and request as in the authenticated branch above,
                            // reached directly when the permission check succeeds.
                            showModalMessage(ConfirmController.start("催菜", "餐台" + checkedTableCell.getBranchTable().getTabName() + "确定整桌催菜吗？", new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                    DinnerBillRemoteService.cuicaiAll(checkedTableCell.getTableBillRelation().getBillId(), DataCacheManage.branchRestName, new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Envelope envelope = (Envelope) result;
                                            ObjectMapper objectMapper = new ObjectMapper();
                                            try {
                                                ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                                                // 提示催菜结果
                                                Platform.runLater(()->{
                                                    ToastController.start(serviceResultDone.getMessage());
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Object ctx, Object result) {
                                            Envelope envelope = (Envelope) result;
                                            ObjectMapper objectMapper = new ObjectMapper();
                                            try {
                                                ServiceResultDone datas = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                                                Platform.runLater(()->{
                                                    ToastController.warning(datas.getMessage());
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });
                                }
                            }).getRootPane());
                        });
                    }
                });
            }
        }
    }

    /**
     * 清台
     *
     * @param event
     */
    @FXML
    protected void handleQingcaiAction(MouseEvent event) {
        // Table clearing. It runs only for a selected table whose bill status is SETTLE; any other
        // status does nothing. The table name in the confirmation comes from DataCacheManage,
        // looked up by the relation's tabId. OK sends qingtai for that tabId.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {
            String billStatus = checkedTableCell.getTableBillRelation().getBillStatus();
            if (StringUtils.equals(billStatus, BillStatusEnum.SETTLE.getCode())) {
                EmployeeRemoteService.isHasPermission("perms[frontdesk_index_qingtai:create]", new ServiceSendMessageCallBack() {
                    @Override
                    public void onError(Object ctx, Object result) {

                        Platform.runLater(()->{
                            PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_qingtai:create]", new CallBackListener() {
                                @Override
                                public void callBack(Object object) {

                                    Platform.runLater(()->{

                                        // The table is looked up from the cache rather than from
                                        // the cell, so the name shown matches the cached table
                                        // record.
                                        BranchTable branchTable = DataCacheManage.getBranchTableById(checkedTableCell.getTableBillRelation().getTabId());
                                        mainController.showModalMessage(ConfirmController.start("清台", "餐台号" + branchTable.getTabName() + "确定清台吗？", new EventClickListener() {
                                            @Override
                                            public void handleOk(Object actionevent) {
                                                DinnerBillRemoteService.qingtai(checkedTableCell.getTableBillRelation().getTabId(), new ServiceSendMessageCallBack() {
                                                    @Override
                                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                                        Platform.runLater(()->{
                                                            // The relation must be cleared before refresh(),
                                                            // because refresh() sets checkedTableCell to null.
                                                            // Reversing the two calls would dereference null.
                                                            // refresh() then rebuilds all cells and refetches
                                                            // relations.
                                                            clearTableCheckedStatus(checkedTableCell.getTableBillRelation().getTabId());
                                                            refresh();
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
                        Platform.runLater(()->{
                            BranchTable branchTable = DataCacheManage.getBranchTableById(checkedTableCell.getTableBillRelation().getTabId());
                            mainController.showModalMessage(ConfirmController.start("清台", "餐台号" + branchTable.getTabName() + "确定清台吗？", new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                    DinnerBillRemoteService.qingtai(checkedTableCell.getTableBillRelation().getTabId(), new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Platform.runLater(()->{
                                                // Same clear-then-refresh order as in the
                                                // authenticated branch.
                                                clearTableCheckedStatus(checkedTableCell.getTableBillRelation().getTabId());
                                                refresh();
                                            });

                                        }
                                    });
                                }
                            }).getRootPane());

                        });
                    }
                });
            }
        }
    }

    /**
     * 撤单
     *
     * @param event
     */
    @FXML
    protected void handleChedanAction(MouseEvent event) {
        // Bill cancellation. It needs a selected table with an unsettled bill. After permission,
        // ChedanDialogController is opened with the bill id, and its OK reloads the whole screen
        // on the FX thread.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {
            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法撤单
                return;
            }
            EmployeeRemoteService.isHasPermission("perms[frontdesk_index_chendan:create]", new ServiceSendMessageCallBack() {
                @Override
                public void onError(Object ctx, Object result) {
                    Platform.runLater(()->{
                        PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_chendan:create]", new CallBackListener() {
                            @Override
                            public void callBack(Object object) {

                                Platform.runLater(()->{

                                    showModalMessage(ChedanDialogController.start(checkedTableCell.getTableBillRelation().getBillId(), new EventClickListener() {
                                        @Override
                                        public void handleOk(Object actionevent) {
                                            Platform.runLater(()->{
                                                // Full refresh, so the cancelled bill's table shows
                                                // its new state once the relation fetch returns.
                                                refresh();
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
                    Platform.runLater(()->{
                        showModalMessage(ChedanDialogController.start(checkedTableCell.getTableBillRelation().getBillId(), new EventClickListener() {
                            @Override
                            public void handleOk(Object actionevent) {
                                Platform.runLater(()->{
                                    refresh();
                                });
                            }
                        }).getRootPane());
                    });
                }
            });
        }
    }

    /**
     * 转台
     *
     * @param event
     */
    @FXML
    protected void handleZhuantaiAction(MouseEvent event) {
        // Table transfer. It needs a selected table with an unsettled bill. After permission, it
        // opens BranchTableController2 titled for transfer, with no source table id and the IDLE
        // dinner-status code.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {
            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法转台
                return;
            }
            EmployeeRemoteService.isHasPermission("perms[frontdesk_index_zhuantai:create]", new ServiceSendMessageCallBack() {
                @Override
                public void onError(Object ctx, Object result) {
                    Platform.runLater(()->{
                        PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_zhuantai:create]", new CallBackListener() {
                            @Override
                            public void callBack(Object object) {

                                Platform.runLater(()->{
                                    // bdId is reset before opening, so no value left over from an
                                    // earlier picker session reaches this one.
                                    BranchTableController2.bdId = null;
                                    showModalMessage(BranchTableController2.start("转台", null, DinnerStatusEnum.IDLE.getCode()).getRootPane());
                                });
                            }
                        });
                        permissionAuthenticationController.open();
                    });
                }

                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Platform.runLater(()->{
                        BranchTableController2.bdId = null;
                        showModalMessage(BranchTableController2.start("转台", null, DinnerStatusEnum.IDLE.getCode()).getRootPane());
                    });
                }
            });
        }
    }

    /**
     * 并台
     *
     * @param event
     */
    @FXML
    protected void handleBingtaiAction(MouseEvent event) {
        // Table merge. Same preconditions as transfer. The picker receives the selected table's id
        // and the USING dinner-status code.
        if (checkedTableCell != null && checkedTableCell.getTableBillRelation() != null) {
            if(BillStatusEnum.SETTLE.getCode().equals(checkedTableCell.getTableBillRelation().getBillStatus())) {
                // 已结账 无法并台
                return;
            }
            EmployeeRemoteService.isHasPermission("perms[frontdesk_index_bingtai:create]", new ServiceSendMessageCallBack() {
                @Override
                public void onError(Object ctx, Object result) {
                    Platform.runLater(()->{
                        PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_bingtai:create]", new CallBackListener() {
                            @Override
                            public void callBack(Object object) {

                                Platform.runLater(()->{
                                    BranchTableController2.bdId = null;
                                    // Unlike transfer, the current table id is passed, so the
                                    // picker knows which table the merge starts from.
                                    showModalMessage(BranchTableController2.start("并台", checkedTableCell.getBranchTable().getTabId(), DinnerStatusEnum.USING.getCode()).getRootPane());
                                });
                            }
                        });
                        permissionAuthenticationController.open();
                    });
                }

                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Platform.runLater(()->{
                        BranchTableController2.bdId = null;
                        showModalMessage(BranchTableController2.start("并台", checkedTableCell.getBranchTable().getTabId(), DinnerStatusEnum.USING.getCode()).getRootPane());
                    });
                }
            });
        }
    }

    /**
     * Each on and off pair only swaps the style class of its button node; nothing is disabled. The
     * handlers above therefore make their own checks and do not rely on these styles.
     */
    public void setButtonKaiTaiOn() {
        table_btn_kaitai.getStyleClass().clear();
        table_btn_kaitai.getStyleClass().add("table_kaitai_btn");
    }
    public void setButtonKaiTaiOff() {
        table_btn_kaitai.getStyleClass().clear();
        table_btn_kaitai.getStyleClass().add("table_kaitai_btn_disabled");
    }

    public void setButtonDianCaiOn() {
        table_btn_diancai.getStyleClass().clear();
        table_btn_diancai.getStyleClass().add("table_diancai_btn");
    }
    public void setButtonDianCaiOff() {
        table_btn_diancai.getStyleClass().clear();
        table_btn_diancai.getStyleClass().add("table_diancai_btn_disabled");
    }

    public void setButtonJieZhangOn() {
        table_btn_jiezhang.getStyleClass().clear();
        table_btn_jiezhang.getStyleClass().add("table_jiezhang_btn");
    }
    public void setButtonJieZhangOff() {
        table_btn_jiezhang.getStyleClass().clear();
        table_btn_jiezhang.getStyleClass().add("table_jiezhang_btn_disabled");
    }

    public void setButtonCuiCaiOn() {
        table_btn_cuicai.getStyleClass().clear();
        table_btn_cuicai.getStyleClass().add("table_cuicai_btn");
    }
    public void setButtonCuiCaiOff() {
        table_btn_cuicai.getStyleClass().clear();
        table_btn_cuicai.getStyleClass().add("table_cuicai_btn_disabled");
    }

    public void setButtonQingTaiOn() {
        table_btn_qingtai.getStyleClass().clear();
        table_btn_qingtai.getStyleClass().add("table_qingtai_btn");
    }
    public void setButtonQingTaiOff() {
        table_btn_qingtai.getStyleClass().clear();
        table_btn_qingtai.getStyleClass().add("table_qingtai_btn_disabled");
    }

    public void setButtonCheDanOn() {
        table_btn_chedan.getStyleClass().clear();
        table_btn_chedan.getStyleClass().add("table_chedan_btn");
    }
    public void setButtonCheDanOff() {
        table_btn_chedan.getStyleClass().clear();
        table_btn_chedan.getStyleClass().add("table_chedan_btn_disabled");
    }

    public void setButtonZhuanTaiOn() {
        table_btn_zhuantai.getStyleClass().clear();
        table_btn_zhuantai.getStyleClass().add("table_zhuantai_btn");
    }
    public void setButtonZhuanTaiOff() {
        table_btn_zhuantai.getStyleClass().clear();
        table_btn_zhuantai.getStyleClass().add("table_zhuantai_btn_disabled");
    }

    public void setButtonBingTaiOn() {
        table_btn_bingtai.getStyleClass().clear();
        table_btn_bingtai.getStyleClass().add("table_bingtai_btn");
    }
    public void setButtonBingTaiOff() {
        table_btn_bingtai.getStyleClass().clear();
        table_btn_bingtai.getStyleClass().add("table_bingtai_btn_disabled");
    }

    /**
     * Maps the selected table's state to button styles. No selection, or a selection without a
     * relation: only open-table is active. USING: everything except clearing is active, with rush
     * active unless the bill is NOT_PLACE_ORDER. SETTLE: only clearing is active. ORDER and IDLE
     * with a relation: the same as no relation for IDLE, and all off for ORDER. WAITCLEAR and STOP
     * leave every button as the previous call styled it.
     */
    public void setButtonStatus()
    {

        // No selection is the state after refresh, paging and area clicks, so open-table is the
        // only active action then.
        if (checkedTableCell == null) {
            // 开台
            setButtonKaiTaiOn();
            // 点菜
            setButtonDianCaiOff();
            // 结账
            setButtonJieZhangOff();
            // 催菜
            setButtonCuiCaiOff();
            // 撤单
            setButtonCheDanOff();
            // 转台
            setButtonZhuanTaiOff();
            // 并台
            setButtonBingTaiOff();
            //清台
            setButtonQingTaiOff();
        } else {
            // A selected cell may still have no relation if the relation fetch has not answered
            // yet, or if the table has no bill.
            TableBillRelation tableBillRelation = checkedTableCell.getTableBillRelation();
            if (tableBillRelation != null) {
                String dinnerStatus = tableBillRelation.getDinnerStatus();
                String billStatus = tableBillRelation.getBillStatus();
                // Dinner status alone picks the branch; bill status only matters for the rush
                // button in the USING branch.
                if (DinnerStatusEnum.IDLE.getCode().equals(dinnerStatus)) {
                    // 开台
                    setButtonKaiTaiOn();

                    // 点菜
                    setButtonDianCaiOff();

                    // 结账
                    setButtonJieZhangOff();

                    // 催菜
                    setButtonCuiCaiOff();

                    // 撤单
                    setButtonCheDanOff();

                    // 转台
                    setButtonZhuanTaiOff();

                    // 并台
                    setButtonBingTaiOff();

                    //清台
                    setButtonQingTaiOff();

                } else if (DinnerStatusEnum.USING.getCode().equals(dinnerStatus)) {
                    // 开台
                    setButtonKaiTaiOn();

                    // 点菜
                    setButtonDianCaiOn();

                    // 结账
                    setButtonJieZhangOn();

                    // 催菜
                    if(BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(billStatus)){
                        //未下单
                        setButtonCuiCaiOff();
                    }else{
                        // Any bill status other than NOT_PLACE_ORDER, including null, styles rush
                        // as active. handleCuicaiAction still requires exactly PLACE_ORDER.
                        setButtonCuiCaiOn();
                    }

                    // 撤单
                    setButtonCheDanOn();

                    // 转台
                    setButtonZhuanTaiOn();

                    // 并台
                    setButtonBingTaiOn();

                    //清台
                    setButtonQingTaiOff();

                } else if (DinnerStatusEnum.WAITCLEAR.getCode().equals(dinnerStatus) || DinnerStatusEnum.STOP.getCode().equals(dinnerStatus)) {
                    // 待清台、停用：按钮状态保持不变
                } else if (DinnerStatusEnum.SETTLE.getCode().equals(dinnerStatus)) {
                    // 开台
                    setButtonKaiTaiOff();

                    // 点菜
                    setButtonDianCaiOff();
                    
                    // 结账
                    setButtonJieZhangOff();

                    // 催菜
                    setButtonCuiCaiOff();

                    // 撤单
                    setButtonCheDanOff();

                    // 转台
                    setButtonZhuanTaiOff();

                    // 并台
                    setButtonBingTaiOff();

                    //清台
                    setButtonQingTaiOn();
                } else if (DinnerStatusEnum.ORDER.getCode().equals(dinnerStatus)) {
                    // 开台
                    setButtonKaiTaiOff();

                    // 点菜
                    setButtonDianCaiOff();

                    // 结账
                    setButtonJieZhangOff();

                    // 催菜
                    setButtonCuiCaiOff();

                    // 撤单
                    setButtonCheDanOff();

                    // 转台
                    setButtonZhuanTaiOff();

                    // 并台
                    setButtonBingTaiOff();

                    //清台
                    setButtonQingTaiOff();

                }
            } else {
                // 开台
                setButtonKaiTaiOn();

                // 点菜
                setButtonDianCaiOff();

                // 结账
                setButtonJieZhangOff();

                // 催菜
                setButtonCuiCaiOff();

                // 撤单
                setButtonCheDanOff();

                // 转台
                setButtonZhuanTaiOff();

                // 并台
                setButtonBingTaiOff();

                //清台
                setButtonQingTaiOff();
            }
        }

    }

    /**
     * Clicking the table area background drops the selection. consume stops the click from
     * bubbling to parent handlers; the cells are unchecked and the buttons return to the
     * no-selection state.
     */
    @FXML
    protected void handleTabelAreaClickAction(MouseEvent event) {
        // 阻止事件向上传递
        event.consume();
        clearAllTableCheckedStatus();
        checkedTableCell = null;
        setButtonStatus();

    }


    @FXML
    protected void handleAllStatusAction(MouseEvent event) {
        // Status filters always reset the area to all and use the raw search text, untrimmed,
        // unlike the search handlers below. The filter runs first and synchronously; then every
        // label is reset and this one is highlighted.
        searchTableByAreaIdAndStatus("", "", search_text.getText());
        statusLabelClear();
        table_status_all.getStyleClass().clear();
        table_status_all.getStyleClass().add("table_status_total_on");
    }

    @FXML
    protected void handleUseStatusAction(MouseEvent event) {
        searchTableByAreaIdAndStatus("", DinnerStatusEnum.USING.getCode(), search_text.getText());
        statusLabelClear();
        table_status_useing.getStyleClass().clear();
        table_status_useing.getStyleClass().add("table_status_using_on");
    }

    @FXML
    protected void handlePayedStatusAction(MouseEvent event) {
        // This filter passes only the SETTLE code, while the paid counter also includes WAITCLEAR.
        searchTableByAreaIdAndStatus("", DinnerStatusEnum.SETTLE.getCode(), search_text.getText());
        statusLabelClear();
        table_status_payed.getStyleClass().clear();
        table_status_payed.getStyleClass().add("table_status_payed_on");
    }

    @FXML
    protected void handleKongxianStatusAction(MouseEvent event) {
        searchTableByAreaIdAndStatus("", DinnerStatusEnum.IDLE.getCode(), search_text.getText());
        statusLabelClear();
        table_status_kongxian.getStyleClass().clear();
        table_status_kongxian.getStyleClass().add("table_status_kongxian_on");
    }

    /**
     * Resets all four status labels to their plain style, so that only the label set afterwards
     * appears highlighted.
     */
    private void statusLabelClear() {
        table_status_all.getStyleClass().clear();
        table_status_all.getStyleClass().add("table_status_total");

        table_status_useing.getStyleClass().clear();
        table_status_useing.getStyleClass().add("table_status_using");

        table_status_payed.getStyleClass().clear();
        table_status_payed.getStyleClass().add("table_status_payed");

        table_status_kongxian.getStyleClass().clear();
        table_status_kongxian.getStyleClass().add("table_status_kongxian");
    }

    @FXML
    protected void handleSearchTextKeyUpAction(KeyEvent event) {
        // Only the Enter key starts a search; other key releases are ignored. The text is trimmed,
        // and the area and status filters are reset.
        if (KeyCode.ENTER.equals(event.getCode())) {
            searchTableByAreaIdAndStatus("", "", search_text.getText().trim());
        }
    }
    @FXML
    protected void handleSearchClickUpAction(MouseEvent event) {
        searchTableByAreaIdAndStatus("", "", search_text.getText().trim());
    }


    /**
     * Returns the live map, which refresh() replaces with a new instance, so callers should fetch
     * it again after a refresh.
     */
    public Map<String, TableCell> getTableCellsMap() {
        return tableCellsMap;
    }

    /**
     * The map set here is the one later used for relation lookups, counters and unchecking, until
     * the next refresh() replaces it.
     */
    public void setTableCellsMap(Map<String, TableCell> tableCellsMap) {
        this.tableCellsMap = tableCellsMap;
    }

    public List<TableCell> getTableCells() {
        return tableCells;
    }

    public void setTableCells(List<TableCell> tableCells) {
        this.tableCells = tableCells;
    }

    @FXML
    protected void handleEmployeeClickAction(MouseEvent event) {
        // Shift handover. It checks the shift permission and opens ShiftDialogController through
        // mainController, either directly or after the authentication dialog succeeds.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_employe:shift]", new ServiceSendMessageCallBack() {

            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(()->{
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_employe:shift]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {

                            Platform.runLater(()->{
                                mainController.showModalMessage(ShiftDialogController.start().getRootPane());
                            });
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(()->{
                    mainController.showModalMessage(ShiftDialogController.start().getRootPane());
                });
            }
        });
    }

    @FXML
    protected void handleEmployeeMouseEnterAction(MouseEvent event) {
        // While the pointer is over the employee label, it shows the shift-handover text; the exit
        // handler puts back DataCacheManage.loginEmpName.
        employee_name.setText("交接班");
    }

    @FXML
    protected void handleEmployeeMouseOutAction(MouseEvent event) {
        employee_name.setText(DataCacheManage.loginEmpName);
    }

}
