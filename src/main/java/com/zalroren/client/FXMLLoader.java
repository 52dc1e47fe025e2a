/*
 * Wraps JavaFX's FXMLLoader and delegates location, root, controller and loading to it. Each
 * instance uses the class loader of this wrapper's class, so classes that the FXML names resolve
 * through that loader.
 */
package com.zalroren.client;

import java.io.IOException;
import java.net.URL;

public class FXMLLoader {

    private static final String TAG = "FXMLLoader";

    private javafx.fxml.FXMLLoader loader;

    public FXMLLoader() {
        loader = new javafx.fxml.FXMLLoader();
        // Set before any location or load call, so every load made through this wrapper uses this
        // loader.
        loader.setClassLoader(getClass().getClassLoader());
    }

    public FXMLLoader(URL url) {
        this();
        loader.setLocation(url);
    }

    public <T> T getController() {
        return loader.getController();
    }

    public void setLocation(URL url) {
        loader.setLocation(url);
    }

    public <T> T load() throws IOException {
        return loader.load();
    }

    public void setRoot(Object o) {
        loader.setRoot(o);
    }

    public void setController(Object o) {
        loader.setController(o);
    }

    /**
     * Builds a single-use loader per call, so the controller it creates cannot be retrieved
     * afterwards.
     */
    public static Object load(URL url) throws IOException {
        FXMLLoader fxmlLoader = new FXMLLoader(url);
        return fxmlLoader.load();
    }

}
