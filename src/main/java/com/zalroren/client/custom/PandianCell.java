/*
 * Renders one stock-take record as a grid row of labels, plus a single operation link that depends
 * on the record's state. The constructor stores the list controller, the row index and the record
 * before loading the FXML, and initialize fills the labels from them. A record in the draft state
 * gets an edit link, which opens the edit dialog for the record and hands it the list controller.
 * Any other state gets a view link that opens the read-only view dialog. Both dialogs are shown
 * through the main controller's modal layer.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.houtai.PandianEditDialogController;
import com.zalroren.client.controller.houtai.PandianViewDialogController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.libUtil.common.InventoryEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class PandianCell extends GridPane {
    public static String TAG = PandianCell.class.getSimpleName();

    /**
     * Passed on to the edit dialog and not used by this cell otherwise.
     */
    private RestKucunController restKucunController;

    /**
     * Shown as given, so the caller decides whether numbering starts at 0 or 1.
     */
    private int index;

    private PhysicalInventory physicalInventory;

    @FXML
    private Label labelIndex;

    @FXML
    private Label labelNo;

    @FXML
    private Label labelPeople;

    @FXML
    private Label labelTime;

    @FXML
    private Label labelNotes;

    @FXML
    private Label labelState;

    @FXML
    private HBox paneOperate;

    public PandianCell(RestKucunController restKucunController, int index, PhysicalInventory physicalInventory) {
        // These fields must be assigned before fxmlLoader.load(), because load runs initialize,
        // which reads them.
        this.restKucunController = restKucunController;
        this.index = index;
        this.physicalInventory = physicalInventory;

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
        labelIndex.setText(String.valueOf(index));
        labelNo.setText(physicalInventory.getPiNo());
        labelPeople.setText(physicalInventory.getPiPeople());
        labelTime.setText(physicalInventory.getPiTime());
        labelNotes.setText(physicalInventory.getNotes());
        // The status label shows InventoryEnum's description for the state code, not the raw code.
        labelState.setText(InventoryEnum.getDesc(physicalInventory.getState()));

        // StringUtils.equals is null-safe, so a record with no state gets the view link.
        if (StringUtils.equals(physicalInventory.getState(), InventoryEnum.DRAFT.getCode())) {
            final Label edit = new Label("编辑");

            edit.setFont(Font.font(14));
            edit.setUnderline(true);
            edit.setCursor(Cursor.HAND);
            paneOperate.getChildren().add(edit);

            edit.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    // Passes the list controller, the record and the fixed argument "2" to the
                    // edit dialog and shows that dialog's root pane as a modal.
                    BaseController.mainController.showModalMessage(PandianEditDialogController.start(restKucunController,
                            physicalInventory, "2").getRootPane());
                }
            });
        } else {
            final Label view = new Label("查看");

            view.setFont(Font.font(14));
            view.setUnderline(true);
            view.setCursor(Cursor.HAND);
            paneOperate.getChildren().add(view);

            view.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    BaseController.mainController.showModalMessage(
                            PandianViewDialogController.start(physicalInventory).getRootPane());
                }
            });
        }
    }
}
