/*
 * Shows a modal dialog that lists the dishes of one online bill and asks the user to confirm.
 * start stores the bill and the callback in static fields and then loads the FXML. Loading runs
 * initialize, which reads those statics to build one label per dish, so start must set them before
 * load is called. Because the fields are static, the most recent start call decides which bill and
 * callback every open instance uses. OK hides the dialog and then fires the callback, while Cancel
 * only hides it.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;

import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;

public class OpenTableDialog extends BasePopController {
    public static String TAG = OpenTableDialog.class.getSimpleName();
    @FXML
    private FlowPane paneDishes;
    
    /**
     * Set by start and read in initialize during loader.load(). It is shared across all instances.
     */
    private static OnlineBillPO _onlineBillPO;
    
    /**
     * Called with null when OK is pressed. It is never called on Cancel.
     */
    private static CallBackListener _callBackListener;
    
    public static BasePopController start(OnlineBillPO onlineBillPO, CallBackListener callBackListener) {
        _onlineBillPO = onlineBillPO;
        _callBackListener = callBackListener;
        
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        // Returns the controller that the FXML creates, typed as the base popup so the caller can
        // take its root pane.
        BasePopController popControll = loader.<BasePopController>getController();
        return popControll;
    }
    
    @Override
    @FXML
    public void initialize() {
        // Consuming clicks on the root stops them from reaching handlers on the parent nodes
        // behind the dialog.
        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                t.consume();
            }
        });
        
        // Clears the pane first so only this bill's dishes are shown.
        paneDishes.getChildren().clear();
        // The dish entries arrive as generic maps, not typed objects, so each one is converted
        // with MapUtil before its fields are read.
        List<?> onlineBillDishePOs = _onlineBillPO.getOnlineBillDishes();
        OnlineBillDishePO e;
        Label l;
        for(Object map : onlineBillDishePOs){
            e=MapUtil.mapToBean(map, OnlineBillDishePO.class);
            l = new Label();

            // The text is the dish name, three spaces, "X" and the formatted unit count, so a dish
            // with unit count 2 reads as its name followed by "   X" and the formatted 2.
            l.setText(e.getDisheName()+"   X"+BigDecimalUtil.formatFloat(e.getUnitNum()).toString());
            l.getStyleClass().add("pop_label2");

            // A fixed minimum width makes the labels wrap in even columns inside the FlowPane.
            l.setMinWidth(180);

            paneDishes.getChildren().add(l);
        }
    }

    @FXML
    protected void handleOk(ActionEvent event) {
        // 隐藏自己
        hideModalMessage();
        // The dialog is hidden before the callback runs, so anything the callback opens is not
        // covered by this dialog.
        _callBackListener.callBack(null);
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        // 隐藏自己
        hideModalMessage();
    }
}
