/*
 * Add and edit dialog for a cash-register printer. The static start method stores the printer to
 * edit (or null for a new one) and the owning list controller, then loads the FXML, which runs
 * initialize. initialize builds the driver and network-IP panes, wires listeners on the combo
 * boxes, fills the boxes later on the FX thread, and asks the remote service for printer drivers
 * and table areas, filling the form from the stored printer in edit mode. handleOk reads and
 * checks the form, sends everything to saveCashPrinter, and on success refreshes the owning list
 * and closes the dialog.
 */
package com.zalroren.client.controller.houtai;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.PrinterModeEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.PrintServicePO;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.FileChooser;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 新增/修改收银打印机
 *
 */

public class PrintAddCashController extends BasePopController {
    /** FXML 资源名 */
    public static String TAG = "PrintAddCashDialog";

    /**
     * Owning list screen; its initData is called after a successful save so the new or changed
     * printer shows up.
     */
    private static PrintController printController;

    /**
     * Printer being edited, or null when adding. It is static, so it is set by start before the
     * FXML loads and is read later by the deferred callbacks in initialize.
     */
    private static Printer printer;

    /**
     * True only when start received a non-null printer; it decides whether fields are filled from
     * the printer or get first-item defaults.
     */
    private static boolean isEdit;

    @FXML
    private GridPane gridPane;
    @FXML
    private FlowPane paneBranchTableArea;
    @FXML
    private CheckBox checkBoxAllBranchTableArea;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxMode;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxState;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxIsCashBox;
    @FXML
    private FlowPane paneCashBox;
    @FXML
    private TextField textIP;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxIsCallNo;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxIsConsume;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxTimesPrint;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxTimesRecharge;
    @FXML
    private ComboBox<ComboBoxPO> comboBoxTemplate;
    @FXML
    private TextField textName;
    @FXML
    private FlowPane paneMargin;
    @FXML
    private TextField textMarginUp;
    @FXML
    private TextField textMarginDown;
    @FXML
    private TextField textMarginLeft;
    @FXML
    private TextField textMarginRight;
    @FXML
    private TextField textTitle;
    @FXML
    private TextArea textNotes;

    /** 打印机驱动 */
    private FlowPane paneDrive;
    /**
     * Built in code, not injected from FXML; the mode listener places it in the grid only when
     * driver mode is chosen.
     */
    private ComboBox<PrintServicePO> comboBoxDrive;

    /** 网口 */
    private FlowPane paneInternet;
    /**
     * Network printer IP field, also built in code; it is shown in place of the driver pane when
     * the mode is not driver.
     */
    private TextField textInternet;

    /** 区域CheckBox */
    private List<CheckBox> checkBranchTableAreas = new ArrayList<CheckBox>();

    /** 自定义图片 */
    @FXML
    private TextField textImagePath;
    @FXML
    private ImageView imageCustom;

    /** 小票设置 */
    @FXML
    private TextField textFootNote1;
    @FXML
    private TextField textFootNote2;
    @FXML
    private TextField textFootNote3;
    @FXML
    private TextField textFootNote4;
    @FXML
    private TextField textFootNote5;

    /**
     * 各种初始化
     */
    public static BasePopController start(PrintController _printController, Printer _printer) {
        // The static fields must be assigned before loader.load(), because loading runs
        // initialize, and its callbacks read printer and isEdit.
        printController = _printController;
        printer = _printer;
        isEdit = (_printer != null);

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
            // On an IOException the error is only printed and the modal message is hidden; the
            // method still returns whatever getController gives.
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        return (BasePopController) loader.getController();
    }

