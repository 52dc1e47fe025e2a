/*
 * Shows the branch's printers as a paged, clickable list in a JavaFX tab and opens dialogs for
 * adding four kinds of printer. start() builds the view from FXML once and afterwards only reloads
 * it. Every load goes through loadData: it asks PrinterRemoteService for one page, then on the
 * JavaFX thread restyles the paging arrows, builds one PrintCell per printer and wires up row
 * selection. currentPagePO holds the last page received, and the previous and next handlers step
 * from it and do nothing until a load has finished.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.custom.PrintCell;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * 路由ID：tab_houtai_print
 */
public class PrintController extends BaseController{

    public static String TAG = "PrintController";
    public static String TAG_TAB = "tab_houtai_print";

    /** 每页的记录条数 */
    private static final int pagzSize = 13;

    /** 当前使用的pagePO */
    private PagePO currentPagePO = null;

    /** 最近一次列表请求的序号 */
    private int loadSeq = 0;

    @FXML
    private VBox content;

    @FXML
    private HBox buttonLeft;

    @FXML
    private HBox buttonRight;

    /**
     * Returns the one shared controller. When printController is already set, it only reloads page
     * 1 and returns it; otherwise it loads the FXML named by TAG, keeps the controller and stores
     * the loaded BorderPane as its root pane. On IOException the trace is printed and
     * printController stays unset, so the next call tries to load again.
     */
    public static BaseController start() {
        if (printController != null) {
            printController.refresh();
            return printController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try{
            BorderPane scene = loader.load();
            printController = loader.getController();
            printController.setRootPane(scene);
        }catch(IOException e){
            e.printStackTrace();
        }
        return loader.getController();
    }

    /**
     * Always restarts at page 1, so a refresh drops whatever page the user had moved to.
     */
    public void initData() {
        loadData(1);
    }

    @FXML
    @Override
    public void initialize() {

    }

    public void refresh() {
        initData();
    }

    //////////////////////////////////////////////////列表数据/////////////////////////////////////////////////////

    /** 打印机列表*/
    public List<PrintCell> printCells = new ArrayList<>();

    /**
     * Old rows are detached before the request goes out, so the list stays empty until the reply
     * arrives. Removing exactly the printCells rows, instead of clearing content, keeps any other
     * children of content in place. Each request asks for pagzSize (13) records for the cached
     * branchRestId.
     */
    private void loadData(int pageNumber){
        final int seq = ++loadSeq;
        if (printCells.size() > 0) {
            content.getChildren().removeAll(printCells);
            printCells.clear();
        }

        // The reply is parsed in the callback, but every change to nodes is passed to
        // Platform.runLater, because JavaFX nodes may only be changed on the FX application
        // thread.
        PrinterRemoteService.list(DataCacheManage.branchRestId, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                //把整个对象读出来，然后查看数据
                PagePO pagePO = MapUtil.mapToBean((LinkedHashMap<String, Object>) data, PagePO.class);
                //解析内容后台通过list返回,可以直接通过mapList转为list集合
                List<Printer> printers = MapUtil.toClassList(pagePO.getContent(), Printer.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != loadSeq) {
                            return;
                        }
                        content.getChildren().removeAll(printCells);
                        printCells.clear();
                        // Clearing first leaves each arrow with exactly one class, active or
                        // disabled. For example, on page 1 of 3 the left arrow gets
                        // left_page_btn_disabled and the right arrow gets right_page_btn.
                        buttonLeft.getStyleClass().clear();
                        buttonRight.getStyleClass().clear();

                        currentPagePO = pagePO;

                        if(currentPagePO.hasPreviousPage()){
                            buttonLeft.getStyleClass().add("left_page_btn");
                        }else{
                            buttonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if(currentPagePO.hasNextPage()){
                            buttonRight.getStyleClass().add("right_page_btn");
                        }else{
                            buttonRight.getStyleClass().add("right_page_btn_disabled");
                        }
                        for (int i = 0; i < printers.size(); i++) {
                            Printer printer = printers.get(i);
                            PrintCell printCell = new PrintCell(PrintController.this, printer);
                            // Rows alternate by index: 0, 2 and 4 take background_1, while 1, 3
                            // and 5 take background_2.
                            if(i%2==0){
                                printCell.getStyleClass().add("member_table_row_background_1");
                            } else {
                                printCell.getStyleClass().add("member_table_row_background_2");
                            }
                            printCells.add(printCell);
                        }

                        content.getChildren().addAll(printCells);

                        for (final PrintCell printCell : printCells) {
                            // A click removes the checked class from every current row before
                            // adding it to this one, so at most one row looks selected at a time.
                            printCell.setOnMouseClicked(new EventHandler<Event>() {
                                @Override
                                public void handle(Event event) {
                                    for (PrintCell each:printCells) {
                                        each.getStyleClass().remove("member_table_row_background_checked");
                                    }
                                    printCell.getStyleClass().add("member_table_row_background_checked");
                                }
                            });

                        }


                    }
                });
            }
        });
    }

    /**
     * Steps back from the page number of the last received page, and does nothing on the first
     * page.
     */
    @FXML
    protected void handlePreviousPageClick(MouseEvent event){
        if(currentPagePO != null && currentPagePO.hasPreviousPage()) {
            loadData(currentPagePO.getCurrentPage() - 1);
        }
    }

    @FXML
    protected void handleNextPageClick(MouseEvent event){
        // Steps forward from the last received page, and does nothing on the last page.
        if(currentPagePO != null && currentPagePO.hasNextPage()) {
            loadData(currentPagePO.getCurrentPage() + 1);
        }
    }

    @FXML
    protected void handleBackAction(MouseEvent event){
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    private void onMouseClickedPrintAddCash(MouseEvent event){
        // Each add handler passes this controller and null to the dialog's start and shows the
        // dialog's root pane through showModalMessage.
        PrintAddCashController printAddCashController = (PrintAddCashController) PrintAddCashController.start(this, null);
        showModalMessage(printAddCashController.getRootPane());
    }

    @FXML
    private void onMouseClickedPrintAddKitchen(MouseEvent event){
        PrintAddKitchenController printAddKitchenController = (PrintAddKitchenController) PrintAddKitchenController.start(this, null);
        showModalMessage(printAddKitchenController.getRootPane());
    }

    @FXML
    private void onMouseClickedPrintAddLabel(MouseEvent event){
        PrintAddLabelController printAddLabelController = (PrintAddLabelController) PrintAddLabelController.start(this, null);
        showModalMessage(printAddLabelController.getRootPane());
    }

    @FXML
    private void onMouseClickedPrintAddTakeNumber(MouseEvent event){
        PrintAddTakeNumberController printAddTakeNumberController = (PrintAddTakeNumberController) PrintAddTakeNumberController.start(this, null);
        showModalMessage(printAddTakeNumberController.getRootPane());
    }
}
