/*
 * Shows one stock-take detail as read-only labels: the material, its unit and price, the recorded
 * stock, the counted quantity and their difference. The constructor stores the detail before
 * loading the FXML, because initialize reads it. Every numeric value is shown with toString, so
 * price, stock count, inventory count and diff count must all be non-null. Unlike the edit cell,
 * it ignores the hide-stock-count flag and shows the stored difference without recalculating it.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class PandianViewCell extends GridPane {
    public static String TAG = PandianViewCell.class.getSimpleName();

    private PhysicalInventoryDetails physicalInventoryDetails;

    @FXML
    private Label labelName;

    @FXML
    private Label labelCode;

    @FXML
    private Label labelUnit;

    @FXML
    private Label labelPrice;

    @FXML
    private Label labelCount;

    @FXML
    private Label labelPCount;

    @FXML
    private Label labelPDiff;

    public PandianViewCell(PhysicalInventoryDetails physicalInventoryDetails) {
        this.physicalInventoryDetails = physicalInventoryDetails;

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
        labelName.setText(physicalInventoryDetails.getMaterialName());
        labelCode.setText(physicalInventoryDetails.getMaterialCode());
        // Shows only the unit name, without the material name that the edit cell adds after "/".
        labelUnit.setText(physicalInventoryDetails.getUnitName());
        labelPrice.setText(physicalInventoryDetails.getPrice().toString());
        labelCount.setText(physicalInventoryDetails.getStockCount().toString());
        labelPCount.setText(physicalInventoryDetails.getInventoryCount().toString());
        // The difference comes straight from the stored record and is not recomputed here.
        labelPDiff.setText(physicalInventoryDetails.getDiffCount().toString());
    }

}
