/*
 * Renders one editable stock-take detail line in which the user types the counted quantity and
 * sees the difference from stock. The constructor stores the dialog controller and the detail
 * before loading the FXML, and initialize fills the labels from the detail. When the global
 * isHideStoreCount flag equals FALSE's code, stock and any saved count are shown, and the
 * difference is recalculated on every key release. Otherwise stock is masked with "*" and no
 * difference is shown. The dialog controller reads the entered values back through the getters and
 * is asked to remove this cell when remove is triggered.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.houtai.PandianEditDialogController;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class PandianEditRightCell extends GridPane {
    public static String TAG = PandianEditRightCell.class.getSimpleName();

    private PandianEditDialogController pandianEditDialogController;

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
    private TextField textPCount;

    @FXML
    private Label labelPDiff;

    public PandianEditRightCell(PandianEditDialogController pandianEditDialogController,
            PhysicalInventoryDetails physicalInventoryDetails) {
        this.pandianEditDialogController = pandianEditDialogController;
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
        // Starts blank, so the difference stays empty until a count is entered while counts are
        // visible.
        labelPDiff.setText("");
        labelName.setText(physicalInventoryDetails.getMaterialName());
        labelCode.setText(physicalInventoryDetails.getMaterialCode());
        // Shows the unit name, then "/", then the dish material name.
        labelUnit.setText(
                physicalInventoryDetails.getUnitName() + "/" + physicalInventoryDetails.getDishesMaterialName());
        labelPrice.setText(physicalInventoryDetails.getPrice().toString());

        if (TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.isHideStoreCount)) {
            labelCount.setText(physicalInventoryDetails.getStockCount().toString());
            if (physicalInventoryDetails.getInventoryCount() != null) {
                textPCount.setText(physicalInventoryDetails.getInventoryCount().toString());
            } else {
                textPCount.setText("");
            }
        } else {
            labelCount.setText("*");
            // With counts hidden, any saved inventory count is not preloaded, so the field always
            // starts empty.
            textPCount.setText("");
        }

        if (TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.isHideStoreCount)) {
            calDiff();
        }

        // Recalculates after each key release, so the difference follows the text as it is typed.
        // The flag is checked again here because it is read at the time of each key release.
        textPCount.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.isHideStoreCount)) {
                    calDiff();
                }
            }
        });
    }

    @FXML
    protected void remove(MouseEvent event) {
        // The owning dialog removes this cell itself. The cell only passes itself as the argument.
        pandianEditDialogController.pandianRemove(this);
    }

    /**
     * Difference = counted - stock, rounded half-up to 2 decimals. For example, stock 10 with
     * "12.345" typed gives 2.345, shown as 2.35. A count that cannot be parsed is treated as 0, so
     * stock 10 gives -10.00. A stock value that cannot be read is also treated as 0.
     */
    private void calDiff() {
        // Empty text clears labelPDiff and returns early.
        if (StringUtils.isEmpty(textPCount.getText())) {
            labelPDiff.setText("");
            return;
        }
        BigDecimal stockCount = BigDecimal.ZERO;
        try {
            stockCount = new BigDecimal(physicalInventoryDetails.getStockCount()
                    .floatValue());
        } catch (Exception e) {
        }

        BigDecimal pCount = BigDecimal.ZERO;

        try {
            pCount = new BigDecimal(textPCount.getText());
        } catch (Exception e) {
        }

        BigDecimal diff = pCount.subtract(stockCount);
        labelPDiff.setText(diff.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    public PhysicalInventoryDetails getPhysicalInventoryDetails() {
        return physicalInventoryDetails;
    }

    /**
     * Returns 0 when the field is empty or does not parse as a float, so a blank entry cannot be
     * told apart from a typed 0. The raw text is available from getInventoryStringCount.
     */
    public Float getInventoryCount() {
        Float pCount = 0f;
        try {
            pCount = Float.parseFloat(textPCount.getText());
        } catch (Exception e) {
        }
        return pCount;
    }

    public String getName() {
        return labelName.getText();
    }

    public String getRmId() {
        return physicalInventoryDetails.getRmId();
    }

    public String getInventoryStringCount() {
        return textPCount.getText();
    }

    /**
     * Only the material code is checked, case-insensitively. An empty query matches any detail
     * that has a non-null code.
     */
    public boolean isCodeMatch(String code) {
        if (physicalInventoryDetails.getMaterialCode() != null
                && physicalInventoryDetails.getMaterialCode().toLowerCase().contains(code.toLowerCase())) {
            return true;
        }

        return false;
    }

}
