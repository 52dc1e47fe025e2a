/*
 * Invoice popup for the bill held by a PayBox. One pane records an invoice request (amount and
 * company) on the bill. The other sends the amount, email and mobile through openInvoice and loads
 * the returned URL in a WebViewBox. start saves the PayBox in a static field before loading, since
 * initialize reads its bill to pre-fill the amount and company. A toggle-group listener switches
 * which pane is visible, and an on-screen number pad appends to the amount field.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.custom.WebViewBox;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.InvoiceReqPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.commons.lang3.StringUtils;

public class KaifaPiaoDialogController extends BasePopController {

    @FXML
    private AnchorPane confirm_root;

    @FXML
    private RadioButton radioTakeInvoice;

    @FXML
    private RadioButton radioOpenInvoice;

    @FXML
    private Pane paneTakeInvoice;

    @FXML
    private TextField fapiao_money;

    @FXML
    private ChoiceBox<String> company;

    @FXML
    private TextField new_company;


    @FXML
    private Pane paneOpenInvoice;

    @FXML
    private TextField t_email;

    @FXML
    private TextField t_mobile;

    /**
     * Static: set by start and read by initialize and both submit handlers. A later start replaces
     * it.
     */
    private static PayBox payBox;

    @FXML
    protected void takeInvoice(MouseEvent event){//索要发票
        // All values are read before hideModalMessage closes the dialog. The amount is sent as
        // text without parsing, and the ChoiceBox value is null if nothing was chosen.
        String money = fapiao_money.getText();
        String newCompany = new_company.getText();
        String companyS = company.getValue();
        hideModalMessage();
        // The server reply is mapped to a DinerBill and handed to payBox.refresh on the FX thread.
        DinnerBillRemoteService.saveDrawBill(payBox.getBillDishBox().getDinerBill().getBillId(), money, companyS,newCompany, new ServiceSendMessageCallBack(){
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                DinerBill dinerBill = MapUtil.mapToBean(dataMap,DinerBill.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        payBox.refresh(dinerBill);
                    }
                });
            }
        });
    }
    @FXML
    protected void openInvoice(MouseEvent event){
        String money =fapiao_money.getText();
        String email =t_email.getText();
        String mobile = t_mobile.getText();
        // Unlike takeInvoice, this dialog stays open. Only a reply whose code equals that of
        // StatusCodeEnum.SUCCESS opens the WebViewBox; any other code does nothing.
        DinnerBillRemoteService.openInvoice(payBox.getBillDishBox().getDinerBill().getBillId(), money, email,mobile, new ServiceSendMessageCallBack(){
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                InvoiceReqPO invoiceReqPO   = MapUtil.mapToBean((Map)data,InvoiceReqPO.class);
                if(StringUtils.equals(StatusCodeEnum.SUCCESS.getCode(),invoiceReqPO.getCode())){
                    Platform.runLater(()->{
                        // The WebViewBox is created and shown on the FX thread, then its WebEngine
                        // loads the URL from the reply.
                        WebViewBox webViewBox = WebViewBox.start();
                        webViewBox.open();
                        String url = invoiceReqPO.getUrl();
                        WebView webView = webViewBox.getWebView();
                        WebEngine webEngine = webView.getEngine();
                        webEngine.load(url);
                    });
                }
            }
        });
    }

    @FXML
    protected void close(MouseEvent event){//关闭
        hideModalMessage();
    }

    public static BasePopController start(PayBox box) {//创建弹出窗体
        FXMLLoader loader = new FXMLLoader();
        // payBox is assigned before load, because initialize dereferences it during loading.
        payBox=box;
        loader.setLocation(ResourceUtil.getResourceFxmlByName("KaifaPiaoDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return (BasePopController) loader.getController();
    }

    @FXML
    protected void handleNumClickAction(MouseEvent event) {//数字处理
        // Same key handling as in GuqingDialogController: dot appends a point, clear empties the
        // field, and digit ids are appended, so pressing 1, dot, 5 gives "1.5".
        Node node = (Node) event.getSource();
        String id = node.getId();
        String textStr =fapiao_money.getText();
        if("dot".equals(id)){
            textStr=textStr + ".";
            fapiao_money.setText(textStr);
            return ;
        }
        if("clear".equals(id)){
            fapiao_money.setText("");
            return ;
        }
        int num = Integer.valueOf(id);
        textStr=textStr + num;
        fapiao_money.setText(textStr);
        return ;
    }

    @Override
    @FXML
    public void initialize() {
        this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();	//阻止向其他控件传递
            }
        });
        // The open-invoice radio is disabled here and nothing shown re-enables it, so only the
        // take-invoice pane can be chosen from the UI.
        radioOpenInvoice.setDisable(true);
        // Shows the pane that matches the newly selected radio and hides the other one.
        radioTakeInvoice.getToggleGroup().selectedToggleProperty().addListener((ChangeListener<Toggle>) (observable, oldToggle, newToggle) -> {
            if(newToggle.equals(radioTakeInvoice)){
                paneOpenInvoice.setVisible(false);
                paneTakeInvoice.setVisible(true);
            }else if(newToggle.equals(radioOpenInvoice)){
                paneTakeInvoice.setVisible(false);
                paneOpenInvoice.setVisible(true);
            }
        });
        // Selection and focus run later on the FX thread; selecting the radio fires the listener
        // above, which shows paneTakeInvoice.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                radioTakeInvoice.setSelected(true);
                fapiao_money.requestFocus();
            }
        });
        DinerBill dinerBill = payBox.getBillDishBox().getDinerBill();
        // For a bill already marked as invoiced, a saved drawBillAmount takes priority over the
        // payable cost. For example, a null drawBillAmount and a payableCost of 88 pre-fill 88
        // formatted by BigDecimalUtil. The company list then holds only the saved company.
        if(TrueFalseEnum.TRUE.getCode().equals(dinerBill.getIsDrawBill())){//之前开发票过
            if(dinerBill.getDrawBillAmount()==null){//索要发票的时候没有输单据金额
                fapiao_money.setText(BigDecimalUtil.format(dinerBill.getPayableCost()).toString());
            }else{
                fapiao_money.setText(BigDecimalUtil.format(dinerBill.getDrawBillAmount()).toString());
            }
            new_company.setText(dinerBill.getCompany());
            company.setItems(FXCollections.observableArrayList(dinerBill.getCompany()));
            company.setValue(dinerBill.getCompany());
        }else{
            // A bill without an invoice starts from its payable cost and leaves the company fields
            // untouched.
            fapiao_money.setText(BigDecimalUtil.format(dinerBill.getPayableCost()).toString());
        }
    }

}
