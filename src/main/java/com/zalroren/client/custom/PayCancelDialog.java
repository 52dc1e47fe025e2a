/*
 * Runs a confirm-or-give-up overlay that fades in and out over the main layer pane. start stores
 * the confirm callback in a static field, loads the FXML and returns the controller, and the
 * caller then calls open to show it. open adds the root pane to Main.layerPane and fades the
 * background to 0.8 opacity over 0.2 seconds. close fades the background back to 0 and removes the
 * root pane only after that fade finishes. Confirm closes the overlay and then fires the callback
 * if one is set, while give-up only closes it.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

public class PayCancelDialog extends BasePopController {
    public static String TAG = PayCancelDialog.class.getSimpleName();

    @FXML
    private StackPane background;

    /**
     * Static, so the most recent start call sets the callback for every instance.
     */
    private static CallBackListener _confirmListener;

    public static PayCancelDialog start(CallBackListener confirmListener) {
        _confirmListener = confirmListener;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        PayCancelDialog payCancelDialog = loader.<PayCancelDialog>getController();
        return payCancelDialog;
    }

    @Override
    @FXML
    public void initialize() {
    }

    public void open() {
        // The root pane is added at full node visibility, and only the background opacity is
        // animated. How the fade-in looks therefore depends on the background's starting opacity
        // in the FXML.
        Main.layerPane.getChildren().add(getRootPane());

        // 动画效果
        Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.2), new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
            }
        }, new KeyValue[] { new KeyValue(background.opacityProperty(), 0.8, Interpolator.EASE_BOTH) }));
        timeline.play();
    }

    public void close() {
        // The handler on this KeyFrame runs when the 0.2-second fade ends, so the pane stays
        // attached until the animation has finished.
        Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.2), new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
                // 隐藏自己
                Main.layerPane.getChildren().remove(getRootPane());
            }
        }, new KeyValue[] { new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH) }));
        timeline.play();
    }

    @FXML
    protected void onActionConfirm(ActionEvent event) {
        // close only starts the fade, so the callback runs while the overlay is still fading out.
        this.close();
        if (_confirmListener != null) {
            _confirmListener.callBack(null);
        }
    }

    @FXML
    protected void onActionGiveUp(ActionEvent event) {
        this.close();
    }
}
