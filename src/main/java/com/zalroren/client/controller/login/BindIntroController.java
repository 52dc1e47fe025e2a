/*
 * Shows an intro popup anchored at screen position (50, 50) over Main.stage, with a link that
 * opens a web page in the default browser. popup and page are static, so the popup is built and
 * faded in only on the first start; later calls just show the same popup again. The controller
 * created by the loader receives the page and popup through setters, and refresh does nothing.
 */
package com.zalroren.client.controller.login;

import com.zalroren.client.controller.Main;
import com.zalroren.libUtil.util.ResourceUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.animation.FadeTransition;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public class BindIntroController {
    private static Popup popup;
    private static BorderPane page;

    public static void start() throws IOException {
        FXMLLoader loader = new FXMLLoader();

        // A popup that already exists is shown again as is, without reloading the FXML or
        // replaying the fade-in.
        if (popup != null) {
            popup.show(Main.stage);
            return;
        }
        loader.setLocation(ResourceUtil.getResourceFxmlByName(BindIntroController.class.getSimpleName()));
        page = loader.load();
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();
        popup = new Popup();
        popup.setAnchorX(50);
        popup.setAnchorY(50);
        // With auto-hide off, the popup stays open until the exit handler hides it.
        popup.setAutoHide(false);
        popup.getContent().add(page);
        popup.show(Main.stage);
        BindIntroController controller = loader.getController();
        controller.setPage(page);
        controller.setPopup(popup);
        controller.refresh();
    }

    @FXML
    private void initialize() {
    }

    public void refresh() {
    }

    @FXML
    protected void handleExitClickAction(MouseEvent event) {
        // Only page is cleared; popup is kept, so the next start shows the same popup with its
        // existing content.
        popup.hide();
        page = null;
    }

    @FXML
    protected void handlerNetAction(MouseEvent event) throws IOException {
        try {
            URI uri = new URI("http://portal.example");
            // Desktop.browse opens the URI in the system's default browser; its IOException
            // propagates out of this handler.
            Desktop.getDesktop().browse(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @FXML
    protected void handMouseExitAction(MouseEvent event) {
    }

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        // Both fields are static, so these setters and getters read and write the values shared by
        // all instances.
        this.popup = popup;
    }

    public BorderPane getPage() {
        return page;
    }

    public void setPage(BorderPane page) {
        this.page = page;
    }
}
