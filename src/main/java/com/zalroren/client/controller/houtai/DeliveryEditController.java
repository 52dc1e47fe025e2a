/*
 * Shows an outbound delivery document in a modal so that stock quantities and prices can be
 * confirmed. start stores the delivery and the owning RestKucunController in static fields, then
 * loads the FXML so initialize can fill the header labels and fetch the detail lines. Each detail
 * becomes a DeliveryDetailEditCell. handleOk reads the confirmed count and price from those cells,
 * sends them with the notes to StorageRemoteService.delivery, and on success refreshes the
 * outbound list in the owning controller. A static flag and a 30-second timer block repeated
 * submissions, and the print action saves a PNG snapshot of the document pane.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.DeliveryDetailEditCell;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.DeliveryPO;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

/**
 * ClassName: DeliveryEditController
 * 
 */
public class DeliveryEditController extends BasePopController {

    @FXML
    private Label labelNo;
    @FXML
    private Label labelApplicantName;
    @FXML
    private Label labelApplicantPhone;
    @FXML
    private Label labelCreateTime;
    @FXML
    private TextArea textNotes;
    @FXML
    private VBox boxPane;
    @FXML
    private VBox paneContent;

    /**
     * Static because start sets it before the controller exists; initialize, handleOk and the
     * print action all read it.
     */
    private static DeliveryPO _deliveryVO;

    /**
     * Receives the refreshChuku call after a successful submission.
     */
    private static RestKucunController _restKucunController;

    /**
     * Filled by the detail query in initialize. handleOk builds its request from whatever cells
     * are here when it runs.
     */
    private List<DeliveryDetailEditCell> detailCells = new ArrayList<>();

    @FXML
    private Button ok_btn;

