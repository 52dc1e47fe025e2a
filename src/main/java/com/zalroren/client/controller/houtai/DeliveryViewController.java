/*
 * Shows a read-only pop-up preview of one delivery or outbound order and can save that preview as
 * a PNG image. start stores the order in a static field and then loads the DeliveryView FXML. The
 * loader calls initialize during loading, so the field must already be set when it runs.
 * initialize fills the header labels straight away and asks StorageRemoteService for the order's
 * detail lines. The lines arrive in a callback and become StorageDeliveryDetailCell rows on the
 * JavaFX thread.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.custom.StorageDeliveryDetailCell;
import com.zalroren.libUtil.common.StorageOutStateEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.DeliveryPO;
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
 * 预览送货单、出库单
 */
public class DeliveryViewController extends BasePopController {

	@FXML
	private Label labelState;
	@FXML
	private Label labelNo;
	@FXML
	private Label labelApplicantName;
	@FXML
	private Label labelApplicantPhone;
	@FXML
	private Label labelDeliveryTime;
	@FXML
	private Label labelCreateTime;
	@FXML
	private Label labelDeliveryNotes;
	@FXML
	private Label labelCustomer;
	@FXML
	private Label labelType;
	@FXML
	private VBox boxPane;

	@FXML
	private VBox paneContent;	
	
	/**
	 * The order being shown, shared by every instance. It is static because initialize runs inside
	 * loader.load(), before the caller could pass anything to the new controller; the PNG file
	 * name also reads it later.
	 */
	private static DeliveryPO _deliveryVO;
	
	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}
	
	/**
	 * 静态方法调用
	 * @param deliveryVO
	 * @return
	 */
	public static BasePopController start(DeliveryPO deliveryVO) {
		// This must come before loader.load(), because loading calls initialize, which reads
		// _deliveryVO at once.
		_deliveryVO = deliveryVO;
		FXMLLoader loader = new FXMLLoader();		
		loader.setLocation(ResourceUtil.getResourceFxmlByName("DeliveryView"));
		
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// If loading fails, the main modal message is hidden and the loader's controller is
			// still returned below.
			Main.hideModalMessage();
		}		
		return (BasePopController) loader.getController();
	}
	
	@Override
	@FXML
	public void initialize() {
		
		// 拦截所有鼠标事件
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent t) {
				// Consuming the click stops it from bubbling up to the nodes beneath this pop-up;
				// only click events are stopped, not other mouse events.
				t.consume();
			}
		});
		
		// 初始化标题值
		labelState.setText(StorageOutStateEnum.getDesc(_deliveryVO.getState()));
		labelNo.setText(_deliveryVO.getDeliveryNo());
		// 申请人姓名
		labelApplicantName.setText(_deliveryVO.getApplicantName());
		// 联系电话
		labelApplicantPhone.setText(_deliveryVO.getApplicantPhone());
		// 送货时间
		labelDeliveryTime.setText(_deliveryVO.getDeliveryTime());
		// 创建时间
		labelCreateTime.setText(_deliveryVO.getCreateTime());
		// 送货备注
		labelDeliveryNotes.setText(_deliveryVO.getNotes());
		//送货类型
		labelType.setText(_deliveryVO.getDeliveryTypeDesc());
		//客户
		labelCustomer.setText(_deliveryVO.getCustomerName());
		
		// The detail lines load asynchronously by delivery id, so the header shows first and the
		// table fills in when onSuccess runs.
		StorageRemoteService.findDetailsByDelivery(_deliveryVO.getDeliveryId(), 
				new ServiceSendMessageCallBack() {
				@Override
					public void onSuccess(Object ctx, Object result,
							List<?> list, Object data) {
						// The untyped result list is mapped to DeliveryDetailPO objects in the
						// callback, before the work is passed to the UI thread.
						final List<DeliveryDetailPO> deliveryDetailPOs = 
								MapUtil.toClassList(list, DeliveryDetailPO.class);
							// Nodes in the shown scene may only be changed on the JavaFX
							// application thread.
							Platform.runLater(new Runnable(){
								public void run() {
									List<StorageDeliveryDetailCell> detailCells = new ArrayList<StorageDeliveryDetailCell>();
									for(int i=0; i< deliveryDetailPOs.size(); i++) {
										DeliveryDetailPO deliveryDetailPO = deliveryDetailPOs.get(i);
										List<String> strs = new ArrayList<String>();
										// Row numbers start at 1, so the detail at i = 2 shows
										// "3".
										strs.add(String.valueOf(i+1));
										strs.add(deliveryDetailPO.getMaterialName());
										strs.add(deliveryDetailPO.getMaterialCode());
										strs.add(deliveryDetailPO.getUnitName());
										// A null price or count is shown as BigDecimal.ZERO, "0",
										// so every row always has seven strings in a fixed order:
										// number, name, code, unit, price, count before delivery,
										// confirmed count.
										if(null != deliveryDetailPO.getPrice())
											strs.add(deliveryDetailPO.getPrice().toString());
										else
											strs.add(BigDecimal.ZERO.toString());
										
										if(null != deliveryDetailPO.getBeforeDeliveryCount())
											strs.add(deliveryDetailPO.getBeforeDeliveryCount().toString());
										else
											strs.add(BigDecimal.ZERO.toString());
										
										if(null != deliveryDetailPO.getConfirmDeliveryCount())
											strs.add(deliveryDetailPO.getConfirmDeliveryCount().toString());
										else
											strs.add(BigDecimal.ZERO.toString());
										
										StorageDeliveryDetailCell deliveryDetailCell = new StorageDeliveryDetailCell(strs); 
										detailCells.add(deliveryDetailCell);
									}
									// The rows are built first and then appended together after
									// any children paneContent already has.
									paneContent.getChildren().addAll(detailCells);
								}
							});
				}
			});
	}
	
	
	@FXML
	protected void handlePrintSonghuoAction(MouseEvent event) {
		// The image is taken before the dialog opens, so it captures the preview as it is rendered
		// at the moment of the click.
		WritableImage image = boxPane.snapshot(new SnapshotParameters(),null);
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("选择保存出库单地址");
		fileChooser.setInitialDirectory(new File(ResourceUtil.getInstallPath()));
		// The suggested name is the delivery number plus a suffix: delivery number D001 gives
		// D001_view.png.
		fileChooser.setInitialFileName(_deliveryVO.getDeliveryNo() + "_view.png");
		File file = fileChooser.showSaveDialog(Main.stage);
			
				
		// showSaveDialog returns null when the user cancels, and then nothing is written.
		if (file != null) {
			try {
				ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", file);
			} catch (IOException e) {
				e.printStackTrace();
				Alert alert = new Alert(Alert.AlertType.ERROR, "保存图片失败：" + file.getAbsolutePath());
				alert.initOwner(Main.stage);
				alert.showAndWait();
			}
		}
		
	}
		
	 

}
