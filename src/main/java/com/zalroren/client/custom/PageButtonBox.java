/*
 * Provides a previous/next paging bar that slices a full list into one page and updates its own
 * buttons to match. Each getPage... method builds a PageListModel over the full list, takes the
 * requested page, and stores a new Pageable in the shared pageable field. It then calls painte,
 * which reads that Pageable to show or hide the bar and to swap the arrow style classes. The click
 * handlers do not change the page themselves. When another page exists they fire the registered
 * pre or next callback, and the owner is expected to call a getPage... method again with the new
 * page number. Because of this, one getPage... call must happen before any click or painte, since
 * all of them read pageable.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.libUtil.util.PageListModel;
import com.zalroren.libUtil.util.Pageable;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

public class PageButtonBox extends HBox {
    public static String TAG = PageButtonBox.class.getSimpleName();

    @FXML
    private HBox button_next;

    @FXML
    private HBox button_pre;

    @FXML
    private HBox pagination_box;

    /**
     * Defaults to page 1 and 10 rows per page. The getPage... methods take their own page and size
     * arguments and do not read these fields.
     */
    private int pageNumbe = 1;

    private int pagzSize = 10;

    private List<BranchTableArea> totalList;

    private List<BranchTableArea> showList;

    /**
     * Replaced on every getPage... call. painte and both click handlers read it.
     */
    private Pageable<?> pageable;

    private CallBackListener nextCallBackListener;

    private CallBackListener preCallBackListener;

    public PageButtonBox() {
        super();
        // The control is both the root and the controller of its own FXML, so the @FXML fields are
        // injected into this instance.
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {

    }

    /**
     * Pages are numbered from 1. For example, page 3 with size 10 sets the start row to (3 - 1) *
     * 10 = 20, and the returned list holds at most 10 areas taken from the full list. The other
     * getPage... methods follow the same steps for other element types.
     */
    public List<BranchTableArea> getPageBranchTableAreaList(int pageNumbe, int pagzSize, List<BranchTableArea> totalList) {
        PageListModel pm = new PageListModel(totalList, pagzSize);
        List<BranchTableArea> sublist = pm.getObjects(pageNumbe);
        this.pageable = new Pageable<BranchTableArea>(sublist, pagzSize, totalList.size());
        this.pageable.setStartRow((pageNumbe - 1) * pagzSize);
        this.pageable.setPage(pageNumbe);
        this.pageable.setLimit(pagzSize);
        // Repaints after pageable is replaced, so the buttons always match the page just returned.
        this.painte();
        return (List<BranchTableArea>) this.pageable.getList();
    }

    public List<BranchRestDishCategory> getPageBranchRestDishCategory(int pageNumbe, int pagzSize,
            List<BranchRestDishCategory> totalList) {
        PageListModel pm = new PageListModel(totalList, pagzSize);
        List<BranchRestDishCategory> sublist = pm.getObjects(pageNumbe);
        this.pageable = new Pageable<BranchRestDishCategory>(sublist, pagzSize, totalList.size());
        this.pageable.setStartRow((pageNumbe - 1) * pagzSize);
        this.pageable.setPage(pageNumbe);
        this.pageable.setLimit(pagzSize);
        this.painte();
        return (List<BranchRestDishCategory>) this.pageable.getList();
    }

    public List<DishCell> getPageDishCell(int pageNumbe, int pagzSize, List<DishCell> totalList) {
        PageListModel pm = new PageListModel(totalList, pagzSize);
        List<DishCell> sublist = pm.getObjects(pageNumbe);
        this.pageable = new Pageable<DishCell>(sublist, pagzSize, totalList.size());
        this.pageable.setStartRow((pageNumbe - 1) * pagzSize);
        this.pageable.setPage(pageNumbe);
        this.pageable.setLimit(pagzSize);
        this.painte();
        return (List<DishCell>) this.pageable.getList();
    }

    public List<EstimateDishCell> getPageEstimateDishCell(int pageNumbe, int pagzSize,
            List<EstimateDishCell> totalList) {
        PageListModel pm = new PageListModel(totalList, pagzSize);
        List<EstimateDishCell> sublist = pm.getObjects(pageNumbe);
        this.pageable = new Pageable<EstimateDishCell>(sublist, pagzSize, totalList.size());
        this.pageable.setStartRow((pageNumbe - 1) * pagzSize);
        this.pageable.setPage(pageNumbe);
        this.pageable.setLimit(pagzSize);
        this.painte();
        return (List<EstimateDishCell>) this.pageable.getList();
    }

    /**
     * Reads only the current pageable. For example, on page 1 of 3 the bar is visible, next uses
     * the enabled style and previous uses the disabled style. With only one page the bar is hidden
     * and both arrows are disabled.
     */
    public void painte() {
        /* 控制分页控件显示 或隐藏 */
        if (this.pageable.getPages() > 1) {
            this.pagination_box.setVisible(true);
        } else {
            this.pagination_box.setVisible(false);
        }

        /* 控制向右分页控件显示 或隐藏 */
        if (this.pageable.getPages() > 1 && this.pageable.getPages() > this.pageable.getPage()) {
            // 有向右的分页
            this.button_next.getStyleClass().clear();
            this.button_next.getStyleClass().add("right_page_btn");
        } else {
            // 没向右的分页
            this.button_next.getStyleClass().clear();
            this.button_next.getStyleClass().add("right_page_btn_disabled");
        }

        /* 控制向左分页控件显示 或隐藏 */
        if (this.pageable.getPages() > 1 && this.pageable.getPage() > 1) {
            // 有向左的分页
            this.button_pre.getStyleClass().clear();
            this.button_pre.getStyleClass().add("left_page_btn");
        } else {
            // 没向左的分页
            this.button_pre.getStyleClass().clear();
            this.button_pre.getStyleClass().add("left_page_btn_disabled");
        }
    }

    @FXML
    protected void handlePrePageAction(MouseEvent event) {
        // Repeats the same test painte uses, so clicking an arrow styled as disabled does nothing.
        if (this.preCallBackListener != null && this.pageable.getPages() > 1 && this.pageable.getPage() > 1) {
            this.preCallBackListener.callBack(null);
        }
    }

    @FXML
    protected void handleNextPageAction(MouseEvent event) {
        if (this.nextCallBackListener != null && this.pageable.getPages() > 1
                && this.pageable.getPages() > this.pageable.getPage()) {
            this.nextCallBackListener.callBack(null);
        }
    }

    public int getPageNumbe() {
        return pageNumbe;
    }

    public void setPageNumbe(int pageNumbe) {
        this.pageNumbe = pageNumbe;
    }

    public int getPagzSize() {
        return pagzSize;
    }

    public void setPagzSize(int pagzSize) {
        this.pagzSize = pagzSize;
    }

    public List<BranchTableArea> getTotalList() {
        return totalList;
    }

    public void setTotalList(List<BranchTableArea> totalList) {
        this.totalList = totalList;
    }

    public List<BranchTableArea> getShowList() {
        return showList;
    }

    public void setShowList(List<BranchTableArea> showList) {
        this.showList = showList;
    }

    public CallBackListener getNextCallBackListener() {
        return nextCallBackListener;
    }

    public void setNextCallBackListener(CallBackListener nextCallBackListener) {
        this.nextCallBackListener = nextCallBackListener;
    }

    public CallBackListener getPreCallBackListener() {
        return preCallBackListener;
    }

    public void setPreCallBackListener(CallBackListener preCallBackListener) {
        this.preCallBackListener = preCallBackListener;
    }

}
