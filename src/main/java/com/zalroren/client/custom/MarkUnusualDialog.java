/*
 * Shows a modal overlay with a mark action and a cancel action, loaded from the
 * custom/MarkUnusualDialog FXML. start loads the view and returns its controller, open adds the
 * root pane to Main.layerPane and fades the background in, and both button handlers fade it out
 * and then remove it; only the mark button runs the listener passed to start.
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

public class MarkUnusualDialog extends BasePopController {

    public static String TAG = "MarkUnusualDialog";
    /**
     * Static, so each call to start replaces the listener of any dialog opened earlier, and
     * onActionMarked always runs whichever listener was set last.
     */
    private static CallBackListener _confirmListener;

    @FXML
    private StackPane background;

    public static MarkUnusualDialog start(CallBackListener confirmListener) {
        _confirmListener = confirmListener;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(
                ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        try {
            // On failure the stack trace is printed and the modal message hidden, and the
            // controller is then still read from the loader.
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return (MarkUnusualDialog) loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
    }

    public void open() {
        Main.layerPane.getChildren().add(super.getRootPane());
        // Fades the background from its current opacity to 0.8 over 0.2 seconds; the key frame
        // handler does nothing.
        Timeline timeline = new Timeline(new KeyFrame(
                Duration.seconds(0.2),
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                    }
                },
                new KeyValue(background.opacityProperty(), 0.8, Interpolator.EASE_BOTH)));
        timeline.play();
    }

    public void close() {
        Timeline timeline = new Timeline(new KeyFrame(
                Duration.seconds(0.2),
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        // Removal runs in the key frame's handler, after the 0.2 second fade to
                        // opacity 0 ends, so the fade stays visible.
                        Main.layerPane.getChildren().remove(getRootPane());
                    }
                },
                new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
        timeline.play();
    }

    @FXML
    protected void onActionMarked(ActionEvent event) {
        // close only starts the fade, so the listener below runs while the overlay is still fading
        // out.
        close();
        if (_confirmListener != null) {
            _confirmListener.callBack(null);
        }
    }

    @FXML
    protected void onActionCancel(ActionEvent event) {
        close();
    }
}
