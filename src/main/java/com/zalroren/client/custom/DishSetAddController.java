/*
 * Runs the popup for choosing the sub-dishes of a set meal, either for a new set dish or for one
 * already on a bill. start stores its arguments in static fields and loads the FXML; initialize
 * then picks add or edit mode from those fields, fetches the sub-dishes remotely and converts them
 * into setDishePOs. The left pane shows one cell per sub-dish. Clicking one fills the right pane
 * with its replacement options, and clicking an option swaps the two entries' data in place. On
 * confirm the changed list is handed to the stored callback.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.SetDishe;
import com.zalroren.entity.SetReplaceDishe;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.SetDishePO;
import com.zalroren.service.pojo.SetReplaceDishePO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;

/**
 * 套餐子菜品选择框
 * 新增时传Dishe，编辑时传DinerBillDishe
 *
 */
public class DishSetAddController extends BasePopController {

    /**
     * Used as the FXML file name, so the view is loaded from "custom/DishSetAdd".
     */
    public static String TAG = "DishSetAdd";

    /**
     * These are static so that initialize, which runs during loader.load(), can read what start
     * stored just before it; a later start replaces them.
     */
    private static Dishe _dishe;
    private static DinerBillDishe _dinerBillDishe;

    /**
     * Add mode passes only the menu dish, so initialize loads the set's default sub-dishes by dish
     * id.
     */
    public static DishSetAddController add(Dishe dishe, CallBackListener callBack) {
        return DishSetAddController.start(dishe, null, callBack);
    }

    /**
     * Edit mode passes only the bill line, so initialize loads the sub-dishes already recorded
     * under its bdId.
     */
    public static DishSetAddController edit(DinerBillDishe dinerBillDishe, CallBackListener callBack) {
        return DishSetAddController.start(null, dinerBillDishe, callBack);
    }

    /**
     * Receives setDishePOs when the user confirms; it is shared through a static field like the
     * dish fields.
     */
    private static CallBackListener _callBack;


