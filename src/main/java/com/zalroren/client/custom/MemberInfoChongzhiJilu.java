/*
 * Shows one member card's recharge records ten at a time inside an FXML-built VBox, with previous
 * and next page buttons. loadData removes the rows on screen, asks MemberRemoteService for one
 * page keyed by the card's mcId, and turns the map payload into a PagePO and a list of
 * RechargeRecordVo. The button styles and the new rows are then applied on the FX thread.
 * currentPagePO keeps the last page received and supplies the page numbers the click handlers
 * request. The FXML initialize callback asks for the first page, so constructing the panel already
 * sends a remote request.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.MemberController;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.RechargeRecordVo;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class MemberInfoChongzhiJilu extends VBox {
    /**
     * Also forms the FXML resource path "custom/" + TAG.
     */
    static public  String TAG = "MemberInfo_Chongzhi_Jilu";
    private MemberController memberController;
    private RestMemberCardPO restMemberCardPO;
    private static final int pagzSize = 10;

    /**
     * Null until the first successful response arrives; the page click handlers read it.
     */
    private PagePO currentPagePO = null;
    @FXML
    private VBox boxContent;
    @FXML
    private HBox buttonLeft;
    @FXML
    private HBox buttonRight;

    /**
     * The rows now in boxContent, kept so the next load can remove exactly these nodes and leave
     * the rest of the FXML content alone.
     */
    public List<MemberInfoChongzhiJiluCell> cells = new ArrayList<>();
    public MemberInfoChongzhiJilu(MemberController memberController, RestMemberCardPO restMemberCardPO) {
        this.memberController = memberController;
        this.restMemberCardPO=restMemberCardPO;
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        // Making this VBox both root and controller binds the @FXML fields and handlers to this
        // instance; load() then calls initialize.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // Wrapped unchecked so the constructor does not have to declare IOException.
            throw new RuntimeException(exception);
        }
    }

    private void loadData(int pageNumber) {
        // Old rows are cleared before the request goes out, so the table stays empty while the
        // reply is pending.
        if (cells.size() > 0) {
            boxContent.getChildren().removeAll(cells);
            cells.clear();
        }
        MemberRemoteService.memberInfoChongzhiJilu(restMemberCardPO.getMcId(),pageNumber,pagzSize,new ServiceSendMessageCallBack(){
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // The reply arrives as a LinkedHashMap, and its content is again a list of maps
                // that is converted to RechargeRecordVo objects.
                PagePO resultVo = MapUtil.mapToBean((LinkedHashMap)data,PagePO.class);

                List<RechargeRecordVo> rechargeRecordVos=MapUtil.toClassList((List<LinkedHashMap>)resultVo.getContent(),RechargeRecordVo.class);

                // The callback may run off the FX thread, so all node changes go through runLater.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        boxContent.getChildren().removeAll(cells);
                        cells.clear();
                        // Clearing first leaves exactly one style class per button, either enabled
                        // or disabled, for the new page.
                        buttonLeft.getStyleClass().clear();
                        buttonRight.getStyleClass().clear();
                        currentPagePO=resultVo;
                        if (currentPagePO.hasPreviousPage()){
                            buttonLeft.getStyleClass().add("left_page_btn");
                        }else{
                            buttonLeft.getStyleClass().add("left_page_btn_disabled");
                        }
                        if (currentPagePO.hasNextPage()){
                            buttonRight.getStyleClass().add("right_page_btn");
                        }else{
                            buttonRight.getStyleClass().add("right_page_btn_disabled");
                        }

                        for (int i = 0; i < rechargeRecordVos.size(); i++) {
                            RechargeRecordVo rechargeRecordVo = rechargeRecordVos.get(i);
                            MemberInfoChongzhiJiluCell cell = new MemberInfoChongzhiJiluCell(i,rechargeRecordVo,memberController);
                            // The index counts within the page, so rows 0, 2 and 4 get
                            // background_1 and rows 1 and 3 get background_2 on every page.
                            if (i % 2 == 0) {
                                cell.getStyleClass().add("member_table_row_background_1");
                            } else { // 奇数行
                                cell.getStyleClass().add("member_table_row_background_2");
                            }
                            cells.add(cell);
                        }
                        boxContent.getChildren().addAll(cells);
                    }
                });
            }

        });
    }

    @FXML
    private void initialize() {
        initData();
    }

    public void initData() {
        // Pages are numbered from 1.
        loadData(1);
    }

    @FXML
    protected void handlePreviousPageClick(MouseEvent event) {
        // Steps back only when the server reported a previous page; for example, currentPage 3
        // requests page 2.
        if (currentPagePO != null && currentPagePO.hasPreviousPage()) {
            loadData(currentPagePO.getCurrentPage()-1);
        }
    }

    @FXML
    protected void handleNextPageClick(MouseEvent event) {
        if (currentPagePO != null && currentPagePO.hasNextPage()) {
            // Steps forward only when the server reported a next page; for example, currentPage 3
            // requests page 4.
            loadData(currentPagePO.getCurrentPage()+1);
        }
    }
}
