/*
 * Shows a saved stock-count sheet read-only. start() keeps the sheet in a static field and loads
 * the FXML. initialize(), which runs inside that load, fills the header labels from the sheet and
 * fetches its detail rows from the storage service. Each detail becomes a PandianViewCell appended
 * to paneContent on the JavaFX thread.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.PandianViewCell;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class PandianViewDialogController extends BasePopController {

    /**
     * Set by start() before loader.load(). initialize() dereferences it directly, so start() must
     * be given a non-null sheet.
     */
    private static PhysicalInventory _physicalInventory;

    @FXML //  fx:id="paneContent"
    private VBox paneContent;

    @FXML
    private Label labelNo;
    @FXML
    private Label labelTime;
    @FXML
    private Label labelName;
    @FXML
    private Label labelNotes;

    /**
     * The argument is stored before load() because initialize() reads it during loading. On
     * IOException the trace is printed and the modal message is hidden.
     */
    public static BasePopController start(PhysicalInventory physicalInventory) {
        _physicalInventory = physicalInventory;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("PandianViewDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        BasePopController controller = loader.getController();
        return controller;
    }

    @Override
    @FXML
    public void initialize() {

        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                //阻止向上冒泡
                t.consume();
            }
        });
        // The header comes straight from the sheet that was passed in; only the rows need a
        // service call.
        this.labelNo.setText("盘点单："+_physicalInventory.getPiNo());
        this.labelTime.setText(_physicalInventory.getPiTime());
        this.labelName.setText(_physicalInventory.getPiPeople());
        this.labelNotes.setText(_physicalInventory.getNotes());
        // The rows are built and attached inside Platform.runLater, so the scene graph is changed
        // only on the JavaFX thread.
        StorageRemoteService.findPhysicalInventoryDetails(_physicalInventory.getPiId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                final List<PandianViewCell> cells = new ArrayList<>();

                final List<PhysicalInventoryDetails> physicalInventoryDetails = MapUtil.toClassList(list, PhysicalInventoryDetails.class);
                Platform.runLater(new Runnable() {
                                      @Override
                                      public void run() {
                                          for (PhysicalInventoryDetails each : physicalInventoryDetails) {
                                              PandianViewCell cell = new PandianViewCell(each);
                                              cells.add(cell);
                                          }
                                          paneContent.getChildren().addAll(cells);
                                      }
                                  }
                );
            }
        });
    }

    @FXML
    protected void clickCancel(MouseEvent event) {
        // Closes the view; nothing can be changed or saved from here.
        hideModalMessage();
    }
}
