/*
 * Drives the bill page. A BillDishBox on the left shows the current bill's dishes, while the
 * centre swaps among the bill list (BillBox), a PayBox for checkout and a DishBox for ordering.
 * The controller is a cached static instance: start() loads the FXML and theme stylesheet once,
 * and later calls rebuild the layout through refresh(). The pay box is created on the first toPay
 * and reused after that.
 */
package com.zalroren.client.controller;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.BillBox;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.PayBox;
import com.zalroren.entity.DinerBill;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishBoxTypeEnum;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 账单控制器
 *
 */
public class BillController extends BaseController {
	public static String TAG = "BillController";
	public static String TAG_TAB = "tab_zhangdan";
	private BaseController parentController;
	@FXML
	private BorderPane page_root;
	@FXML
	private VBox bill_diner_row_area;

	private BillDishBox billDishBox = new BillDishBox();
	private BillBox billBox;

	public static BillController start() {
		if (billController != null) {
			billController.refresh();
			return billController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			// The stylesheets from the FXML are cleared so that only the theme file, named
			// styleType plus ".css", applies.
			scene.getStylesheets().clear();
			scene.getStylesheets().addAll(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));// 加载css样式
			billController = (BillController) loader.getController();
			billController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return (BillController) loader.getController();
	}

	private PayBox payBox = null;

	/**
	 * 初始化控制器
	 */
	@Override
	@FXML
	public void initialize() {
	}

	/**
	 * 点击 刷新支付盒子
	 */
	@Override
	public void refreshPayBox(DinerBill dinerBill) {
		if (payBox != null) {
			payBox.reloadData(dinerBill);
		}
	}
	
	/**
	 * 根据 帐单id 刷新支付盒子
	 */
	public void refreshPayBoxByBillId(String billId) {
		if (payBox != null) {
			DinerBill dinerBill = payBox.getDinerBill();
			// Reloads only when the pay box is showing the bill with this id; any other id leaves
			// it untouched. billId must be non-null because equals is called on it.
			if (billId.equals(dinerBill.getBillId())) {
				dinerBill.setBillId(billId);
				payBox.reloadData(dinerBill);
			}
		}
	}

	/**
	 * 初始化页面  账单控制器
	 */
	public void refresh() {
		initLayout();
	}

	/**
	 * 初始化账单 右边盒子和左边商品列表
	 */
	public void initLayout() {
		// Each call resets the left box to a new normal-type bill, dropping any earlier selection.
		// The BillBox is built once and only refreshed on later calls.
		billDishBox.reNew(this, BillDishBox.BILL_PAGE, new DinerBill(BillTypeEnum.NORMAL_BILL.getCode()));
		page_root.setLeft(billDishBox);
		if (this.billBox != null) {
			page_root.setCenter(billBox);
			billBox.refresh();
		} else {
			this.billBox = new BillBox(this, billDishBox);
			page_root.setCenter(billBox);
			billBox.init();
		}
	}

	/**
	 * 屏幕比例适配
	 */
	public void screenFit() {
		System.out.println(TAG + "screenFit");
		if (billBox != null) {
			billBox.screenFit();
		}
		if (payBox != null) {
			payBox.screenFit();
		}
	}

	/**
	 * 去 结账 界面
	 */
	public void toPay() {
		if(payBox==null){
			payBox=new PayBox(this);
		}
		// The pay box is filled with the bill currently held by the left dish box, so the
		// left-side selection decides what gets paid.
		payBox.refresh(billDishBox.getDinerBill());
		page_root.setCenter(payBox);
	}

	/**
	 * 按账单类型切换到对应的点菜盒子
	 */
	public void toDiancai() {
		DishBox dishBox = null;
		// A new DishBox is made on every call. A bill type matching none of the three codes leaves
		// dishBox null, and setCenter(null) then empties the centre.
		if (StringUtils.equals(billDishBox.getDinerBill().getBillType(), BillTypeEnum.NORMAL_BILL.getCode())) {
			dishBox = new DishBox(DishBoxTypeEnum.NORMAL.getCode());
		} else if (StringUtils.equals(billDishBox.getDinerBill().getBillType(), BillTypeEnum.KUAICAN_BILL.getCode())) {
			dishBox = new DishBox(DishBoxTypeEnum.KUAICAN.getCode());
		} else if (StringUtils.equals(billDishBox.getDinerBill().getBillType(), BillTypeEnum.WAIMAI_BILL.getCode())) {
			dishBox = new DishBox(DishBoxTypeEnum.WAIMAI.getCode());
		}

		page_root.setCenter(dishBox);
	}

	/**
	 * 去 账单界面
	 */
	public void toBack() {
		page_root.setCenter(this.billBox);
	}

	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	/**
	 * 切回账单盒子，并按账单类型筛选
	 */
	public void billTypeClick(String billType) {
		// Does nothing until the bill box exists. Otherwise it shows the bill box and filters it
		// by type, passing an empty second argument.
		if (billBox != null) {
			page_root.setCenter(this.billBox);
			this.billBox.billTypeClick(billType, "");
		}
	}

	@Override
	public PayBox getPayBox() {
		return payBox;
	}
	
	public BaseController getParentController() {
		return parentController;
	}

	public void setParentController(BaseController parentController) {
		this.parentController = parentController;
	}
}