    /**
     * The statics must be assigned before load(), because load triggers initialize, which reads
     * them. The controller returned is the instance FXMLLoader created for this view.
     */
    public static DishSetAddController start(Dishe dishe, DinerBillDishe dinerBillDishe, CallBackListener callBack) {
        _dishe = dishe;
        _dinerBillDishe = dinerBillDishe;
        _callBack = callBack;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));

        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DishSetAddController controller = loader.getController();

        return controller;
    }

    /**
     * Working list of sub-dishes. The remote callbacks append to it, replaceSetDishe changes its
     * entries in place, and handleOk passes this same list object to the callback.
     */
    private List<SetDishePO> setDishePOs = new ArrayList<>();//所有套餐子菜品

    @FXML
    private Label labelTitle;

    @FXML
    private Label labelTotal;

    @FXML
    private FlowPane paneChildDishes;//子菜品所在面板

    @FXML
    private FlowPane paneReplaceChildDishes;//替换子菜品所在面板

    @Override
    @FXML
    public void initialize() {
        // If both a dish and a bill line were given, both branches run, both result sets are
        // appended to setDishePOs, and the title ends up from the bill line.
        if(_dishe != null){
            labelTitle.setText(_dishe.getDishesName());
            findSetDishesByDishesId(_dishe.getDishesId());
        }

        if(_dinerBillDishe != null){
            labelTitle.setText(_dinerBillDishe.getDishesName());
            findByParentBdId(_dinerBillDishe.getBdId());
        }
    }

    /**
     * 通过菜品Id查询套餐详情
     *
     * @param dishesId
     */
    private void findSetDishesByDishesId(String dishesId) {
        // Conversion happens in the callback itself; only the label and pane updates are queued
        // with Platform.runLater to run on the JavaFX application thread.
        DishRemoteService.findSetDishesByDishesId(dishesId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> contentList, Object extObj) {
                List<SetDishe> setDishes = MapUtil.toClassList(contentList, SetDishe.class);//返回套餐详情对象

                //将套餐参数转换为SetDishePO对象
                for (SetDishe setDishe : setDishes) {
                    SetDishePO setDishePO = new SetDishePO();

                    // In add mode the pre-replacement id is the set detail's own sdId, so each
                    // entry records which set slot it fills even after swaps change its dish.
                    setDishePO.setBeforeReplaceSdId(setDishe.getSdId());//替换前的条目设为套餐明细Id

                    setDishePO.setDishesName(setDishe.getDishesName());
                    setDishePO.setDishesCode(setDishe.getDishesCode());
                    setDishePO.setUnitId(setDishe.getUnitId());
                    setDishePO.setUnitName(setDishe.getUnitName());
                    setDishePO.setUnitNum(setDishe.getPortionNum());
                    setDishePO.setSetDishesId(setDishe.getSetDishesId());
                    setDishePO.setSetDaId(setDishe.getSetDaId());

                    List<SetReplaceDishePO> setReplaceDishePOs = new ArrayList<>();

                    // Each replacement option is copied into a PO that carries its priceChange,
                    // the value replaceSetDishe moves onto the sub-dish when this option is
                    // picked.
                    List<SetReplaceDishe> setReplaceDishes = MapUtil.toClassList(setDishe.getSetReplaceDishes(), SetReplaceDishe.class);
                    for (SetReplaceDishe setReplaceDishe : setReplaceDishes) {
                        SetReplaceDishePO setReplaceDishePO = new SetReplaceDishePO();
                        setReplaceDishePO.setCategoryId(setReplaceDishe.getCategoryId());
                        setReplaceDishePO.setDishesName(setReplaceDishe.getDishesName());
                        setReplaceDishePO.setDishesCode(setReplaceDishe.getDishesCode());
                        setReplaceDishePO.setUnitId(setReplaceDishe.getUnitId());
                        setReplaceDishePO.setUnitName(setReplaceDishe.getUnitName());
                        setReplaceDishePO.setUnitNum(setReplaceDishe.getPortionNum());
                        setReplaceDishePO.setDishesId(setReplaceDishe.getDishesId());
                        setReplaceDishePO.setDaId(setReplaceDishe.getDaId());
                        setReplaceDishePO.setPriceChange(setReplaceDishe.getPriceChange());

                        setReplaceDishePOs.add(setReplaceDishePO);//添加可替换菜品
                    }

                    setDishePO.setSetReplaceDishePOs(setReplaceDishePOs);

                    setDishePOs.add(setDishePO);
                }

                Platform.runLater(() -> {
                    // Shows the number of sub-dishes; for example, three entries give "（3份）".
                    labelTotal.setText("（" + setDishes.size() + "份）");

                    loadPaneChildDishes();
                });
            }
        });
    }

    /**
     * 通过父订单Id查询所有子菜品
     * @param parentBdId
     */
    private void findByParentBdId(String parentBdId){
        // Edit mode reads the bill lines stored under the parent bdId together with their
        // replacement options. It maps them into the same PO shape as add mode, so the rest of the
        // popup treats both modes alike.
        DinnerBillRemoteService.findByParentBdIdAndReplace(parentBdId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> contentList, Object extObj) {
                List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(contentList, DinerBillDishe.class);

                for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
                    SetDishePO setDishePO = new SetDishePO();

                    // Keeps the slot id already recorded on the bill line instead of deriving it,
                    // so an earlier replacement stays tied to its original set slot.
                    setDishePO.setBeforeReplaceSdId(dinerBillDishe.getBeforeReplaceSdId());//设置替换前的条目

                    setDishePO.setCategoryId(dinerBillDishe.getCategoryId());
                    setDishePO.setDishesName(dinerBillDishe.getDishesName());
                    setDishePO.setDishesCode(dinerBillDishe.getDishesCode());
                    setDishePO.setUnitId(dinerBillDishe.getUnitId());
                    setDishePO.setUnitName(dinerBillDishe.getUnitName());
                    setDishePO.setUnitNum(dinerBillDishe.getUnitNum());
                    // The line's current dish id and dishAssistId go into the set dish id fields,
                    // which are the same fields replaceSetDishe swaps.
                    setDishePO.setSetDishesId(dinerBillDishe.getDishesId());
                    setDishePO.setSetDaId(dinerBillDishe.getDishAssistId());

                    List<SetReplaceDishePO> setReplaceDishePOs = new ArrayList<>();

                    List<SetReplaceDishe> setReplaceDishes = MapUtil.toClassList(dinerBillDishe.getSetReplaceDishes(), SetReplaceDishe.class);
                    for (SetReplaceDishe setReplaceDishe : setReplaceDishes) {
                        SetReplaceDishePO setReplaceDishePO = new SetReplaceDishePO();
                        setReplaceDishePO.setCategoryId(setReplaceDishe.getCategoryId());
                        setReplaceDishePO.setDishesName(setReplaceDishe.getDishesName());
                        setReplaceDishePO.setDishesCode(setReplaceDishe.getDishesCode());
                        setReplaceDishePO.setUnitId(setReplaceDishe.getUnitId());
                        setReplaceDishePO.setUnitName(setReplaceDishe.getUnitName());
                        setReplaceDishePO.setUnitNum(setReplaceDishe.getPortionNum());
                        setReplaceDishePO.setDishesId(setReplaceDishe.getDishesId());
                        setReplaceDishePO.setDaId(setReplaceDishe.getDaId());
                        setReplaceDishePO.setPriceChange(setReplaceDishe.getPriceChange());

                        setReplaceDishePOs.add(setReplaceDishePO);//添加可替换菜品
                    }

                    setDishePO.setSetReplaceDishePOs(setReplaceDishePOs);

                    setDishePOs.add(setDishePO);
                }

                Platform.runLater(() -> {
                    labelTotal.setText("（" + dinerBillDishes.size() + "份）");

                    loadPaneChildDishes();
                });
            }
        });
    }

    /**
     * 加载左侧面板中的所有的子菜品
     */
    private void loadPaneChildDishes() {
        // Cells are built first and then attached in one runLater step. Clearing before adding
        // lets this method run again without duplicating cells.
        List<DishSetDishCell> cells = new ArrayList<>();

        for (SetDishePO setDishePO : setDishePOs) {
            DishSetDishCell dishSetDishCell = new DishSetDishCell(setDishePO.getDishesName(), setDishePO.getDishesUnit(), setDishePO.getDishesCode());
            cells.add(dishSetDishCell);

            // Each handler captures its own setDishePO, so clicking a cell lists that sub-dish's
            // replacements on the right.
            dishSetDishCell.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    loadPaneReplaceChildDishes(setDishePO);
                }
            });
        }

        Platform.runLater(() -> {
            paneChildDishes.getChildren().clear();
            paneChildDishes.getChildren().addAll(cells);
        });
    }

    /**
     * 加载右侧面板中该菜的可替换子菜品
     *
     * @param setDishePO
     */
    private void loadPaneReplaceChildDishes(SetDishePO setDishePO) {
        List<DishSetDishCell> cells = new ArrayList<>();
        // Iterates the PO's live replacement list, so options swapped in by earlier clicks appear
        // with their current data.
        for (SetReplaceDishePO setReplaceDishePO : setDishePO.getSetReplaceDishePOs()) {
            DishSetDishCell dishSetDishCell = new DishSetDishCell(setReplaceDishePO.getDishesName(), setReplaceDishePO.getDishesUnit(), setReplaceDishePO.getDishesCode());

            cells.add(dishSetDishCell);

            dishSetDishCell.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    // Clicking an option swaps it with the sub-dish this list belongs to.
                    replaceSetDishe(setDishePO, setReplaceDishePO);
                }
            });
        }

        Platform.runLater(() -> {
            paneReplaceChildDishes.getChildren().clear();
            paneReplaceChildDishes.getChildren().addAll(cells);
        });
    }

    /**
     * 替换子菜品，将原子菜品与替换子菜品调换数据，这样再显示时原菜品出现在可替换列表中，点击即可复位
     *
     * @param setDishePO
     * @param setReplaceDishePO
     */
    private void replaceSetDishe(SetDishePO setDishePO, SetReplaceDishePO setReplaceDishePO) {

        // Saves every field the sub-dish holds before overwriting it, because the same values are
        // then written into the chosen option. beforeReplaceSdId is not swapped, so the entry
        // keeps its set slot.
        String categoryId = setDishePO.getCategoryId();
        String dishesName = setDishePO.getDishesName();
        String dishesCode = setDishePO.getDishesCode();
        String unitId = setDishePO.getUnitId();
        String unitName = setDishePO.getUnitName();
        float unitNum = setDishePO.getUnitNum();
        String dishesId = setDishePO.getSetDishesId();
        String daId = setDishePO.getSetDaId();
        BigDecimal priceChange = setDishePO.getPriceChange();

        setDishePO.setCategoryId(setReplaceDishePO.getCategoryId());
        setDishePO.setDishesName(setReplaceDishePO.getDishesName());
        setDishePO.setDishesCode(setReplaceDishePO.getDishesCode());
        setDishePO.setUnitId(setReplaceDishePO.getUnitId());
        setDishePO.setUnitName(setReplaceDishePO.getUnitName());
        setDishePO.setUnitNum(setReplaceDishePO.getUnitNum());
        setDishePO.setSetDishesId(setReplaceDishePO.getDishesId());
        setDishePO.setSetDaId(setReplaceDishePO.getDaId());
        setDishePO.setPriceChange(setReplaceDishePO.getPriceChange());

        // Example: sub-dish A has options [B, C]. Picking B leaves the sub-dish as B and the
        // options as [A, C], so picking A afterwards restores the starting state.
        setReplaceDishePO.setCategoryId(categoryId);
        setReplaceDishePO.setDishesName(dishesName);
        setReplaceDishePO.setDishesCode(dishesCode);
        setReplaceDishePO.setUnitId(unitId);
        setReplaceDishePO.setUnitName(unitName);
        setReplaceDishePO.setUnitNum(unitNum);
        setReplaceDishePO.setDishesId(dishesId);
        setReplaceDishePO.setDaId(daId);
        setReplaceDishePO.setPriceChange(priceChange);

        //显示数据
        List<DishSetDishCell> cellSetDishes = new ArrayList<>();

        // Both panes are rebuilt from the changed objects with fresh handlers. The left pane then
        // shows the new name, and the right pane keeps offering further swaps on the same
        // setDishePO.
        for (SetDishePO e : setDishePOs) {
            DishSetDishCell dishSetDishCell = new DishSetDishCell(e.getDishesName(), e.getDishesUnit(), e.getDishesCode());
            cellSetDishes.add(dishSetDishCell);

            dishSetDishCell.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    loadPaneReplaceChildDishes(e);
                }
            });
        }

        List<DishSetDishCell> cellSetReplaceDishes = new ArrayList<>();

        for (SetReplaceDishePO e : setDishePO.getSetReplaceDishePOs()) {
            DishSetDishCell dishSetDishCell = new DishSetDishCell(e.getDishesName(), e.getDishesUnit(), e.getDishesCode());

            cellSetReplaceDishes.add(dishSetDishCell);

            dishSetDishCell.setOnMouseClicked(new EventHandler<Event>() {
                @Override
                public void handle(Event event) {
                    replaceSetDishe(setDishePO, e);
                }
            });
        }

        // Both panes are replaced in a single runLater step, so they update together.
        Platform.runLater(() -> {
            paneChildDishes.getChildren().clear();
            paneChildDishes.getChildren().addAll(cellSetDishes);

            paneReplaceChildDishes.getChildren().clear();
            paneReplaceChildDishes.getChildren().addAll(cellSetReplaceDishes);
        });
    }

    /**
     * 点击确认
     *
     * @param event
     */
    @FXML
    protected void handleOk(ActionEvent event) {
        // Hides the popup first, then hands the whole setDishePOs list, swaps included, to the
        // callback stored by start.
        hideModalMessage();

        _callBack.callBack(setDishePOs);
    }

    /**
     * 点击取消
     *
     * @param event
     */
    @FXML
    protected void handleCancel(ActionEvent event) {
        // Closes without invoking the callback, so any swaps made are not passed on.
        hideModalMessage();
    }
}
