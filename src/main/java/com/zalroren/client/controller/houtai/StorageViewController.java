/*
 * Shows a read-only stock-in document in a popup. start stores the StoragePO in a static field and
 * loads the StorageView FXML. initialize fills the header labels, including the state text looked
 * up in StorageInStateEnum, then fetches the detail rows from StorageRemoteService. Each row
 * becomes a StorageDeliveryDetailCell built from a list of display strings and added on the FX
 * thread. Cancel hides the popup, and the print handler saves a PNG snapshot of boxPane.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.StorageDeliveryDetailCell;
import com.zalroren.libUtil.common.StorageInStateEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.StorageDetailPO;
import com.zalroren.service.pojo.StoragePO;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

/**
 * <p>
 * description:入库单查看
 *
 */
public class StorageViewController extends BasePopController{
	@FXML
    private Label labelState;
	@FXML
    private Label labelNo;
	@FXML
    private Label labelManagerName;
	@FXML
    private Label labelManagerPhone;
	@FXML
    private Label labelStorageTime;
	@FXML
    private Label labelCreateTime;
	@FXML
	private Label labelStorageNotes;
	@FXML
    private VBox boxPane;
	@FXML
	private VBox paneContent;
	
	/**
	 * Static because initialize runs during the load inside start and has no other way to receive
	 * the document; each start call replaces it.
	 */
	private static StoragePO _storageVO;
	

	@FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
    /**
     * Unlike the edit popup, there is no submission lock to reset here. On a load failure the
     * stack trace is printed and the main modal is hidden before the loader's controller is
     * returned.
     */
    public static BasePopController start(StoragePO storageVO) {
    	_storageVO = storageVO;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("StorageView"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return loader.getController();
    }
    
    @Override
    @FXML
    public void initialize() {
        // Consumes clicks on the root so they stop bubbling to parent nodes.
        this.getRootPane().setOnMouseClicked( new EventHandler<MouseEvent>(){
            public void handle(MouseEvent event) {
                //Consuming event
                event.consume();
            }
        });
        labelState.setText(StorageInStateEnum.getDesc(_storageVO.getState()));
        labelNo.setText(_storageVO.getStorageNo());
        labelManagerName.setText(_storageVO.getManagerName());
        labelManagerPhone.setText(_storageVO.getManagerPhone());
        labelStorageTime.setText( _storageVO.getStorageTime());
        labelCreateTime.setText(_storageVO.getCreateTime());
        labelStorageNotes.setText(_storageVO.getNotes());
        
        
		// The callback converts the list in its own thread; the cells are built inside
		// Platform.runLater because they are added to the live scene.
		StorageRemoteService.findDetailsByStorage(_storageVO.getStorageId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<StorageDetailPO> storageDetailPOs = MapUtil.toClassList(list, StorageDetailPO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<StorageDeliveryDetailCell> detailCells = new ArrayList<>();
						for(int i=0; i<storageDetailPOs.size(); i++){
							StorageDetailPO storageDetailPO =  storageDetailPOs.get(i);
							// The strings are added in a fixed order: sequence number, material
							// name, code, unit, price, count before stock-in and confirmed count.
							// A missing numeric value is shown as BigDecimal zero, so a row with
							// no price displays "0".
							List<String> strs = new ArrayList<>();
							strs.add(String.valueOf(i+1));
							strs.add(storageDetailPO.getMaterialName());
							strs.add(storageDetailPO.getMaterialCode());
							strs.add(storageDetailPO.getUnitName());
							if(storageDetailPO.getPrice() != null){
								strs.add(storageDetailPO.getPrice().toString());
							}else{
								strs.add(BigDecimal.ZERO.toString());
							}
							if(storageDetailPO.getBeforeStorageCount() != null){
								strs.add(storageDetailPO.getBeforeStorageCount().toString());
							}else{
								strs.add(BigDecimal.ZERO.toString());
							}
							if(storageDetailPO.getConfirmStorageCount() != null){
								strs.add(storageDetailPO.getConfirmStorageCount().toString());
							}else{
								strs.add(BigDecimal.ZERO.toString());
							}
							StorageDeliveryDetailCell detailCell = new StorageDeliveryDetailCell(strs);
							detailCells.add(detailCell);
						}
						paneContent.getChildren().addAll(detailCells);
					}
				});
			}
		});
    }


    @FXML
    protected void handlePrintSonghuoAction(MouseEvent event) {
        // The default file name is the document number plus _view.png in the install directory; if
        // the dialog is cancelled, file is null and nothing is written.
        WritableImage image = boxPane.snapshot(new SnapshotParameters(), null);
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("选择保存入库单地址");
        fileChooser.setInitialDirectory(new File(ResourceUtil.getInstallPath()));
        fileChooser.setInitialFileName(_storageVO.getStorageNo() + "_view.png");
        File file = fileChooser.showSaveDialog(Main.stage);
        if (file != null) {
          try {
            ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", file);
          } catch (IOException e) {
            e.printStackTrace();
            Alert alert = new Alert(Alert.AlertType.ERROR, "保存入库单失败：" + e.getMessage());
            alert.initOwner(Main.stage);
            alert.showAndWait();
          }
        }
    }

}