    /**
     * init 打印机驱动
     */
    private void initPaneDrive() {
        // Builds the driver row (red star, label, combo box) without adding it to the grid; the
        // mode listener attaches it. The printer list is filled later from the remote lookup.
        Label labelDriveStar = new Label("* ");
        labelDriveStar.setTextFill(Color.RED);
        labelDriveStar.setFont(Font.font(null, 14));
        Label labelDrive = new Label("打印机驱动：");
        comboBoxDrive = new ComboBox<PrintServicePO>();
        comboBoxDrive.setPrefWidth(220);
        comboBoxDrive.setPrefHeight(30);

        paneDrive = new FlowPane();
        paneDrive.setAlignment(Pos.CENTER_RIGHT);
        paneDrive.getChildren().add(labelDriveStar);
        paneDrive.getChildren().add(labelDrive);
        paneDrive.getChildren().add(comboBoxDrive);

        // The driver list arrives through an asynchronous callback, so the combo box is filled
        // inside Platform.runLater to change the UI only on the FX thread.
        PrinterRemoteService.lookupPrintServices(new ServiceSendMessageCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                final List<PrintServicePO> printServicePOs = MapUtil.toClassList(list, PrintServicePO.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ObservableList<PrintServicePO> items = FXCollections.observableArrayList(printServicePOs);
                        comboBoxDrive.setItems(items);

                        // In edit mode the driver whose name equals the printer's stored sysName
                        // is selected; if none matches, the first driver is chosen. For a new
                        // printer the first driver is always chosen.
                        if(isEdit) {
                            boolean isMatch = false;
                            for(PrintServicePO printServicePO: printServicePOs) {
                                if(StringUtils.equals(printServicePO.getName(), printer.getSysName())) {
                                    isMatch = true;
                                    comboBoxDrive.getSelectionModel().select(printServicePO);
                                    break;
                                }
                            }
                            if(!isMatch) {
                                comboBoxDrive.getSelectionModel().select(0);
                            }
                        } else {
                            comboBoxDrive.getSelectionModel().select(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * init 网口
     */
    private void initPaneInternet() {
        // Builds the network IP row in the same layout as the driver row; it is also only attached
        // by the mode listener.
        Label labelInternetStar = new Label("* ");
        labelInternetStar.setTextFill(Color.RED);
        labelInternetStar.setFont(Font.font(null, 14));
        Label labelInternet = new Label("打印机IP：");
        textInternet = new TextField();
        textInternet.setPrefWidth(220);
        textInternet.setPrefHeight(30);

        paneInternet = new FlowPane();
        paneInternet.setAlignment(Pos.CENTER_RIGHT);
        paneInternet.getChildren().add(labelInternetStar);
        paneInternet.getChildren().add(labelInternet);
        paneInternet.getChildren().add(textInternet);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    @FXML
    public void initialize() {
        // Consumes every mouse click on the root pane so it does not travel on to the nodes behind
        // the dialog.
        getRootPane().setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event t) {
                t.consume();
            }
        });
        // init
        initPaneDrive();
        initPaneInternet();

        // 打印机模式的监听
        comboBoxMode.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
                ComboBoxPO comboBoxPO = (ComboBoxPO) newValue;
                if(StringUtils.equals(comboBoxPO.getValue(), PrinterModeEnum.DRIVE.getCode())) {
                    if(gridPane.getChildren().contains(paneInternet)) {
                        gridPane.getChildren().remove(paneInternet);
                    }
                    gridPane.add(paneDrive, 2, 0);
                    GridPane.setColumnSpan(paneDrive, 2);
                    // Margins are only shown for driver mode; for network mode they stay hidden
                    // and handleOk sends "0" for each.
                    paneMargin.setVisible(true);
                } else {
                    if(gridPane.getChildren().contains(paneDrive)) {
                        gridPane.getChildren().remove(paneDrive);
                    }
                    gridPane.add(paneInternet, 2, 0);
                    GridPane.setColumnSpan(paneInternet, 2);
                    paneMargin.setVisible(false);
                }
            }
        });

        // 开启钱箱的监听
        comboBoxIsCashBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
                ComboBoxPO comboBoxPO = (ComboBoxPO) newValue;
                if (StringUtils.equals(comboBoxPO.getValue(), TrueFalseEnum.TRUE.getCode())) {
                    paneCashBox.setVisible(true);
                } else {
                    paneCashBox.setVisible(false);
                }
            }
        });
        // 打印机模板的监听
        comboBoxTemplate.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
                ComboBoxPO comboBoxPO = (ComboBoxPO) newValue;
                // Only the three listed templates are handled; any other value leaves the margin
                // fields unchanged.
                if(StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_80.getCode())) {
                    textMarginUp.setText(PrinterTemplateEnum.C_80_UP.getCode());
                    textMarginDown.setText(PrinterTemplateEnum.C_80_DOWN.getCode());
                    textMarginLeft.setText(PrinterTemplateEnum.C_80_LEFT.getCode());
                    textMarginRight.setText(PrinterTemplateEnum.C_80_RIGHT.getCode());
                } else if(StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_76.getCode())) {
                    textMarginUp.setText(PrinterTemplateEnum.C_76_UP.getCode());
                    textMarginDown.setText(PrinterTemplateEnum.C_76_DOWN.getCode());
                    textMarginLeft.setText(PrinterTemplateEnum.C_76_LEFT.getCode());
                    textMarginRight.setText(PrinterTemplateEnum.C_76_RIGHT.getCode());
                } else if(StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_58.getCode())) {
                    textMarginUp.setText(PrinterTemplateEnum.C_58_UP.getCode());
                    textMarginDown.setText(PrinterTemplateEnum.C_58_DOWN.getCode());
                    textMarginLeft.setText(PrinterTemplateEnum.C_58_LEFT.getCode());
                    textMarginRight.setText(PrinterTemplateEnum.C_58_RIGHT.getCode());
                }
            }
        });

        // The combo boxes are filled and preselected in a later FX pulse. Selecting items here
        // fires the listeners above, so the panes and margin defaults follow the selection.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // 打印机模式
                ArrayList<ComboBoxPO> modes = new ArrayList<ComboBoxPO>();
                modes.add(new ComboBoxPO(PrinterModeEnum.DRIVE.getCode(), PrinterModeEnum.DRIVE.getDesc()));
                modes.add(new ComboBoxPO(PrinterModeEnum.INTERNET.getCode(), PrinterModeEnum.INTERNET.getDesc()));
                comboBoxMode.setItems(FXCollections.observableArrayList(modes));
                // 打印机启动停用
                ArrayList<ComboBoxPO> states = new ArrayList<ComboBoxPO>();
                states.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "启动"));
                states.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "停用"));
                comboBoxState.setItems(FXCollections.observableArrayList(states));
                // 是否开启钱箱
                ArrayList<ComboBoxPO> isCashBoxs = new ArrayList<ComboBoxPO>();
                isCashBoxs.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "不使用"));
                isCashBoxs.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "使用"));
                comboBoxIsCashBox.setItems(FXCollections.observableArrayList(isCashBoxs));
                // 是否打印叫号单
                ArrayList<ComboBoxPO> isCallNos = new ArrayList<ComboBoxPO>();
                isCallNos.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "否"));
                isCallNos.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "是"));
                comboBoxIsCallNo.setItems(FXCollections.observableArrayList(isCallNos));
                // 是否打印消费单
                ArrayList<ComboBoxPO> isConsumes = new ArrayList<ComboBoxPO>();
                isConsumes.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "否"));
                isConsumes.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "是"));
                comboBoxIsConsume.setItems(FXCollections.observableArrayList(isConsumes));
                // 打印次数
                ArrayList<ComboBoxPO> timesPrints = new ArrayList<ComboBoxPO>();
                // Values are the numbers 1 to 10 as strings; the edit branch parses them with
                // Integer.parseInt to compare with the stored copy count.
                timesPrints.add(new ComboBoxPO("1", "一式一份"));
                timesPrints.add(new ComboBoxPO("2", "一式两份"));
                timesPrints.add(new ComboBoxPO("3", "一式三份"));
                timesPrints.add(new ComboBoxPO("4", "一式四份"));
                timesPrints.add(new ComboBoxPO("5", "一式五份"));
                timesPrints.add(new ComboBoxPO("6", "一式六份"));
                timesPrints.add(new ComboBoxPO("7", "一式七份"));
                timesPrints.add(new ComboBoxPO("8", "一式八份"));
                timesPrints.add(new ComboBoxPO("9", "一式九份"));
                timesPrints.add(new ComboBoxPO("10", "一式十份"));
                comboBoxTimesPrint.setItems(FXCollections.observableArrayList(timesPrints));
                // 充值打印次数
                ArrayList<ComboBoxPO> timesRecharges = new ArrayList<ComboBoxPO>();
                // Recharge receipts allow only 1 to 5 copies.
                timesRecharges.add(new ComboBoxPO("1", "一式一份"));
                timesRecharges.add(new ComboBoxPO("2", "一式两份"));
                timesRecharges.add(new ComboBoxPO("3", "一式三份"));
                timesRecharges.add(new ComboBoxPO("4", "一式四份"));
                timesRecharges.add(new ComboBoxPO("5", "一式五份"));
                comboBoxTimesRecharge.setItems(FXCollections.observableArrayList(timesRecharges));
                // 打印机模板
                ArrayList<ComboBoxPO> templates = new ArrayList<ComboBoxPO>();
                templates.add(new ComboBoxPO(PrinterTemplateEnum.C_80.getCode(), PrinterTemplateEnum.C_80.getDesc()));
                templates.add(new ComboBoxPO(PrinterTemplateEnum.C_76.getCode(), PrinterTemplateEnum.C_76.getDesc()));
                templates.add(new ComboBoxPO(PrinterTemplateEnum.C_58.getCode(), PrinterTemplateEnum.C_58.getDesc()));
                comboBoxTemplate.setItems(FXCollections.observableArrayList(templates));

                // In edit mode each box selects the item whose value equals the stored field. If
                // no item matches, that box keeps no selection.
                if (isEdit) {
                    for (ComboBoxPO comboBoxPO : modes) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getMode())) {
                            comboBoxMode.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : states) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getStatus())) {
                            comboBoxState.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : isCashBoxs) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsUseDrawer())) {
                            comboBoxIsCashBox.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : isCallNos) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsPrintCallNo())) {
                            comboBoxIsCallNo.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : isConsumes) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsPrintCardHis())) {
                            comboBoxIsConsume.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : timesPrints) {
                        // Counts are compared as numbers. For example a stored print count of 3
                        // selects the item "3" ("一式三份").
                        if (Integer.parseInt(comboBoxPO.getValue()) == printer.getPrintTimes()) {
                            comboBoxTimesPrint.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    for (ComboBoxPO comboBoxPO : timesRecharges) {
                        if (Integer.parseInt(comboBoxPO.getValue()) == printer.getPrintTimesRecharge()) {
                            comboBoxTimesRecharge.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    // Selecting the template fires the template listener and loads default
                    // margins; the driver-mode branch just below then writes the stored margins
                    // over them, so saved values win.
                    for (ComboBoxPO comboBoxPO : templates) {
                        if (StringUtils.equals(comboBoxPO.getValue(), printer.getTemplate())) {
                            comboBoxTemplate.getSelectionModel().select(comboBoxPO);
                            break;
                        }
                    }
                    // 打印机名称
                    textName.setText(printer.getName());
                    // 上下左右边距
                    if (StringUtils.equals(printer.getMode(), PrinterModeEnum.DRIVE.getCode())) {
                        textMarginUp.setText(printer.getMarginUp().toString());
                        textMarginDown.setText(printer.getMarginDown().toString());
                        textMarginLeft.setText(printer.getMarginLeft().toString());
                        textMarginRight.setText(printer.getMarginRight().toString());
                    } else {
                        textInternet.setText(printer.getNetPrintIp());
                    }

                    // The cash-box IP is filled only when the drawer is in use, matching handleOk,
                    // which sends an empty IP otherwise.
                    if (StringUtils.equals(printer.getIsUseDrawer(), TrueFalseEnum.TRUE.getCode())) {
                        // 钱箱IP
                        textIP.setText(printer.getIp());
                    }

                    if(StringUtils.isNotEmpty(printer.getTitle())) {
                        textTitle.setText(printer.getTitle());
                    }
                    if(StringUtils.isNotEmpty(printer.getNotes())) {
                        textNotes.setText(printer.getNotes());
                    }

                    // 脚注显示
                    if(StringUtils.isNotEmpty(printer.getFootNote())) {
                        // The footnote is parsed as a JSON array of objects with keys footNote1 to
                        // footNote5. Each element's non-empty values are written to the matching
                        // fields, so a later element overwrites an earlier one; for example
                        // [{"footNote1":"A"},{"footNote1":"B"}] leaves "B". Parse errors are
                        // printed and the fields stay empty.
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            List<LinkedHashMap<String, Object>> footNote = mapper.readValue(printer.getFootNote(), List.class);
                            for(int i=0; i<footNote.size(); i++) {
                                Map<String, Object> map = footNote.get(i);
                                if(StringUtils.isNotEmpty(map.get("footNote1").toString())) {
                                    textFootNote1.setText(map.get("footNote1").toString());
                                }
                                if(StringUtils.isNotEmpty(map.get("footNote2").toString())) {
                                    textFootNote2.setText(map.get("footNote2").toString());
                                }
                                if(StringUtils.isNotEmpty(map.get("footNote3").toString())) {
                                    textFootNote3.setText(map.get("footNote3").toString());
                                }
                                if(StringUtils.isNotEmpty(map.get("footNote4").toString())) {
                                    textFootNote4.setText(map.get("footNote4").toString());
                                }
                                if(StringUtils.isNotEmpty(map.get("footNote5").toString())) {
                                    textFootNote5.setText(map.get("footNote5").toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The footer image is loaded from the stored local file path. The Image
                    // constructor reads the stream before it is closed, and load errors are only
                    // printed.
                    if(StringUtils.isNotEmpty(printer.getFootImgUrl())) {
                        textImagePath.setText(printer.getFootImgUrl());
                        File file = new File(printer.getFootImgUrl());
                        try {
                            FileInputStream is = new FileInputStream(file);
                            Image image = new Image(is);
                            is.close();
                            imageCustom.setImage(image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a new printer every box selects its first item, which fires the
                    // listeners: driver mode with margins shown, cash box not used, and the first
                    // template's margins.
                    comboBoxMode.getSelectionModel().select(0);
                    comboBoxState.getSelectionModel().select(0);
                    comboBoxIsCashBox.getSelectionModel().select(0);
                    comboBoxIsCallNo.getSelectionModel().select(0);
                    comboBoxIsConsume.getSelectionModel().select(0);
                    comboBoxTimesPrint.getSelectionModel().select(0);
                    comboBoxTimesRecharge.getSelectionModel().select(0);
                    comboBoxTemplate.getSelectionModel().select(0);
                }
            }
        });

        // The "all areas" box copies its own state to every area box.
        checkBoxAllBranchTableArea.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                for (CheckBox checkBox : checkBranchTableAreas) {
                    checkBox.setSelected(checkBoxAllBranchTableArea.isSelected());
                }
            }
        });

        // Table areas for the current branch are fetched asynchronously. Each area becomes a check
        // box whose id is the area id, and two fixed boxes for the WAIMAI and KUAICAN area types
        // use the type codes as ids, so handleOk can collect ids straight from the boxes.
        PrinterRemoteService.findBranchTableAreas(DataCacheManage.branchRestId, new ServiceSendMessageCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                final List<BranchTableArea> branchTableAreas = MapUtil.toClassList(list, BranchTableArea.class);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // 区域,包含桌台、外卖、快餐
                        for (BranchTableArea branchTableArea : branchTableAreas) {
                            CheckBox cb = new CheckBox();
                            cb.setId(branchTableArea.getAreaId());
                            cb.setText(branchTableArea.getName());
                            checkBranchTableAreas.add(cb);
                        }

                        CheckBox cbWaimai = new CheckBox();
                        cbWaimai.setId(AreaTypeEnum.WAIMAI.getCode());
                        cbWaimai.setText(AreaTypeEnum.WAIMAI.getDesc());
                        checkBranchTableAreas.add(cbWaimai);
                        CheckBox cbKuaican = new CheckBox();
                        cbKuaican.setId(AreaTypeEnum.KUAICAN.getCode());
                        cbKuaican.setText(AreaTypeEnum.KUAICAN.getDesc());
                        checkBranchTableAreas.add(cbKuaican);

                        // The boxes are added to the pane in list order: branch areas first, then
                        // the two fixed types.
                        paneBranchTableArea.getChildren().addAll(checkBranchTableAreas);

                        // Each area box recomputes the "all areas" box, which is checked only when
                        // every area box is selected; unchecking any one clears it.
                        for (final CheckBox checkBox : checkBranchTableAreas) {
                            checkBox.setOnAction(new EventHandler<ActionEvent>() {
                                @Override
                                public void handle(ActionEvent event) {
                                    boolean isSelected = true;
                                    for(CheckBox checkBox: checkBranchTableAreas) {
                                        if(!checkBox.isSelected()) {
                                            isSelected = false;
                                        }
                                    }

                                    checkBoxAllBranchTableArea.setSelected(isSelected);
                                }
                            });
                        }


                        // In edit mode each box whose id appears in the stored id list is fired
                        // once. fire() toggles it from unselected to selected and runs its action
                        // handler, so the "all areas" box is updated too. The break keeps a
                        // repeated id from toggling the same box twice.
                        if (isEdit) {
                            for (CheckBox checkBox : checkBranchTableAreas) {
                                if(printer.getTableAreaIdList() != null) {
                                    for (String areaId : printer.getTableAreaIdList()) {
                                        if(StringUtils.equals(checkBox.getId(), areaId)) {
                                            checkBox.fire();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // For a new printer, firing the "all areas" box checks it, and its
                            // handler then checks every area box.
                            checkBoxAllBranchTableArea.fire();
                        }
                    }
                });
            }
        });
    }

    @FXML
    protected void actionChooseImage(ActionEvent event) {
        // Lets the user pick a footer image. The file is checked by MIME type, its path is stored,
        // and a preview is shown.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("选择自定义图片");
        final File file = fileChooser.showOpenDialog(Main.stage);
        if(file != null) {
            Platform.runLater(() -> {
                // The registry maps the extensions png, tif, jpg, jpeg and bmp to the type
                // "image". For example photo.jpg gives "image", so the check passes, while a .txt
                // file gets the default type, whose part before "/" is not "image", so a toast is
                // shown and nothing changes.
                MimetypesFileTypeMap mtftp = new MimetypesFileTypeMap();
                mtftp.addMimeTypes("image png tif jpg jpeg bmp");
                String mimetype  = mtftp.getContentType(file);
                String type = mimetype.split("/")[0];
                if(!type.equals("image")){
                    ToastController.start("请选择图片类型!");
                    return;
                }

                // The absolute path is later sent unchanged as footImgUrl; the image itself is not
                // uploaded here.
                textImagePath.setText(file.getAbsolutePath());

                try {
                    // The stream is closed after the Image is built; read errors are printed and
                    // the preview keeps its previous image.
                    FileInputStream is = new FileInputStream(file);
                    Image image = new Image(is);
                    is.close();
                    imageCustom.setImage(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @FXML
    protected void actionChooseClear(ActionEvent event){
        // Clearing sets the path to an empty string, so the next save sends an empty footImgUrl.
        textImagePath.setText("");
        imageCustom.setImage(null);
    }

    @FXML
    protected void handleOk(ActionEvent event) {
        // An empty id goes with a new printer; in edit mode the stored printer id is sent instead.
        String printerId = "";
        if (isEdit) {
            printerId = printer.getPrinterId();
        }

        // Reads the selected value of each combo box; every box is expected to have a selection at
        // this point.
        String status = comboBoxState.getSelectionModel().getSelectedItem().getValue();
        String mode = comboBoxMode.getSelectionModel().getSelectedItem().getValue();
        String sysName = "";
        String marginUp = "0";
        String marginDown = "0";
        String marginLeft = "0";
        String marginRight = "0";
        // Fields not used by the current mode keep fixed defaults. Driver mode sends netPrintIp
        // "0". Network mode sends an empty sysName and "0" for all four margins. Margin text is
        // sent as typed, without a numeric check.
        String netPrintIp = "0";
        if(StringUtils.equals(PrinterModeEnum.DRIVE.getCode(), mode)) {
            if (comboBoxDrive.getSelectionModel().getSelectedItem() == null) {
                ToastController.start("请选择打印机驱动");
                return;
            }
            sysName = comboBoxDrive.getSelectionModel().getSelectedItem().getName();
            marginUp = textMarginUp.getText();
            marginDown = textMarginDown.getText();
            marginLeft = textMarginLeft.getText();
            marginRight = textMarginRight.getText();
        } else if(StringUtils.equals(PrinterModeEnum.INTERNET.getCode(), mode)) {
            netPrintIp = textInternet.getText();
        }
        // The name is trimmed and must be 1 to 50 characters. For example "  " trims to an empty
        // name and shows "请输入打印机名称".
        String name = textName.getText().trim();
        if (name.length() == 0) {
            ToastController.start("请输入打印机名称");
            return;
        } else if (name.length() > 50) {
            ToastController.start("打印机名称最多50位");
            return;
        }
        String isUseDrawer = comboBoxIsCashBox.getSelectionModel().getSelectedItem().getValue();
        String ip = "";
        // The cash-box IP is sent only when the drawer is in use; otherwise an empty string is
        // sent even if the field has text.
        if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), isUseDrawer)) {
            ip = textIP.getText();
        }
        // isAllArea follows the "all areas" box, but the selected area ids are still collected and
        // sent in both cases.
        String isAllArea = TrueFalseEnum.FALSE.getCode();
        if (checkBoxAllBranchTableArea.isSelected()) {
            isAllArea = TrueFalseEnum.TRUE.getCode();
        }
        List<String> tableAreaIdList = new ArrayList<String>();
        for (CheckBox checkBox : checkBranchTableAreas) {
            if (checkBox.isSelected()) {
                tableAreaIdList.add(checkBox.getId());
            }
        }
        // Saving is refused only when the "all areas" box is unchecked and no single area is
        // chosen.
        if(StringUtils.equals(isAllArea, TrueFalseEnum.FALSE.getCode()) && tableAreaIdList.isEmpty()) {
            ToastController.start("请选择打印区域");
            return;
        }
        String isPrintCallNo = comboBoxIsCallNo.getSelectionModel().getSelectedItem().getValue();
        String isPrintCardHis = comboBoxIsConsume.getSelectionModel().getSelectedItem().getValue();
        String printTimes = comboBoxTimesPrint.getSelectionModel().getSelectedItem().getValue();
        String printTimesRecharge = comboBoxTimesRecharge.getSelectionModel().getSelectedItem().getValue();
        String template = comboBoxTemplate.getSelectionModel().getSelectedItem().getValue();

        // Title and notes are trimmed and limited to 50 and 100 characters. Footnotes and the
        // image path are sent untrimmed and unchecked.
        String title = textTitle.getText().trim();
        if(title.length() > 50) {
            ToastController.start("小票标题最多50位");
            return;
        }
        String notes = textNotes.getText().trim();
        if(notes.length() > 100) {
            ToastController.start("备注最多100位");
            return;
        }
        String footNote1 = textFootNote1.getText();
        String footNote2 = textFootNote2.getText();
        String footNote3 = textFootNote3.getText();
        String footNote4 = textFootNote4.getText();
        String footNote5 = textFootNote5.getText();
        String footImgUrl = textImagePath.getText();

        // All values go to the remote service as strings in this fixed order, together with the
        // cached restaurant and branch ids; the dialog stays open until a callback arrives.
        PrinterRemoteService.saveCashPrinter(printerId, DataCacheManage.restId, DataCacheManage.branchRestId, status, mode,
                                    sysName, marginUp, marginDown, marginLeft, marginRight, netPrintIp, name, isUseDrawer, ip,
                                    isAllArea, tableAreaIdList, isPrintCallNo, isPrintCardHis, printTimes, printTimesRecharge, template,
                                    title, notes, footNote1, footNote2, footNote3, footNote4, footNote5, footImgUrl,
                                    new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> {
                    // On success the owning list is reloaded before the dialog hides and the toast
                    // shows, all on the FX thread.
                    printController.initData();
                    PrintAddCashController.this.hideModalMessage();
                    ToastController.start("收银打印机保存成功");
                });
            }

            /**
             * 出错时的回调方法
             */
            @Override
            public void onError(Object ctx, Object result) {
                // On error only a generic toast is shown; the dialog stays open with its input, so
                // the user can retry.
                Platform.runLater(() -> {
                    ToastController.start("程序异常");
                });
            }
        });
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        // Closes the dialog without saving; nothing in the owning list changes.
        hideModalMessage();
    }
}
