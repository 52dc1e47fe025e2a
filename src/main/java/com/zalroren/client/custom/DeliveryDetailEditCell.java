/*
 * One editable line of delivery detail. Price is edited in t5 and the confirmed count in t7, and
 * l8 shows their product, recomputed on every key release in either field. Starting values come
 * from the DeliveryDetailPO, with a null price or count shown as zero. getConfirmPrice and
 * getConfirmDeliveryCount parse the text fields again on each call, so callers get what is typed
 * now, not the values in the PO.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryDetailPO;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

public class DeliveryDetailEditCell extends GridPane {
    /**
     * This tag differs from the class name, so the layout loaded is
     * "custom/StorageDeliveryDetailEditCell".
     */
    public static String TAG = "StorageDeliveryDetailEditCell";

    @FXML
    private Label l1;
    @FXML
    private Label l2;
    @FXML
    private Label l3;
    @FXML
    private Label l4;
    @FXML
    private TextField t5;
    @FXML
    private Label l6;
    @FXML
    private TextField t7;
    @FXML
    private Label l8;


    private String number;
    private DeliveryDetailPO deliveryDetailPO;

    /**
     * Fields are assigned before load because initialize reads them. A loading IOException is
     * rethrown unchecked.
     */
    public DeliveryDetailEditCell(String number, DeliveryDetailPO deliveryDetailPO) {
        this.number = number;
        this.deliveryDetailPO = deliveryDetailPO;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    @FXML
    private void initialize() {
        l1.setText(number);
        l2.setText(deliveryDetailPO.getMaterialName());
        l3.setText(deliveryDetailPO.getMaterialCode());
        l4.setText(deliveryDetailPO.getUnitName());

        BigDecimal price = BigDecimal.ZERO;
        if(deliveryDetailPO.getPrice() != null) {
            price = deliveryDetailPO.getPrice();
        }
        t5.setText(price.toString());
        t5.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                calTotalPrice();
            }
        });
        // l6 shows the count before delivery as read only; 0 stands in for a null value.
        Float beforeCount = 0f;
        if(deliveryDetailPO.getBeforeDeliveryCount() != null){
            beforeCount = deliveryDetailPO.getBeforeDeliveryCount();
        }
        l6.setText(beforeCount.toString());

        Float confirmDeliveryCount = 0f;
        if(deliveryDetailPO.getConfirmDeliveryCount() != null){
            confirmDeliveryCount = deliveryDetailPO.getConfirmDeliveryCount();
        }
        t7.setText(confirmDeliveryCount.toString());
        // Starting total is price times count. For example, price 2.50 and count 4.0 give 2.50 ×
        // 4.0 = 10.000.
        l8.setText(price.multiply(new BigDecimal(confirmDeliveryCount.toString())).toString());

        t7.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                calTotalPrice();
            }
        });
    }

    // Invalid input counts as zero
    private void calTotalPrice(){
        // Each field is parsed on its own and falls back to zero. For example, price "3" with
        // count "abc" shows 3 × 0.0 = 0.0.
        BigDecimal price = BigDecimal.ZERO;
        try {
            price = new BigDecimal(t5.getText().trim());
        }catch (Exception e){
        }

        Float confirmDeliveryCount = 0f;
        try {
            confirmDeliveryCount = Float.parseFloat(t7.getText());
        }catch (Exception e){
        }
        l8.setText(price.multiply(new BigDecimal(confirmDeliveryCount.toString())).toString());
    }

    public DeliveryDetailPO getDeliveryDetailPO() {
        return deliveryDetailPO;
    }

    /**
     * Parses the current price text. Blank or non-numeric text returns zero, the same rule
     * calTotalPrice uses.
     */
    public BigDecimal getConfirmPrice(){
        BigDecimal price = BigDecimal.ZERO;
        try {
            price = new BigDecimal(t5.getText().trim());
        }catch (Exception e){
        }

        return price;
    }

    /**
     * Parses the current count text. Text that Float.parseFloat rejects returns 0.
     */
    public Float getConfirmDeliveryCount(){
        Float confirmDeliveryCount = 0f;
        try {
            confirmDeliveryCount = Float.parseFloat(t7.getText());
        }catch (Exception e){
        }
        return confirmDeliveryCount;
    }
}
