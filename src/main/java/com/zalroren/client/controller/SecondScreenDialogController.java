/*
 * Shows a customer-facing bill display as a popup on the second monitor. start loads the FXML,
 * fades it in, places it on the second screen, makes it draggable and returns the controller that
 * FXMLLoader created, since only that instance has its @FXML fields injected. During loading,
 * initialize fills the image area with a shelf of pictures from the install folder. The caller
 * then pushes the bill header, payment text, notes and dish rows through the setters, and can
 * scroll the dish list to follow the cashier's view.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.BillOrderedDishList;
import com.zalroren.client.custom.DisplayShelf;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.FadeTransition;
import javafx.animation.Timeline;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.Duration;

public class SecondScreenDialogController {

    /**
     * Popup and root pane, copied onto the loader-created controller at the end of start so that
     * its getters return them.
     */
    private Popup popup;
    private AnchorPane page;

    public SecondScreenDialogController() {
    }

    @FXML
    private BorderPane second_screen;
    @FXML
    private ScrollPane dish_scroll_area;

    /**
     * Scene coordinates of the pointer at the last mouse press, kept so a drag moves the popup
     * without jumping to the grab point.
     */
    private double mouseDragOffsetX = 0;
    private double mouseDragOffsetY = 0;


    /**
     * Callers must use the returned controller: the instance start is invoked on only builds the
     * window and has no injected labels.
     */
    public SecondScreenDialogController start() throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("SecondScreenDialog"));
        page = (AnchorPane) loader.load();
        // Fades the page from fully transparent to opaque over 300 ms.
        FadeTransition ft = new FadeTransition(Duration.millis(300), page);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();

        popup = new Popup();
        // The anchor X is the main stage's X plus the X of screen index 1, so Main.screens must
        // hold at least two screens or get(1) throws IndexOutOfBoundsException.
        popup.setAnchorX(Main.stage.getX() + Main.screens.get(1).getX());
        popup.setAnchorY(Main.stage.getY());
        popup.getContent().add(page);
        // autoFix pulls the popup back onto the screen if it would overflow, and Escape does not
        // close it.
        popup.setAutoFix(true);
        popup.setHideOnEscape(false);
        popup.show(Main.stage);
        // Example drag: a press at scene (40, 10) followed by the pointer at screen (1500, 300)
        // moves the popup to (1460, 290). Both handlers do nothing while Main.maximized is true.
        page.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!Main.maximized) {
                    mouseDragOffsetX = event.getSceneX();
                    mouseDragOffsetY = event.getSceneY();
                }
            }
        });

        page.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!Main.maximized) {
                    popup.setX(event.getScreenX() - mouseDragOffsetX);
                    popup.setY(event.getScreenY() - mouseDragOffsetY);
                }
            }
        });

        SecondScreenDialogController secondScreenDialogController = loader.getController();
        secondScreenDialogController.setPage(page);
        secondScreenDialogController.setPopup(popup);
        secondScreenDialogController.refresh();

        return secondScreenDialogController;
    }

    @FXML
    private Label second_screen_pay_desc;
    @FXML
    private Label second_screen_pay_payment_desc;
    @FXML
    private Label bill_dish_bill_no;
    @FXML
    private Label bill_dish_bill_zhuohao_desc;
    @FXML
    private Label bill_dish_bill_zhuohao;
    @FXML
    private Label bill_dish_bill_opentime;
    @FXML
    private Label bill_dish_total_money;
    @FXML
    private Label bill_dish_total_fenshu;
    @FXML
    private VBox screen_dish_ordered_content;

    @FXML
    private VBox screen_images;
    @FXML
    private Label bill_notes;

    /**
     * Runs inside loader.load(), before start hands page and popup to this controller.
     */
    @FXML
    private void initialize() {
        Parent imagesBox = initImages();
        screen_images.getChildren().add(imagesBox);
    }

    /**
     * Also resets the payment labels to the default prompt and an empty payment line, so a new
     * bill never shows the previous bill's payment.
     */
    public void setBillInfo(String billNo, String zhuohao_desc, String billZhuohao,
                            String time, String totalMoney, String totalFenshu) {
        this.bill_dish_bill_no.setText(billNo);
        this.bill_dish_bill_zhuohao_desc.setText(zhuohao_desc);
        this.bill_dish_bill_zhuohao.setText(billZhuohao);
        this.bill_dish_bill_opentime.setText(time);
        this.bill_dish_total_money.setText(totalMoney);
        this.bill_dish_total_fenshu.setText(totalFenshu);
        this.second_screen_pay_desc.setText("付款信息显示");
        this.second_screen_pay_payment_desc.setText("");
    }

    public void setPayInfo(String payDesc, String paymentDesc) {
        this.second_screen_pay_desc.setText(payDesc);
        this.second_screen_pay_payment_desc.setText(paymentDesc);
    }

    public void setNotes(String notes) {
        this.bill_notes.setText(notes);
    }

    private BillOrderedDishList blank = null;

    /**
     * Each row is rebuilt as a new BillOrderedDishList rather than moved, because a JavaFX node
     * can only have one parent and the source rows must stay in the cashier's list. Other node
     * types are skipped, and the scroll is set to the bottom so the newest dish is visible.
     */
    public void setBillDishes(VBox _dish_ordered_content) {
        BillDishBox billDishBox = null;
        screen_dish_ordered_content.getChildren().clear();
        for (Node e : _dish_ordered_content.getChildren()) {
            if (e instanceof BillOrderedDishList) {
                BillOrderedDishList ec = (BillOrderedDishList) e;
                if (billDishBox == null) {
                    billDishBox = ec.getBillDishBox();
                }
                BillOrderedDishList ne = new BillOrderedDishList(ec.getSeq(), ec.getDinerBillDishe(), ec.getBillDishBox());
                screen_dish_ordered_content.getChildren().add(ne);
            }
        }
        dish_scroll_area.setVvalue(1.0);
    }

    /**
     * Blanks the header and payment labels through setBillInfo and removes all dish rows.
     */
    public void clear() {
        setBillInfo("", "", "", "", "", "");
        screen_dish_ordered_content.getChildren().clear();
    }

    /**
     * Preferred size given to the DisplayShelf built in initImages.
     */
    private static final double WIDTH = 650.0;
    private static final double HEIGHT = 480.0;


    private Timeline animation;

    /**
     * Reads <install path>/images and keeps every file whose lower-cased name contains ".jpg" or
     * ".png" after its first character. Each one is loaded scaled to fit 300×300, keeping its
     * ratio, with smoothing. Example: a.JPG, b.txt and c.png give an array of two images. If no
     * file matches, or the folder cannot be listed, the bundled zalroren.png is the only image.
     */
    private Image[] readImageFile() {
        String imageFilePath = ResourceUtil.getInstallPath() + File.separator + "images";
        File imageFile = new File(imageFilePath);
        int imageSize = 0;
        Image[] images = null;
        if (imageFile != null) {
            List<File> fs = new ArrayList<>();
            File[] files = imageFile.listFiles();
            // a missing images folder falls back to the default image below
            if (files != null) {
                for (File f : files) {
                    String imageName = f.getName();
                    if (imageName.toLowerCase().indexOf(".jpg") > 0 || imageName.toLowerCase().indexOf(".png") > 0) {
                        imageSize += 1;
                        fs.add(f);
                    }
                }
            }
            if (imageSize > 0) {
                images = new Image[imageSize];
                int i = 0;
                for (File f : fs) {
                    try {
                        images[i] = new Image(f.toURI().toURL().toString(), 300.0, 300.0, true, true);
                        i++;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // imageSize counts matching files, so zero here means nothing was found and the default
        // single-image array is used.
        if (imageSize == 0) {
            images = new Image[1];
            images[0] = new Image(ResourceUtil.getResourceImagesByName("zalroren.png"));
        }
        return images;
    }

    /**
     * Wraps whatever readImageFile returns in a DisplayShelf set to 650×480.
     */
    public Parent initImages() {
        final Image[] images = readImageFile();
        final DisplayShelf displayShelf = new DisplayShelf(images);
        displayShelf.setPrefSize(WIDTH, HEIGHT);
        return displayShelf;
    }

    /**
     * Sets the dish list's vertical position directly; with the ScrollPane's default range, 0 is
     * the top and 1 the bottom.
     */
    public void scroll(double value) {
        dish_scroll_area.setVvalue(value);
    }

    public void refresh() {

    }

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public AnchorPane getPage() {
        return page;
    }

    public void setPage(AnchorPane page) {
        this.page = page;
    }

}
