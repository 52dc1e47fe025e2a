/*
 * Lists employee shift records for a date range and keyword, and opens the shift dialog after a
 * permission check. refresh() and the search button share handleSearchAction. That method clears
 * shift_list_area, queries EmployeeRemoteService with the current inputs and adds one ShiftList
 * row per record on the FX thread. The shift button first asks whether the current user holds the
 * shift permission; if not, it routes through PermissionAuthenticationController before showing
 * the same modal.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.ShiftDialogController;
import com.zalroren.client.custom.ShiftList;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.EmployeShift;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class ShiftListController extends BaseController {
    public static String TAG = "ShiftListController";
    public static String TAG_TAB = "tab_houtai_shift";

    @FXML
    private BorderPane page_root;
    @FXML
    private VBox shift_list_area;
    @FXML
    private DatePicker start_day;
    @FXML
    private DatePicker end_day;
    @FXML
    private TextField keywords;

    /**
     * Each query asks for page pageNumber with up to 11 records.
     */
    private int pageNumber = 1;
    private int pagzSize = 11;
    private int totalPages = 0;


    /**
     * Reuses the cached controller and re-runs the search. The first call only loads the FXML,
     * which triggers initialize(), and caches the controller and its root pane.
     */
    public static BaseController start() {
        if (shiftListController != null) {
            shiftListController.refresh();
            return shiftListController;
        }

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            BorderPane scene = loader.load();
            shiftListController = loader.getController();
            shiftListController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return loader.getController();
    }

    @Override
    @FXML
    public void initialize() {
        System.out.println(TAG + " initialize");
        // The default range runs from getTime4XDaysAfter(-7) applied to the current date up to the
        // current date; the list is filled only when a search runs.
        start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-7, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
        end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
    }

    public void refresh() {
        // handleSearchAction never reads its event argument, so null is passed.
        handleSearchAction(null);
    }

    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);


    public LocalDate fromString(String string) {
        if (string != null && !string.isEmpty()) {
            return LocalDate.parse(string, dateFormatter);
        } else {
            return null;
        }
    }

    @FXML
    protected void handleBackAction(MouseEvent event) {
        mainController.tabChange(BackendController.TAG_TAB);
    }

    @FXML
    protected void handleEmployeeClickAction(MouseEvent event) {
        // The same permission string is checked here and handed to the authentication dialog, so
        // both paths test one permission.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_employe:shift]", new ServiceSendMessageCallBack() {
            @Override
            public void onError(Object ctx, Object result) {

                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController =
                            new PermissionAuthenticationController("perms[frontdesk_employe:shift]", new CallBackListener() {
                                @Override
                                public void callBack(Object object) {
                                    Platform.runLater(() -> mainController.showModalMessage(ShiftDialogController.start().getRootPane()));
                                }
                            });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // With the permission granted, the dialog opens directly;
                // ShiftDialogController.start() supplies its root pane for the modal.
                Platform.runLater(() -> mainController.showModalMessage(ShiftDialogController.start().getRootPane()));
            }
        });

    }

    @FXML
    protected void handlePrePageAction(MouseEvent event) {

    }

    @FXML
    protected void handleNextPageAction(MouseEvent event) {

    }

    @FXML
    protected void handleSearchAction(MouseEvent event) {
        // Cleared first so a new search replaces the rows rather than appending to them; the list
        // stays empty until the reply arrives.
        shift_list_area.getChildren().clear();
        String startDay = start_day.getValue() == null ? "" : start_day.getValue().toString();
        String endDay = end_day.getValue() == null ? "" : end_day.getValue().toString();
        // No date check is made here, unlike the sales reports; empty pickers are sent as empty
        // strings.
        String keyword = keywords.getText();
        EmployeeRemoteService.findEmployeShifts(startDay, endDay, keyword, pageNumber, pagzSize, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // Records are converted on the callback thread; only adding the rows is posted
                // with Platform.runLater.
                List<EmployeShift> employeShifts = MapUtil.toClassList(list, EmployeShift.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        for (EmployeShift employeShift : employeShifts) {
                            ShiftList shiftList = new ShiftList(employeShift);
                            shift_list_area.getChildren().add(shiftList);
                        }
                    }
                });

            }
        });
    }

}
