/*
 * A VBox that loads its layout from its own FXML file, acting as both root and controller, and
 * shows a dish's name, unit and code. The constructor keeps the three strings before loading, so
 * initialize can copy them into the injected labels.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/***
 * 自定义了VBox，用来显示套餐中的子菜品项
 */
public class DishSetDishCell extends VBox {

    public static String TAG = "DishSetDishCell";

    private String dishesName;//菜品名称
    private String dishesUnit;//菜品单位
    private String dishesCode;//菜品编码

    @FXML
    private Label labelName;

    @FXML
    private Label labelUnit;

    @FXML
    private Label labelCode;

    /**
     * 初始化面板
     *
     * @param dishesName
     * @param dishesUnit
     * @param dishesCode
     */
    public DishSetDishCell(String dishesName, String dishesUnit, String dishesCode) {
        // These must be set before load(), because load calls initialize, which reads them.
        this.dishesName = dishesName;
        this.dishesUnit = dishesUnit;
        this.dishesCode = dishesCode;

        FXMLLoader fxmlLoader = new FXMLLoader(
                ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            // Wraps a missing or broken FXML file as an unchecked exception, so the caller gets no
            // half-built cell.
            throw new RuntimeException(exception);
        }
    }

    /**
     * 设置菜品名称、单位、编号
     */
    @FXML
    private void initialize() {
        labelName.setText(dishesName);
        labelUnit.setText(dishesUnit);
        labelCode.setText(dishesCode);
    }
}
