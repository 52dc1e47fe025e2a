/*
 * Shows one delivery record as a table row and adds its action links. The constructor keeps the
 * owning RestKucunController, the row number text and the DeliveryPO, then loads the layout with
 * itself as root and controller, which runs initialize. initialize copies the record into the
 * labels and, depending on the record's state, puts two links or one into paneOperate. Each link
 * opens a modal dialog through the main controller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.houtai.DeliveryEditController;
import com.zalroren.client.controller.houtai.DeliveryViewController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.libUtil.common.StorageOutStateEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryPO;

import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class DeliveryCell extends GridPane {
    public static String TAG = "DeliveryCell";

    /**
     * Passed on to DeliveryEditController.start, so the edit dialog receives the controller that
     * created this row.
     */
    private RestKucunController restKucunController;

    @FXML
    private Label l1;
    @FXML
    private Label l2;
    @FXML
    private Label l3;
    @FXML
    private Label l4;
    @FXML
    private Label l5;
    @FXML
    private Label l6;
    @FXML
    private Label l7;
    @FXML
    private Label l8;

    @FXML
    private HBox paneOperate;

    private String number;
    private DeliveryPO deliveryVO;

    /**
     * Fields are assigned before load because initialize reads them. A loading IOException is
     * rethrown unchecked.
     */
    public DeliveryCell(RestKucunController restKucunController, String number, DeliveryPO deliveryVO) {
        this.restKucunController = restKucunController;
        this.number = number;
        this.deliveryVO = deliveryVO;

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
        l2.setText(deliveryVO.getDeliveryNo());
        l3.setText(deliveryVO.getDeliveryTime());
        l4.setText(deliveryVO.getShName());
        l5.setText(deliveryVO.getApplicantName());
        l6.setText(deliveryVO.getApplicantPhone());

        // getTotalMoney must not be null here, because toString is called on it directly.
        l7.setText(deliveryVO.getTotalMoney().toString());
        // The state code is shown as text by StorageOutStateEnum.getDesc.
        l8.setText(StorageOutStateEnum.getDesc(deliveryVO.getState()));

        // Only a record whose state equals NOT_OUT's code gets a second link, which opens
        // DeliveryEditController. StringUtils.equals treats a null state as not equal, so such a
        // record gets only the single-link branch.
        if(StringUtils.equals(deliveryVO.getState(), StorageOutStateEnum.NOT_OUT.getCode())){
            // 查看
            Label l1 = new Label("查看");
            l1.setFont(Font.font(14));
            l1.setUnderline(true);
            l1.setCursor(Cursor.HAND);

            Label l2 = new Label("出库");
            l2.setFont(Font.font(14));
            l2.setUnderline(true);
            l2.setCursor(Cursor.HAND);

            paneOperate.getChildren().addAll(new Node[]{l1, l2});

            // Each click builds a new dialog through start and passes its root pane to
            // showModalMessage.
            l1.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    BaseController.mainController.showModalMessage(
                            DeliveryViewController.start(deliveryVO).getRootPane());
                }
            });

            l2.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    BaseController.mainController.showModalMessage(
                            DeliveryEditController.start(restKucunController, deliveryVO).getRootPane());
                }
            });
        }else{
            // Records in any other state get only the link that opens the read-only
            // DeliveryViewController.
            Label l1 = new Label("查看");
            l1.setFont(Font.font(14));
            l1.setUnderline(true);
            l1.setCursor(Cursor.HAND);

            paneOperate.getChildren().add(l1);

            l1.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    BaseController.mainController.showModalMessage(
                            DeliveryViewController.start(deliveryVO).getRootPane());
                }
            });
        }

    }

}
