/*
 * Back-office page that pulls changed data from the cloud, shows each changed item as a numbered
 * UpdateDataBox, and then reloads the local cache through a modal progress dialog. start() builds
 * the page from its FXML once and afterwards only re-runs initialize on the kept instance.
 * handleUpdateAction checks demo mode and bind status, then calls the remote service. Back on the
 * FX thread it either fills the result pane and goes straight into handleCacheAction, or reports
 * that nothing changed. isStart stops a second cache load from starting while one is running; the
 * dialog's OK handler clears it and reloads every dish box.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.LoadCacheDataDialogController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.UpdateDataBox;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.UpdateDataVo;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;

public class UpdateCloudDataController extends BaseController {
	public static String TAG = "UpdateCloudDataController";
	public static String TAG_TAB = "tab_houtai_update";
	@FXML
	private BorderPane page_root;

	@FXML
	private FlowPane update_result_content;

	/**
	 * 加载页面，已加载时复用现有实例
	 */
	public static BaseController start() {

		// On reuse, initialize resets isStart, so a cache load left pending on an earlier visit
		// does not block the next one.
		if (updateCloudDataController != null) {
			updateCloudDataController.initialize();
			return updateCloudDataController;
		}

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = loader.load();

			updateCloudDataController = loader.getController();

			updateCloudDataController.setRootPane(scene);

		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a successful load this is the same controller stored in updateCloudDataController
		// above.
		return loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		isStart = false;
		System.out.println(TAG + " initialize");
	}

	@FXML
	protected void handleBackAction(MouseEvent event) {
		BaseController.mainController.tabChange(BackendController.TAG_TAB);
	}

	@FXML
	protected void handleUpdateAction(MouseEvent event) {
		if (DataCacheManage.isYanshi()) {
			ToastController.start("购买正式版本可进行云端操作!");
			return;
		}

		// Only the BIND status code lets the update go ahead; any other status is shown to the
		// user through its description.
		if (!DataCacheManage.bindStatus.equals(BindStatusEnum.BIND.getCode())) {
			ToastController.start("您的设备已" + BindStatusEnum.getDesc(DataCacheManage.bindStatus));
			return;
		}
		showLoading("正在更新数据");

		// Results from an earlier run are cleared before the request, so the pane only ever holds
		// the latest response.
		update_result_content.getChildren().clear();

		BindRemoteService.updateCloudData(new ServiceSendMessageCallBack() {
			/**
			 * 子线程调用
			 */
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				// The list is converted on the callback thread; only the UI changes below are
				// moved to the FX thread.
				List<UpdateDataVo> branchTables = MapUtil.toClassList(list, UpdateDataVo.class);

				Platform.runLater(new Runnable() {
					public void run() {
						if (branchTables != null && branchTables.size() > 0) {
							int index = 0;
							for (UpdateDataVo updateDataVo : branchTables) {
								// Numbering starts at 1, so the first changed item is shown as 1.
								index++;
								update_result_content.getChildren().add(new UpdateDataBox(index, updateDataVo.getName(),
										updateDataVo.getStatus(), updateDataVo.getCount()));
							}

							hideLoading();
							// Any change triggers a cache reload straight away; null stands in for
							// the mouse event the handler normally receives.
							handleCacheAction(null);
						} else {
							hideLoading();
							ToastController.success("云端没有数据变动，完成");
						}
					}
				});
			}

		});
	}
	
	private boolean isStart = false;
	@FXML
	protected void handleCacheAction(MouseEvent event) {
		// A new dialog is built and stored in DataCacheManage on every call, with 10 and a title
		// passed to start; the check below only decides whether it is shown.
		DataCacheManage.loadCacheDataDialogController = new LoadCacheDataDialogController().start(10, "加载基础信息", new EventClickListener() {
			
			@Override
			public void handleOk(Object actionEvent) {
				isStart = false;
				ToastController.start("更新本地缓存数据完成！");
				List<DishBox> dishBoxs = BaseController.mainController.getDishBoxs();
				if(dishBoxs!=null && dishBoxs.size()>0) {
					for(DishBox e : dishBoxs) {
                        e.reloadData();
					}
				}
			}
		});
		
		// isStart is set before the modal opens and cleared only by the OK handler or by
		// initialize, so a second click during a load gets a wait warning instead.
		if(!isStart) {
			isStart = true;
			DataCacheManage.initTableAreaCache();
			showModalMessage(DataCacheManage.loadCacheDataDialogController.getRootPane());
		}else {
			ToastController.warning("请稍后");
		}
	}
}