    public static BasePopController start(RestKucunController restKucunController, DeliveryPO deliveryVO) {
        _restKucunController = restKucunController;
        _deliveryVO = deliveryVO;
        // Opening a new dialog clears the resubmission guard, even while a 30-second timer from an
        // earlier dialog is still pending.
        isDisable = false;
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(ResourceUtil.getResourceFxmlByName("DeliveryEdit"));
        try {
            fxmlLoader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return fxmlLoader.getController();
    }

    @FXML
    @Override
    public void initialize() {

        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // 拦截onMouseClicked事件
                t.consume();
            }
        });

        // 展示出入库信息
        labelNo.setText(_deliveryVO.getDeliveryNo());
        labelApplicantName.setText(_deliveryVO.getApplicantName());
        labelApplicantPhone.setText(_deliveryVO.getApplicantPhone());
        labelCreateTime.setText(_deliveryVO.getCreateTime());
        String notes = "";
        // Null notes are shown as an empty text area.
        if (_deliveryVO.getNotes() != null) {
            notes = _deliveryVO.getNotes();
        }
        textNotes.setText(notes);

        // 调用接口 -> 查询出入库 对应的详细信息
        StorageRemoteService.findDetailsByDelivery(_deliveryVO.getDeliveryId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> nettyResult, Object data) {

                // 转为DeliveryDetailPO
                List<DeliveryDetailPO> deliveryDetailPOs = MapUtil.toClassList(nettyResult, DeliveryDetailPO.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        // 展示详细信息
                        for (int i = 0; i < deliveryDetailPOs.size(); i++) {
                            DeliveryDetailPO deliveryDetailPO = deliveryDetailPOs.get(i);

                            // Row numbers are 1-based strings, in the order the service returned
                            // the details.
                            DeliveryDetailEditCell deliveryDetailCell = new DeliveryDetailEditCell(String.valueOf(i + 1), deliveryDetailPO);
                            detailCells.add(deliveryDetailCell);
                        }

                        // 加入组件
                        paneContent.getChildren().addAll(detailCells);
                    }
                });
            }
        });
    }

    /**
     * Static, so the guard is shared by every instance of this dialog in the process.
     */
    private static boolean isDisable = false;

    private void btnDisable(boolean disable) {
        ok_btn.setDisable(disable);
    }

    @FXML
    protected void handleOk(ActionEvent event) {

        // The button is disabled before the guard check, so a repeated click also leaves it
        // disabled.
        btnDisable(true);

        // A second submission within 30 seconds of the last one is ignored.
        if (isDisable) {
            return;
        }

        isDisable = true;

        // A single-thread scheduler runs once. After 30 seconds it clears the flag and re-enables
        // the button on the FX thread, whether or not the server has replied.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

        // 延迟 30 秒执行任务
        executor.schedule(() -> {
            System.out.println("30 秒时间到，任务执行。");
            isDisable = false;

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    btnDisable(false);
                }
            });

        }, 30, TimeUnit.SECONDS); // 30秒延迟
        // 已排定的任务在关闭后仍会执行，之后释放线程
        executor.shutdown();

        System.out.println("handleOk:" + DateProvider.DEFAULT.getDate());

        // 请求参数
        String deliveryId = _deliveryVO.getDeliveryId();
        String notes = textNotes.getText();

        // Each request line takes its ids, names and target from the loaded detail, and the count
        // and price from the values the user confirmed in the cell.
        List<DeliveryDetailPO> req = new ArrayList<>();

        for (DeliveryDetailEditCell cell : detailCells) {
            DeliveryDetailPO deliveryDetailPO = new DeliveryDetailPO();
            deliveryDetailPO.setDdId(cell.getDeliveryDetailPO().getDdId());
            deliveryDetailPO.setConfirmDeliveryCount(cell.getConfirmDeliveryCount());
            deliveryDetailPO.setPrice(cell.getConfirmPrice());
            deliveryDetailPO.setRmId(cell.getDeliveryDetailPO().getRmId());
            deliveryDetailPO.setMaterialName(cell.getDeliveryDetailPO().getMaterialName());
            deliveryDetailPO.setMaterialCode(cell.getDeliveryDetailPO().getMaterialCode());
            deliveryDetailPO.setToShId(cell.getDeliveryDetailPO().getToShId());
            deliveryDetailPO.setToShName(cell.getDeliveryDetailPO().getToShName());
            req.add(deliveryDetailPO);
        }

        // 调用接口 -> 确认出库
        StorageRemoteService.delivery(deliveryId, null, notes, req, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> nettyResult, Object data) {

                // On success the owning list is refreshed, the modal is closed and the button is
                // re-enabled. Without a success reply, the button comes back only when the timer
                // fires.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        // 刷新库存列表
                        _restKucunController.refreshChuku();
                        hideModalMessage();
                        btnDisable(false);
                    }
                });
            }
        });
    }

    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();

    }

    /**
     * 将出库单截图保存为PNG文件
     * 
     * @param event
     */
    @FXML
    protected void handlePrintSonghuoAction(MouseEvent event) {

        // 截取当前Box
        WritableImage image = boxPane.snapshot(new SnapshotParameters(), null);

        // 生成一个 FileChooser 对象
        FileChooser fileChooser = new FileChooser();

        // 设置标题和默认文件夹
        fileChooser.setTitle("选择保存出库单地址");
        // The chooser opens in the install directory, with the delivery number plus _edit.png as
        // the suggested file name.
        fileChooser.setInitialDirectory(new File(ResourceUtil.getInstallPath()));
        fileChooser.setInitialFileName(_deliveryVO.getDeliveryNo() + "_edit.png");

        // 显示保存对话框
        File file = fileChooser.showSaveDialog(Main.stage);

        // A cancelled save dialog returns null and nothing is written. Otherwise the snapshot is
        // converted to a BufferedImage and written as PNG.
        if (file != null) {
            try {
                ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", file);
            } catch (IOException ex) {
                Alert alert = new Alert(Alert.AlertType.ERROR, "保存出库单失败：" + ex.getMessage());
                alert.initOwner(Main.stage);
                alert.showAndWait();
            }
        }
    }
}
