/*
 * Shows an editable stock-in document in a popup and submits the confirmed quantities and prices.
 * start stores the parent RestKucunController and the StoragePO in static fields, then loads the
 * StorageEdit FXML. During that load, initialize reads those fields to fill the header labels and
 * asks StorageRemoteService for the detail rows, building one StorageDetailEditCell per row on the
 * FX thread. handleOk turns the cells into a request; on success the parent list refreshes and the
 * popup closes. A static flag blocks resubmission for 30 seconds, and the print handler saves a
 * PNG snapshot of boxPane.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.StorageDetailEditCell;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.StorageDetailPO;
import com.zalroren.service.pojo.StoragePO;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

/**
 * <p>
 * description:入库单编辑
 *
 */
public class StorageEditController extends BasePopController{

	@FXML
    private Label labelNo;
	@FXML
    private Label labelManagerName;
	@FXML
    private Label labelManagerPhone;
	@FXML
    private Label labelCreateTime;
	@FXML
    private TextArea textNotes;
	@FXML
    private VBox boxPane;
	@FXML
	private VBox paneContent;
	@FXML
	private HBox dayin_btn;
	@FXML
	private Button ok_btn;
	/**
	 * These are static so that initialize, which the FXML loader runs inside start, can read the
	 * values start stored just before load; every start call overwrites them.
	 */
	private static RestKucunController _restKucunController;
	private static StoragePO _storageVO;
	
	/**
	 * Filled by the detail-load callback in initialize and read by handleOk, with one cell per
	 * detail row in the order the server returned them.
	 */
	private List<StorageDetailEditCell> detailCells = new ArrayList<>();

    /**
     * Resets isDisable so a new popup is not blocked by an earlier popup's 30-second window. If
     * loading fails, the stack trace is printed and the main modal is hidden, and the loader's
     * controller is still returned.
     */
    public static BasePopController start(RestKucunController restKucunController, StoragePO storageVO) {
    	_restKucunController = restKucunController;
    	_storageVO = storageVO;
    	isDisable = false;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("StorageEdit"));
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
        // Consumes clicks on the root pane so they stop bubbling to parent nodes behind the popup.
        this.getRootPane().setOnMouseClicked( new EventHandler<MouseEvent>(){
            public void handle(MouseEvent event) {
                //Consuming event
                event.consume();
            }
        });
        labelNo.setText(_storageVO.getStorageNo());
        labelManagerName.setText(_storageVO.getManagerName());
        labelManagerPhone.setText(_storageVO.getManagerPhone());
        labelCreateTime.setText(_storageVO.getCreateTime());
        // Notes fall back to an empty string when the document has none, so the text area is never
        // given null.
        String notes = "";
        if(_storageVO.getNotes() != null){
        	notes = _storageVO.getNotes();
        }
        textNotes.setText(notes);
        
        
		// The callback converts the raw list to StorageDetailPO objects in its own thread and
		// defers node creation to Platform.runLater. Cells are numbered from 1, so the third row
		// is labelled "3".
		StorageRemoteService.findDetailsByStorage(_storageVO.getStorageId(), new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<StorageDetailPO> storageDetailPOs = MapUtil.toClassList(list, StorageDetailPO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						for(int i=0; i<storageDetailPOs.size(); i++){
							StorageDetailPO storageDetailPO =  storageDetailPOs.get(i);
							StorageDetailEditCell	detailEditCell = new StorageDetailEditCell(String.valueOf(i+1),storageDetailPO);
							detailCells.add(detailEditCell);
						}
						paneContent.getChildren().addAll(detailCells);
					}
				});
			}
		});
    }
    
    /**
     * Static, so it is shared by every instance; it stays true for 30 seconds after a submission
     * starts.
     */
    private static boolean isDisable = false;
    @FXML
    protected void handleOk(ActionEvent event) {
    	// The button is disabled before the flag is checked, so a click during the lockout also
    	// leaves it disabled until the timer or the success callback enables it again.
    	ok_btn.setDisable(true);
    	//30秒内只提交一次，避免连点
    	if(isDisable){
    		return;
    	}
    	isDisable = true;
    	// A one-thread scheduler clears the flag after 30 seconds and re-enables the button on the
    	// FX thread, whether or not the server has answered. A click at 0 s and another at 31 s
    	// therefore both submit.
    	ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.schedule(() -> {
            System.out.println("30 秒时间到，任务执行。");
            isDisable = false;
            Platform.runLater(new Runnable() {
            	@Override
            	public void run() {
            		ok_btn.setDisable(false);
            	}
            });
        }, 30, TimeUnit.SECONDS);
        executor.shutdown();
        
    	String storageId = _storageVO.getStorageId();
    	String notes = textNotes.getText();
    	// Builds new StorageDetailPO objects instead of sending the loaded ones. Only the
    	// user-edited count and price come from the cell's editors; the ids, material fields and
    	// source shop and supplier fields are copied from the row loaded in initialize.
    	List<StorageDetailPO> req = new ArrayList<>();
    	for(StorageDetailEditCell cell : detailCells) {
    		StorageDetailPO storageDetailPO = new StorageDetailPO();
    		storageDetailPO.setSdId(cell.getStorageDetailPO().getSdId());
    		//入库数量
    		storageDetailPO.setConfirmStorageCount(cell.getConfirmStorageCount());
    		storageDetailPO.setRmId(cell.getStorageDetailPO().getRmId());
    		storageDetailPO.setMaterialName(cell.getStorageDetailPO().getMaterialName());
    		storageDetailPO.setMaterialCode(cell.getStorageDetailPO().getMaterialCode());
    		//单价
    		storageDetailPO.setPrice(cell.getConfirmPrice());
    		storageDetailPO.setFromShId(cell.getStorageDetailPO().getFromShId());
    		storageDetailPO.setFromShName(cell.getStorageDetailPO().getFromShName());
    		storageDetailPO.setFromSupplierId(cell.getStorageDetailPO().getFromSupplierId());
    		storageDetailPO.setFromSupplierName(cell.getStorageDetailPO().getFromSupplierName());
    		
    		req.add(storageDetailPO);
    	}
		// On success, the parent reloads its stock-in list on the FX thread, the popup is hidden
		// and the button is enabled again.
		StorageRemoteService.storage(storageId,notes,req, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						_restKucunController.refreshRuku();
						hideModalMessage();
						ok_btn.setDisable(false);
					}
				});
			}
		});
    }
    
    @FXML
    protected void handleCancel(ActionEvent event) {
        hideModalMessage();
    }
    
    @FXML
    protected void handlePrintSonghuoAction(MouseEvent event) {
        // The snapshot is taken before the dialog opens, so it captures boxPane as it is shown at
        // the click. The default file is the document number plus _edit.png in the install
        // directory, and a cancelled dialog returns null, so nothing is written.
        WritableImage image = boxPane.snapshot(new SnapshotParameters(), null);
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("选择保存入库单地址");
        fileChooser.setInitialDirectory(new File(ResourceUtil.getInstallPath()));
        fileChooser.setInitialFileName(_storageVO.getStorageNo() + "_edit.png");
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
