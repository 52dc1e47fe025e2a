/*
 * Renders one material as a row showing its name and stock, and filters it against search input.
 * The constructor stores the material before loading the FXML, because initialize reads it. The
 * stock count is shown only when the global DataCacheManage.isHideStoreCount flag equals
 * TrueFalseEnum.FALSE's code. Otherwise a "*" mask appears in front of the unit name. isCodeMatch
 * lets the owning list filter rows by a text query and, optionally, by a material id.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class PandianEditLeftCell extends GridPane {
    public static String TAG = PandianEditLeftCell.class.getSimpleName();

    private BranchMaterial branchMaterial;

    @FXML
    private Label labelName;

    @FXML
    private Label labelCount;

    public PandianEditLeftCell(BranchMaterial branchMaterial) {
        this.branchMaterial = branchMaterial;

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
        labelName.setText(branchMaterial.getRmName());

        // For example, stock 5 with unit name U shows "5U" when counts are visible and "*U" when
        // they are hidden.
        if (TrueFalseEnum.FALSE.getCode().equals(DataCacheManage.isHideStoreCount)) {
            labelCount.setText(branchMaterial.getStockCount() + branchMaterial.getDishesUnitName());
        } else {
            labelCount.setText("*" + branchMaterial.getDishesUnitName());
        }
    }

    public BranchMaterial getBranchMaterial() {
        return branchMaterial;
    }

    /**
     * The query matches the material code case-insensitively but the name case-sensitively. A
     * non-empty type also requires materialId to equal it exactly. An empty query matches every
     * material whose code or name is not null, because every string contains "". A null or empty
     * type skips the id check.
     */
    public boolean isCodeMatch(String code, String type) {
        if (!StringUtils.isEmpty(type)) {
            if (!branchMaterial.getMaterialId().equals(type)) {
                return false;
            } else {
                if (branchMaterial.getCode() != null
                        && branchMaterial.getCode().toLowerCase().contains(code.toLowerCase())) {
                    return true;
                }
                if (branchMaterial.getRmName() != null && branchMaterial.getRmName().contains(code)) {
                    return true;
                }
                return false;
            }
        } else {
            if (branchMaterial.getCode() != null && branchMaterial.getCode().toLowerCase().contains(code.toLowerCase())) {
                return true;
            }
            if (branchMaterial.getRmName() != null && branchMaterial.getRmName().contains(code)) {
                return true;
            }
        }
        return false;
    }

}
