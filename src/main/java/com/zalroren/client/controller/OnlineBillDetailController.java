/*
 * Popup that shows which online bill is tied to a table and offers actions on it. start keeps the
 * main controller and the table-bill relation in static fields and loads the FXML. initialize then
 * fetches the online bill relation for that table and fills the labels on the FX thread. Until
 * that reply arrives, tableOnlineBillRelation is null, and acceptBill and printBill check for this
 * before acting. acceptBill fetches the full online bill and opens it in SelfOrderDetailDialog,
 * printBill asks the server to print it and then closes the popup, and gotoCloudBill switches the
 * main view's tab.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 线上账单详情
 *
 */
public class OnlineBillDetailController extends BasePopController {

    public static String TAG = "OnlineBillDetailDialog";

    /**
     * Static, so each start replaces the values used by the popup shown last.
     */
    private static MainController mainController;

    private static TableBillRelation tableBillRelation = null;

    @FXML
    private Label tab_no_label;

    @FXML
    private Label xiadan_time_label;

    @FXML
    private Label online_bill_no_label;
    
    @FXML
    private HBox buttonHulv;
    
    @FXML
    private HBox buttonAcceptBill;
    
    @FXML
    private HBox buttonPrintBill;
    
    /**
     * Filled by the reply requested in initialize, and null before that.
     */
    BranchTableOnlineBillRelation tableOnlineBillRelation;

    /**
     * 启动
     * 
     * @param _mainController 主界面控制器
     * @param _tableBillRelation 桌台账单关系
     */
    public static BasePopController start(MainController _mainController, TableBillRelation _tableBillRelation) {
        // Both fields are set before loading, because initialize reads tableBillRelation.
        mainController = _mainController;

        tableBillRelation = _tableBillRelation;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        return (BasePopController) loader.getController();

    }

    @Override
    @FXML
    public void initialize() {

        // Consuming clicks on the root stops them from bubbling further up the scene graph.
        getRootPane().setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event t) {
                // 不做任何处理
                t.consume();
            }
        });

        
        TableRemoteService.findTableOnlineBillRelationByTabId(tableBillRelation.getTabId(), new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                
                Platform.runLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        // Mapped inside the runnable, so the field is assigned on the same FX
                        // thread where the button handlers read it.
                        tableOnlineBillRelation = MapUtil.mapToBean((Map) data, BranchTableOnlineBillRelation.class);
                        
                        System.out.println(tableOnlineBillRelation);
                        
                        tab_no_label.setText(tableOnlineBillRelation.getTabNo());
                        // The order time is shown in the YYYY_MM_DD_HH_MM style.
                        xiadan_time_label.setText(DateUtil.DateToString(tableOnlineBillRelation.getOnlineBillTime()
                                , DateStyle.YYYY_MM_DD_HH_MM));
                        
                        online_bill_no_label.setText(tableOnlineBillRelation.getOnlineBillNo());
                    }
                });
               
            }
        });
    }

    // 去云账单
    @FXML
    protected void gotoCloudBill() {
        // 切换云账单
        mainController.tabChange(CloudBillController.TAG_TAB);
        hideModalMessage();
    }
    
    
    @FXML
    protected void acceptBill() {
        
        // Does nothing if the reply has not arrived yet or carries no obId.
        if(tableOnlineBillRelation==null || StringUtils.isEmpty(tableOnlineBillRelation.getObId()))
            return;
        
        DinnerBillRemoteService.findOnlineBillByObId(tableOnlineBillRelation.getObId(),new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                
                // The reply is a LinkedHashMap of fields, turned into an OnlineBillPO for the
                // detail dialog.
                OnlineBillPO onlineBillPOInner = MapUtil.mapToBean((LinkedHashMap) data, OnlineBillPO.class);
                
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        // The detail dialog is opened through BaseController.mainController rather
                        // than this class's own static mainController, and this popup is not
                        // hidden here.
                        BaseController.mainController.showModalMessage(SelfOrderDetailDialog.start(onlineBillPOInner).getRootPane());

                    }
                });
                
            }
        });
        
    }
    
    @FXML
    protected void printBill() {
        
        // 关联的线上账单尚未加载
        if(tableOnlineBillRelation==null)
            return;

        String branchRestName = DataCacheManage.branchRestName;
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        
        // The first argument is passed empty. The bill is named by its obId, together with the
        // branch name and the printer id from the cashier desk setting.
        DinnerBillRemoteService.printOnlineBill("",tableOnlineBillRelation.getObId(),branchRestName,printerId,new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        // The popup closes only after a successful reply.
                        hideModalMessage();
                    }
                });
            }
        });
    }
    
    /**
     * 取消事件
     * 
     * @param event
     */
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
}
