/*
 * Shows one day's messages and the local upload status in a JavaFX view whose nodes come from
 * FXML. refresh does the main work: it sets the date picker from currentDay and makes two
 * requests. One asks BindRemoteService for the count of records not yet uploaded. The other asks
 * EmployeeRemoteService for messages filtered by currentDay and currentMessageType. Both replies
 * are applied on the FX thread through Platform.runLater. The date handler and the type-tab
 * handler only change those two fields and call refresh, and the upload handler calls it again
 * once the server reports nothing left. start loads the FXML once and, on later calls, refreshes
 * and returns the controller it already holds.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.MessageTipCell;
import com.zalroren.entity.Message;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class MessageController extends BaseController {
    public static String TAG = "MessageController";

    public static String TAG_TAB = "tab_xiaoxi";
    
    @FXML
    private Label upload_tip;
    
    @FXML
    private Label upload_time_tip;
    
    @FXML
    private VBox message_box;
    
    @FXML
    private DatePicker message_day;
    
    /**
     * Starts as today's date in text form. refresh parses it back with fromString, so its format
     * has to match dateFormatter; an empty value means no day is chosen.
     */
    private String currentDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
    
    /**
     * An empty string means all types; otherwise it holds the FXML id of the clicked type tab.
     */
    private String currentMessageType =  "";
    
    /**
     * Counts message requests; only the reply to the latest one is shown.
     */
    private int messageRequestSeq = 0;
    
    @FXML
    private StackPane message_type_all;
    
    @FXML
    private StackPane message_type_kucun;
    
    @FXML
    private StackPane message_type_wx;
    
    @FXML
    private StackPane message_type_zalroren;


    @Override
    public void screenFit() {

    }

    /**
     * 启动
     * 
     * @return
     */
    public static MessageController start() {

        // A later call skips loading and only reloads the data of the existing view, so the chosen
        // day and type carry over.
        if (messageController != null) {
            messageController.refresh();
            return messageController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));

        try {
            BorderPane scene = (BorderPane) loader.load();
            // The controller is stored before start returns, so the next call takes the reuse
            // branch above.
            messageController = (MessageController) loader.getController();
            messageController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (MessageController) loader.getController();
    }

    /**
     * 定义字符串反解日期的方法格式
     */
    String pattern = "yyyy-MM-dd";
    /**
     * Uses the same pattern that LocalDate.toString produces, which is what handleMessageDayAction
     * stores in currentDay, so the value converts back into the picker.
     */
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);

    /**
     * 日期反解方法
     * 
     * @param string
     * @return
     */
    public LocalDate fromString(String string) {
        // An empty currentDay, from a cleared picker, maps to null, which leaves the picker empty
        // instead of failing to parse.
        if(string==null || string.isEmpty()){
            return null;
        }
        return LocalDate.parse(string, dateFormatter);
    }

    /**
     * 初始化控制类
     */
    @Override
    @FXML
    public void initialize() {
        System.out.println(TAG + " initialize");

        // Loads data as soon as the FXML fields are injected.
        refresh();

        // 计算屏幕尺寸
        screenFit();

       
    }
    
    public void refresh() {
        //显示上传提示
        upload_tip.setText("数据已全部上传");
        upload_time_tip.setText("");
        BindRemoteService.getUnUploadDataNum(new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                
                // The server replies with string values under "unUploadSize" and "subMin". Both
                // are parsed as integers, so a non-numeric value would throw inside the runnable.
                Map mapdata = (HashMap) data;
                if(mapdata!=null){
                    // The callback arrives off the FX thread, so label updates are posted to it.
                    Platform.runLater(new Runnable() {
                        
                        @Override
                        public void run() {
                            Integer unUploadSize =  Integer.valueOf((String) mapdata.get("unUploadSize")); 
                            Integer subMin = Integer.valueOf((String) mapdata.get("subMin"));
                            
                            // Example: unUploadSize 3 and subMin 5 show "您有3条数据未上传" with "5分钟前";
                            // subMin 0 shows "刚刚" instead.
                            if(unUploadSize>0) {
                                upload_tip.setText("您有"+unUploadSize+"条数据未上传");  
                                if(subMin==0) {
                                    upload_time_tip.setText("刚刚");
                                }else {
                                    upload_time_tip.setText(subMin+"分钟前");
                                }
                                
                            }
                        }
                    });
                }
            }
        });
        // 清除
        final int requestSeq = ++messageRequestSeq;
        message_box.getChildren().clear();
        // Keeps the picker in step with currentDay, including after a type change.
        message_day.setValue(fromString(currentDay));
        // The list was cleared just before this request, so the view stays empty until the reply
        // adds the new cells.
        EmployeeRemoteService.findMessages(currentDay, currentMessageType,new ServiceSendMessageCallBack() {

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                List<Message> bills = MapUtil.toClassList(list, Message.class);
                
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        if (requestSeq != messageRequestSeq) {
                            return;
                        }
                        // Cells are numbered from 1, in the order the server returned the
                        // messages.
                        int seq =1;
                        for (Message each : bills) {
                            MessageTipCell cell = new MessageTipCell(seq,each);
                          
                            message_box.getChildren().add(cell);
                            seq++;
                        }

                    }
                });
            }
        });
        
        
    }
    
    @FXML
    protected void handleMessageDayAction() {
        // Stores the picked day as ISO text, or as empty text if the picker was cleared, then
        // reloads.
        currentDay = message_day.getValue()==null?"":message_day.getValue().toString();
        refresh();
    }
    
    @FXML
    protected void handleMessageTypeAction(MouseEvent event) {
        final Node n = (Node) event.getSource();
        
        // The tab whose FXML id is "0" stands for all types and clears the filter; any other tab's
        // id is sent as the type code itself.
        if("0".equals(n.getId())) {
            currentMessageType = "";
        }else {
            currentMessageType = n.getId();
        }
        
        // The style update must follow the field change, because it reads currentMessageType.
        clearMessageTypeStyle();
        
        refresh();
    }
    
    /**
     * Exactly one tab gets its checked style. That is message_type_all when the filter is empty,
     * otherwise the tab whose MessageTypeEnum code equals currentMessageType. Clearing each style
     * list first keeps checked and unchecked classes from piling up.
     */
    private void clearMessageTypeStyle() {
        
        message_type_all.getStyleClass().clear();
        if(StringUtils.isEmpty(currentMessageType)) {
            message_type_all.getStyleClass().add("message_type_all_checked");
        }else {
            message_type_all.getStyleClass().add("message_type_all_unchecked");
        }
        
        message_type_wx.getStyleClass().clear();
        if(!StringUtils.isEmpty(currentMessageType) && MessageTypeEnum.WX.getCode().equals(currentMessageType)) {
            message_type_wx.getStyleClass().add("message_type_wx_checked");
        }else {
            message_type_wx.getStyleClass().add("message_type_wx_unchecked");
        }
        
        message_type_kucun.getStyleClass().clear();
        if(!StringUtils.isEmpty(currentMessageType) && MessageTypeEnum.KUCUN.getCode().equals(currentMessageType)) {
            message_type_kucun.getStyleClass().add("message_type_kucun_checked");
        }else {
            message_type_kucun.getStyleClass().add("message_type_kucun_unchecked");
        }
        
        message_type_zalroren.getStyleClass().clear();        
        if(!StringUtils.isEmpty(currentMessageType) && MessageTypeEnum.MIXI.getCode().equals(currentMessageType)) {
            message_type_zalroren.getStyleClass().add("message_type_zalroren_checked");
        }else {
            message_type_zalroren.getStyleClass().add("message_type_zalroren_unchecked");
        }
        
        
    }
    
    
    @FXML
    protected void handleUploadClickAction(MouseEvent event) {
        // Starts an upload; the reply carries the number of records still not uploaded.
        BindRemoteService.uploadData(new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                
                Map mapdata = (HashMap) data;
                if(mapdata!=null){
                    Platform.runLater(new Runnable() {
                        
                        @Override
                        public void run() {
                            Integer unUploadSize =  Integer.valueOf((String) mapdata.get("unUploadSize")); 
                            // Only a remaining count of 0 counts as success, which reloads the
                            // view and calls mainController.getMessageCount(). Any other count
                            // leaves the screen unchanged.
                            if(unUploadSize==0) {
                                upload_tip.setText("上传成功");  
                                refresh();
                                mainController.getMessageCount();
                            }
                        }
                    });
                }
            }
        });
    }
}
