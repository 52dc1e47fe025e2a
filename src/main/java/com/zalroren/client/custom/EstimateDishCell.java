/*
 * Shows a dish tile for the sold-out estimate view: name, code, an assist-unit marker and the
 * price taken from the cached default assist unit. setStatus restyles the tile and shows the
 * remaining count from a DishesEstimate. isSearched and the four state checks let a list filter
 * tiles by category, estimate state and keyword. Clicking the tile opens the estimate dialog for
 * this cell.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.GuqingDialogController;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 估清菜品单元格
 */
public class EstimateDishCell extends HBox {

    public static String TAG = "EstimateDishCell";

    /**
     * CSS class names applied to dish_box. setStatus clears the list before adding one, so exactly
     * one of them is present after each call.
     */
    private static String styleClass_normal = "dish_normal";//未估清，或数量大于10
    private static String styleClass_checked = "dish_checked";//选中
    private static String styleClass_slodout = "dish_slodout";//无数量或等于0
    private static String styleClass_yujing = "dish_yujing";//有数量，且小于等于10

    @FXML
    private VBox dish_box;

    @FXML
    private Label name;

    @FXML
    private Label price;

    @FXML
    private Label guqing_num;

    @FXML
    private Label code;

    @FXML
    private HBox is_has_ass;


    private Dishe dishe;
    private boolean isChecked = false;

    /**
     * The constructor stores this value, but initialize does not style from it. The count and
     * colour appear only after setStatus is called.
     */
    private DishesEstimate dishesEstimate;

    public EstimateDishCell(Dishe dishe, DishesEstimate dishesEstimate) {
        this.dishe = dishe;
        this.dishesEstimate = dishesEstimate;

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
        name.setText(dishe.getDishesName());
        code.setText(dishe.getDishesCode());
        // The count stays hidden until setStatus decides a state.
        guqing_num.setVisible(false);
        guqing_num.setText("0");

        // 辅助单位标识显示
        if (TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())) {
            is_has_ass.setVisible(true);
        } else {
            is_has_ass.setVisible(false);
        }

        // 价格
        BranchRestDishAssist branchRestDishAssist = DataCacheManage.getDefaultDishesAssistByDishId(dishe.getDishesId());
        // The price comes from the cached default assist unit for this dish, formatted by
        // BigDecimalUtil and followed by the yuan sign.
        price.setText(BigDecimalUtil.format(branchRestDishAssist.getPrice()).toString() + "￥");
    }


    /**
     * 无数量或0 售完，1到10 预警，大于10 正常
     * @param dishesEstimate
     */
    public void setStatus(DishesEstimate dishesEstimate) {
        this.dishesEstimate = dishesEstimate;
        // Examples: a null estimate gives normal style with the count hidden, num null or 0 gives
        // sold out showing "0", num 7 gives warning showing 7, and num 25 gives normal showing 25.
        // The count is compared through intValue.
        if (this.dishesEstimate == null) {//未估清
            dish_box.getStyleClass().clear();
            dish_box.getStyleClass().add(styleClass_normal);
            guqing_num.setVisible(false);
        } else if (this.dishesEstimate.getNum() == null || this.dishesEstimate.getNum().intValue() == 0) {//售完
            dish_box.getStyleClass().clear();
            dish_box.getStyleClass().add(styleClass_slodout);
            guqing_num.setText("0");
            guqing_num.setVisible(true);
        } else if(this.dishesEstimate.getNum().intValue() <= 10){//预警
            dish_box.getStyleClass().clear();
            dish_box.getStyleClass().add(styleClass_yujing);
            guqing_num.setText(this.dishesEstimate.getNum() + "");
            guqing_num.setVisible(true);
        }else {
            dish_box.getStyleClass().clear();
            dish_box.getStyleClass().add(styleClass_normal);
            guqing_num.setText(this.dishesEstimate.getNum() + "");
            guqing_num.setVisible(true);
        }


    }

    /**
     * 是否满足过滤条件
     * @param categoryId
     * @param status
     * @param keywords
     * @return
     */
    public boolean isSearched(String categoryId, String status, String keywords){
        // Each non-empty argument adds a filter; an empty or null one is skipped, so all three
        // empty accepts every dish.
        if(!StringUtils.isEmpty(categoryId) && !dishe.getShowCategoryId().equals(categoryId)){
            return false;
        }

        // Status codes: 1 estimated, 2 sold out, 3 about to run out, 4 not estimated. Any other
        // value filters nothing.
        if(!StringUtils.isEmpty(status)){
            if("1".equals(status) && !isGuqing()){
                return false;
            }

            if("2".equals(status) && !isShouqing()){
                return false;
            }

            if("3".equals(status) && !isJiJiangShouwan()){
                return false;
            }

            if("4".equals(status) && !isWeiguqing()){
                return false;
            }
        }

        // The keyword is a case-sensitive substring test on name or code; for example, "12"
        // matches code "A120".
        if(!StringUtils.isEmpty(keywords) && !dishe.getDishesName().contains(keywords) && !dishe.getDishesCode().contains(keywords)){
            return false;
        }

        return true;
    }

    public boolean isGuqing(){
        if(dishesEstimate != null){
            return true;
        }

        return false;
    }

    public boolean isShouqing(){
        if(dishesEstimate != null && (dishesEstimate.getNum() == null || dishesEstimate.getNum().intValue() == 0)){
            return true;
        }

        return false;
    }

    public boolean isJiJiangShouwan(){
        // Only counts 1 to 10 qualify. These are the counts that setStatus styles as a warning,
        // and they match status filter 3.
        if(dishesEstimate != null && dishesEstimate.getNum() != null && dishesEstimate.getNum().intValue() <= 10 && dishesEstimate.getNum().intValue() > 0){
            return true;
        }

        return false;
    }

    public boolean isWeiguqing(){
        if(dishesEstimate == null){
            return true;
        }

        return false;
    }

    /**
     * Passes this cell itself to GuqingDialogController.start and shows that dialog's root pane as
     * a modal on the main controller.
     */
    @FXML
    protected void handleDishClick(MouseEvent event) {

        // 显示估清对话框
        BaseController.mainController.showModalMessage(GuqingDialogController.start(this).getRootPane());
    }

    public Dishe getDishe() {
        return dishe;
    }

    public void setDishe(Dishe dishe) {
        this.dishe = dishe;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public DishesEstimate getDishesEstimate() {
        return dishesEstimate;
    }

    /**
     * Stores the estimate without restyling; use setStatus when the display must change too.
     */
    public void setDishesEstimate(DishesEstimate dishesEstimate) {
        this.dishesEstimate = dishesEstimate;
    }

}
