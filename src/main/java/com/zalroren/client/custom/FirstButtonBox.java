/*
 * A VBox whose whole layout comes from the FXML file "custom/FirstButtonBox", with the box acting
 * as both root and controller.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

public class FirstButtonBox extends VBox {

    public static String TAG = "FirstButtonBox";

    public FirstButtonBox() {
        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        // A failed load becomes an unchecked exception instead of leaving an empty box.
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {
    }
}
