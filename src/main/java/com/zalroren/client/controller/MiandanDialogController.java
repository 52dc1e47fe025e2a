/*
 * Dialog for choosing one reason from the cached FREE_REASON list and sending it, with a bill id,
 * to DinnerBillRemoteService.miandan. start stores the bill id and listener in static fields,
 * loads the FXML and runs initialize. initialize builds one clickable Label per reason, and each
 * label's userData records whether it is selected. handleOk reads those flags; on a server reply
 * it closes the dialog and hands the returned DinerBill to the listener.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.SpecialReasonTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public class MiandanDialogController extends BasePopController  {
    
    @FXML
    private AnchorPane confirm_root;
    
    @FXML
    private FlowPane content_area;
    
    /**
     * 确认事件
     */
    private static EventClickListener eventClickListener;
    
    /**
     * Static, so each start overwrites the bill id and listener used by the dialog shown last.
     */
    private static String billId=null;
    
    
    @FXML
    protected void handleOk(ActionEvent event) {
        String reaId="";
        // Every child is a Label made in initialize with Boolean userData, so the cast never meets
        // null. The click handler keeps at most one flag true, so reaId ends as one reason id or
        // as empty.
        for(Node e : content_area.getChildren()){
                if((Boolean) e.getUserData()) {
                    Label l = (Label) e;
                    reaId+=e.getId();
                }
        }
        
        // With nothing selected, reaId is empty and a toast asks for a reason instead of making a
        // server call.
        if(!StringUtils.isEmpty(reaId)) {
            String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
            DinnerBillRemoteService.miandan(DataCacheManage.branchRestName,printerId,billId, reaId,new ServiceSendMessageCallBack() {
                
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Map dataMap = (Map) data;
                    // The reply is a map of bill fields, turned into a DinerBill for the listener.
                    DinerBill dinerBill = MapUtil.mapToBean(dataMap,DinerBill.class);
                    
                    Platform.runLater(() -> {
                        hideModalMessage();
                        eventClickListener.handleOk(dinerBill);
                    });
                }
            });
        }else {
            ToastController.start("请选择免单原因");
        }
        
    }
    
    
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
    
    
    /**
     * 启动
     * @param _billId 账单ID
     * @param _eventClickListener 确认事件监听器
     */
    public static BasePopController start(String _billId,EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        billId = _billId;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("MiandanDialog"));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        // initialize is run after loading. Because it clears content_area first, running it more
        // than once still leaves one label per reason.
        if (loader.getController() != null) {
            MiandanDialogController controller = (MiandanDialogController) loader.getController();
            controller.initialize();
        }
        return (BasePopController) loader.getController();
        
    }
    
    
    @Override
    @FXML
    public void initialize() {
        
        // Consuming clicks on the root stops them from bubbling further up the scene graph.
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // 不做任何处理
                t.consume();
            }
        });
        
        content_area.getChildren().clear();
        // If no reasons are cached for this code, the area stays empty and handleOk can only show
        // the toast.
        List<SpeOpReason> speOpReasons=  DataCacheManage.speOpReasonListOfReaTypeCache.get(SpecialReasonTypeEnum.FREE_REASON.getCode());
        if(speOpReasons!=null && !speOpReasons.isEmpty()) {
            for(SpeOpReason speOpReason : speOpReasons) {
                final Label l = new Label(speOpReason.getName());
                l.setId(speOpReason.getReaId());
                l.getStyleClass().add("pop_btn");
                l.setUserData(false);
                l.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent t) {
                        t.consume();
                        
                        // Every label is reset to unselected before this one is marked, which
                        // gives single selection: clicking A then B leaves only B with pop_btn_on
                        // and true.
                        for(Node e : content_area.getChildren()){
                            e.getStyleClass().clear();
                            e.setUserData(false);
                            e.getStyleClass().add("pop_btn");
                        }
                        
                        l.setUserData(true);
                        l.getStyleClass().clear();
                        l.getStyleClass().add("pop_btn_on");
                    }
                });
                content_area.getChildren().add(l);
            }
        }
    }
}
