/*
 * Dialog for adjusting the amount taken off a bill held by a PayBox. initialize fills three
 * amounts from the box's DinerBill and builds a description of the cash settings' mode. The
 * on-screen keypad writes into whichever of the two text fields focus_text points at. After each
 * key the other field is recalculated, so that the amount before minus the moling amount equals
 * the amount after. handleOk sends the moling amount to DinnerBillRemoteService.moling and
 * refreshes the PayBox with the bill the server returns.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.MolingModeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;

public class MolingDialogController extends BasePopController  {
    
    @FXML
    private AnchorPane confirm_root;
    
    // 抹零前金额
    @FXML
    private Label moling_before_money;
    
    // 抹零金额
    @FXML
    private TextField moling_money;
    
    // 抹零后金额
    @FXML
    private TextField moling_after_money;
    
    // 抹零说明
    @FXML
    private Label moling_desc;
    
    /**
     * 确认事件
     */
    private static EventClickListener eventClickListener;
    
    /**
     * Static and set by start before loading, because initialize reads its bill.
     */
    private static PayBox payBox;
    
    /**
     * Target of the keypad; initialize sets it to moling_money, and clicking either field switches
     * it.
     */
    private TextField focus_text;
    
    
    @FXML
    protected void handleOk(ActionEvent event) {
        // The dialog closes before the request, so the PayBox refresh below is the only visible
        // result.
        hideModalMessage();
        
        String money = moling_money.getText();
        
        // An empty field is sent as "0".
        if(StringUtils.isEmpty(money)) {
            money = "0";
        }
        
        DinnerBillRemoteService.moling(payBox.getDinerBill().getBillId(), money ,new ServiceSendMessageCallBack() {
            
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                DinerBill dinerBill = MapUtil.mapToBean(dataMap,DinerBill.class);
                
                payBox.refresh(dinerBill);
            }
        });
    }
    
    
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
    
    
    /**
     * 启动
     * @param _payBox 支付面板
     * @param _eventClickListener 确认事件监听器
     */
    public static BasePopController start(PayBox _payBox,EventClickListener _eventClickListener) {
        eventClickListener = _eventClickListener;
        payBox = _payBox;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("MolingDialog"));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        // initialize is run after loading, and it reads payBox, which start has already set.
        if (loader.getController() != null) {
            MolingDialogController controller = (MolingDialogController) loader.getController();
            controller.initialize();
        }
        return (BasePopController) loader.getController();
        
    }
    
    
    @Override
    @FXML
    public void initialize() {
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // 不做任何处理
                t.consume();
            }
        });
        
        focus_text = moling_money;
        
        // 获取抹零前金额
        DinerBill dinerBill =payBox.getDinerBill();
        
        if(dinerBill!=null) {
            
            // 抹零前金额
            moling_before_money.setText(BigDecimalUtil.format(dinerBill.getConsumeCost()
                    .subtract(dinerBill.getSaveCost())).toString());
            
            // 抹零金额
            moling_money.setText(BigDecimalUtil.format(dinerBill.getMolingModeCost()).toString());
            
            // 抹零后金额
            moling_after_money.setText(BigDecimalUtil.format(dinerBill.getPayableCost()).toString());
        }
        
        // Focus is requested later on the FX thread rather than during loading.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // 聚焦到金额
                moling_money.requestFocus();
            }
        });
        
        StringBuffer molingDesc = new StringBuffer();
        
        // There is no text when the mode is NOTDEAL. With isRound TRUE, the text names the
        // rounding digit and adds the rule for JIAO, YUAN or TENYUAN; otherwise it only names the
        // digit taken off. Both branches read dinerBill.
        if(dinerBill!=null && !MolingModeEnum.NOTDEAL.getCode().equals(DataCacheManage.cashSettingCache.getMolingMode())) {
            if(TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.cashSettingCache.getIsRound())) {
                molingDesc.append("四舍五入位：");
                molingDesc.append(dinerBill.getMolingModeDesc());
                molingDesc.append("  ");
                if(MolingModeEnum.JIAO.getCode().equals(DataCacheManage.cashSettingCache.getMolingMode())) {
                    molingDesc.append("角大于等于5进位，小于5舍掉");
                }else if(MolingModeEnum.YUAN.getCode().equals(DataCacheManage.cashSettingCache.getMolingMode())) {
                    molingDesc.append("元大于等于5进位，小于5舍掉");
                }else if(MolingModeEnum.TENYUAN.getCode().equals(DataCacheManage.cashSettingCache.getMolingMode())) {
                    molingDesc.append("十位大于等于5进位，小于5舍掉");
                }
            }else {
                molingDesc.append("抹零位：");
                molingDesc.append(dinerBill.getMolingModeDesc());
            }
        }
        

        moling_desc.setText(molingDesc.toString());
    }
    
    /**
     * 数字键点击事件
     * @param event
     */
    @FXML
    protected void handleNumClickAction(MouseEvent event) {
        final Node node = (Node) event.getSource();
        String id = node.getId();
        String textStr = focus_text.getText();
        // Button ids decide the key. "dot" appends a point and "clear" empties the field; any
        // other id must parse as an integer, which is appended as a digit.
        if("dot".equals(id)) {
            textStr += ".";
            focus_text.setText(textStr);
        }else if("clear".equals(id)){
            focus_text.setText("");
        }else {
            int num = Integer.valueOf(id).intValue();
            textStr += num;
            focus_text.setText(textStr);
        }
        
        // Recalculates whichever field is not being typed into. Example: with 100.60 before,
        // typing 0, ., 6 into moling_money gives an after amount of 100.00.
        if(focus_text==moling_money) {
            handleMoneyPressAction();
        }
        if(focus_text==moling_after_money) {
            handleMolingAfterMoneyPressAction();
        }
        
    }
    
    /**
     * 抹零金额输入事件
     */
    @FXML
    protected void handleMoneyPressAction() {
        // Both texts are parsed with BigDecimalUtil.formatString, and the difference is shown
        // through BigDecimalUtil.format.
        BigDecimal molingBefore = BigDecimalUtil.formatString(moling_before_money.getText());
        BigDecimal molingMoney = BigDecimalUtil.formatString(moling_money.getText());
        BigDecimal money = molingBefore.subtract(molingMoney);
     
        moling_after_money.setText(BigDecimalUtil.format(money).toString());
        
    }
    
    /**
     * 抹零后金额输入事件
     */
    @FXML
    protected void handleMolingAfterMoneyPressAction() {
        // Reverse of handleMoneyPressAction: with 100.60 before and 100 typed as the after amount,
        // the moling amount becomes 0.60.
        BigDecimal molingBefore = BigDecimalUtil.formatString(moling_before_money.getText());
        BigDecimal molingAfter = BigDecimalUtil.formatString(moling_after_money.getText());
        BigDecimal money = molingBefore.subtract(molingAfter);
        
        moling_money.setText(BigDecimalUtil.format(money).toString());
    }
    
    @FXML
    protected void handleMolingMoneyClickAction(MouseEvent event) {
        focus_text = moling_money;
    }
    
    @FXML
    protected void handleMolingAfterMoneyClickAction(MouseEvent event) {
        focus_text = moling_after_money;
    }
}
