/*
 * Runs the takeout ordering screen: the ordered-dish list sits on the left of page_root, and the
 * centre switches between the dish picker and the payment box. start() builds or reuses the single
 * shared controller, and refresh() or screenFit() make sure a takeout bill exists before anything
 * is shown. toPay() and toDiancai() move the same BillDishBox between its bill and ordering
 * layouts while swapping the centre node. reloadDinerBill() fetches a bill remotely and applies it
 * on the FX thread.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.CallBackListener;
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

import org.apache.commons.lang3.StringUtils;

public class TakeoutController extends BaseController {
	public static String TAG = "TakeoutController";
	public static String TAG_TAB = "tab_waimai";
	
	@FXML
	private BorderPane page_root;//主窗口
	
	private BillDishBox billDishBox = new BillDishBox();//左侧已点列表
	private DishBox dishBox = new DishBox(DishBoxTypeEnum.WAIMAI.getCode());//右侧菜品列表
	private boolean isInit = false;//是否初始化
	
	/**
	 * Reuses the shared takeoutController when one exists, so the FXML is loaded only once. If the
	 * load throws IOException, the stack trace is printed and the loader's controller is returned
	 * as is.
	 */
	public static TakeoutController start() {
		if (takeoutController != null) {
			takeoutController.refresh();
			return takeoutController;
		}
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			
			scene.getStylesheets().clear();
			// Replaces the FXML stylesheets with the theme file named by DataCacheManage.styleType
			// plus ".css".
			scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType+".css"));
			
			takeoutController = loader.<TakeoutController> getController();
			takeoutController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return loader.<TakeoutController> getController();
	}

	private PayBox payBox = null;
	
	// 初始化
	@Override
	@FXML
	public void initialize() {
	}
	
	/**
	 * On first use, creates a takeout bill. On later calls it starts a new bill only if the
	 * current one is null or has an empty billId, so a bill with an id is kept.
	 */
	public void refresh() {
		if (!isInit) {
			newBill();
			isInit = true;
		} 
		
		if (billDishBox.getDinerBill() == null || StringUtils.isEmpty(billDishBox.getDinerBill().getBillId())) {
			newBill();
		}
	}

	/**
	 * Also creates the first bill if refresh() was never called, then recounts the ordered list
	 * and lays out the dish grid again for the current size.
	 */
	@Override
	public void screenFit() {
		if (!isInit) {
			newBill();
			isInit = true;
		}
		
		billDishBox.calNum();
		
		dishBox.reLayout();
	}
	
	/**
	 * Creates the BillDishBox with a fresh WAIMAI_BILL, then binds the DishBox to it, so dishes
	 * picked on the right go into this bill.
	 */
	public void newBill() {
		billDishBox.reNew(this, BillDishBox.DIANCAI_PAGE,new DinerBill(BillTypeEnum.WAIMAI_BILL.getCode()));
		
		dishBox.reNew(this, billDishBox);
		page_root.setLeft(billDishBox);//左侧已点列表
		page_root.setCenter(dishBox);//右侧菜品列表
	}
	
	/**
	 * Unlike newBill(), resets the existing list through resetWaiMai instead of reNew, without
	 * passing this controller.
	 */
	public void reset() {
		billDishBox.resetWaiMai(BillDishBox.DIANCAI_PAGE,new DinerBill(BillTypeEnum.WAIMAI_BILL.getCode()));
		dishBox.reNew(this, billDishBox);
		page_root.setLeft(billDishBox);//左侧已点列表
		page_root.setCenter(dishBox);//右侧菜品列表
	}
	
	/**
	 * The remote result is converted to entities on the callback thread. Only the UI update and
	 * the listener, which receives null, run inside Platform.runLater.
	 */
	public void reloadDinerBill(String billId,CallBackListener callBackListener){
	
		DinnerBillRemoteService.findDinerBillByBillId(billId, new ServiceSendMessageCallBack() {
			
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Map dataMap = (Map)data;
				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						billDishBox.reLoad(TakeoutController.this, BillDishBox.DIANCAI_PAGE, dinerBill, dinerBillDishes);
						callBackListener.callBack(null);
					}
					
				});
			}
		});	
	}
	
	// 去结账
	@Override
	public void toPay() {	
		// PayBox is created lazily and reused for later payments.
		if(payBox == null){
			payBox = new PayBox(this);//结算
		}
		billDishBox.intLayout(this,BillDishBox.BILL_PAGE);
		payBox.reLoadPayBox(billDishBox.getDinerBill());
		page_root.setCenter(payBox);
	}

	// 去点菜
	@Override
	public void toDiancai() {
		billDishBox.intLayout(this,BillDishBox.DIANCAI_PAGE);
		dishBox.reLoad(this, billDishBox);
		page_root.setCenter(dishBox);
	}
	
	@Override
	public void toBack() {
		toDiancai();
	}
	
	/**
	 * Does nothing until toPay() has created the PayBox.
	 */
	@Override
	public void refreshPayBox(DinerBill bill) {
		if (payBox != null) {
			payBox.reloadData(bill);
		}
	}

	// 开台 关台
	@FXML
	protected void handlekaitaiClickAction(MouseEvent event) {	
	}

	@Override
	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	/**
	 * Replaces only the field; page_root keeps showing the old node until newBill(), reset() or a
	 * page switch sets it again.
	 */
	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}

	@Override
	public DishBox getDishBox() {
		return dishBox;
	}

	public void setDishBox(DishBox dishBox) {
		this.dishBox = dishBox;
	}

	@Override
	public PayBox getPayBox() {
		return payBox;
	}

	public void setPayBox(PayBox payBox) {
		this.payBox = payBox;
	}

}
