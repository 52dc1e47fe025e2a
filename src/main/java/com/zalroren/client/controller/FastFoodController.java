/*
 * Drives a screen that shows a bill panel on the left and, in the centre of one BorderPane, either
 * a dish picker or a payment panel. start() loads the view from FXML once, applies the stylesheet
 * for the current style type and reuses that instance afterwards. initLayout runs only once,
 * guarded by isInit. toPay and toDiancai swap the centre node and switch the bill panel's mode.
 * reloadDinerBill fetches a bill remotely and applies it on the FX thread.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishBoxTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

public class FastFoodController extends BaseController{

	public static String TAG = "FastFoodController";

	public static String TAG_TAB = "tab_kuaican";
	
	@FXML
	private BorderPane page_root;
	
	private BillDishBox billDishBox = new BillDishBox();
	
	private DishBox dishBox = new DishBox(DishBoxTypeEnum.KUAICAN.getCode());
	
	private PayBox payBox = null;
	
	private boolean isInit = false;
	
	/**
	 * On later calls this returns the cached instance after refresh(), which does nothing once the
	 * layout exists. The first call loads the FXML, replaces the root's stylesheets with the one
	 * named after DataCacheManage.styleType, and caches the controller. If load throws, the trace
	 * is printed and the method returns whatever controller the loader holds.
	 */
	public static FastFoodController start() {
		if (fastFoodController != null) {
			fastFoodController.refresh();
			return fastFoodController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane)loader.load();
			scene.getStylesheets().clear();
			scene.getStylesheets().add(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
			fastFoodController = ((FastFoodController)loader.getController());
			fastFoodController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ((FastFoodController)loader.getController());
	}
	
	/**
	 * isInit stops repeated start() calls from rebuilding the panels. initialize() and screenFit()
	 * reach initLayout through the same flag, so whichever runs first builds the layout.
	 */
	public void refresh() {
		if (!isInit) {
			initLayout();
			isInit = true;
		}
	}
	
	public void initLayout() {
		// Starts a fresh bill of the KUAICAN type in DIANCAI_PAGE mode. dishBox is then linked to
		// billDishBox so that dishes picked in the centre land on that bill.
		billDishBox.reNew(this, BillDishBox.DIANCAI_PAGE, new DinerBill(BillTypeEnum.KUAICAN_BILL.getCode()));
		dishBox.reNew(this, billDishBox);
		page_root.setLeft(billDishBox);
		page_root.setCenter(dishBox);
	}
	
	@Override
	@FXML
	public void initialize() {
		refresh();
	}
	
	@Override
	public void screenFit() {
		System.out.println(TAG + "-screenFit");
		if (!isInit) {
			initLayout();
			isInit = true;
		}
		// Sizes are recomputed on every call. payBox exists only after the first toPay(), which is
		// why it is null-checked.
		billDishBox.calNum();
		dishBox.reLayout();
		if (payBox != null) {
			payBox.screenFit();
		}
	}
	
	public void reloadDinerBill(String billId, CallBackListener callBackListener) {
		// The reply is handled off the FX thread, where the map and list are converted to
		// entities. The bill panel update and the caller's callback are then queued together on
		// the FX thread, so callBackListener runs only after the reloaded bill is shown.
		DinnerBillRemoteService.findDinerBillByBillId(billId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Map dataMap = ((Map)data);
				DinerBill dinerBill = MapUtil.mapToBean(dataMap,DinerBill.class);
				List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				Platform.runLater(()->{
					billDishBox.reLoad(FastFoodController.this, BillDishBox.DIANCAI_PAGE, dinerBill, dinerBillDishes);
					callBackListener.callBack(null);
				});
			}
		});
	}
	
	@Override
	public void toPay() {
		// The pay panel is created lazily on first use and then reused. Each call switches the
		// bill panel to BILL_PAGE and loads the current bill into payBox before putting it in the
		// centre.
		if (payBox == null) {
			payBox = new PayBox(this);
		}
		billDishBox.intLayout(this, BillDishBox.BILL_PAGE);
		payBox.reLoadPayBox(billDishBox.getDinerBill());
		page_root.setCenter(payBox);
	}
	
	@Override
	public void toDiancai() {
		// Reverses toPay(): the bill panel goes back to DIANCAI_PAGE mode and the dish picker is
		// reloaded against it before it replaces the pay panel.
		billDishBox.intLayout(this, BillDishBox.DIANCAI_PAGE);
		dishBox.reLoad(this, billDishBox);
		page_root.setCenter(dishBox);
	}
	
	public void toBack() {
		toDiancai();
	}
	
	@Override
	public void refreshPayBox(DinerBill dinerBill) {
		// This has no effect until toPay() has created payBox.
		if (payBox != null) {
			payBox.reloadData(dinerBill);
		}
	};

	@FXML
	protected void handlekaitaiClickAction(MouseEvent event) {
		showModalMessage(ConfirmController.start("asd", "123123", new EventClickListener() {
			@Override
			public void handleOk(Object actionevent) {
			}
		}).getRootPane());
	}
	
	@FXML
	protected void handleSuopingAction(MouseEvent event) {
		showModalMessage(ConfirmController.start("asd", "123123", new EventClickListener() {
			@Override
			public void handleOk(Object actionevent) {
			}
		}).getRootPane());
	}
	
	@FXML
	protected void handleDiancanAction(MouseEvent event) {
		System.out.println("跳转到点餐页面");
	}
	
	public DishBox getDishBox() {
		return dishBox;
	}

	public void setDishBox(DishBox dishBox) {
		this.dishBox = dishBox;
	}

	public PayBox getPayBox() {
		return payBox;
	}

	public void setPayBox(PayBox payBox) {
		this.payBox = payBox;
	}
	
	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}
}
