/*
 * Common base for the page controllers. It keeps one static slot per page or dialog controller so
 * any controller can reach any other, and it holds each instance's root pane. It also supplies
 * do-nothing hooks (toPay, toDiancai, toBack, refreshPayBox, the box getters) that subclasses
 * override. Subclass start() methods fill the slots, and reStart() clears most of them so the next
 * start() loads a fresh view. Static helpers give how far the maximised screen exceeds 1024 by 768
 * and route modal messages and loading overlays through Main.
 */
package com.zalroren.client.controller;

import com.zalroren.client.controller.cantai.TableDiancaiController;
import com.zalroren.client.controller.houtai.CallNoViewDialogController;
import com.zalroren.client.controller.houtai.CreditListController;
import com.zalroren.client.controller.houtai.DinerBillLogListController;
import com.zalroren.client.controller.houtai.EmployeeOpSettingController;
import com.zalroren.client.controller.houtai.IncomeReportController;
import com.zalroren.client.controller.houtai.OtherSettingController;
import com.zalroren.client.controller.houtai.PrintController;
import com.zalroren.client.controller.houtai.RestKucunController;
import com.zalroren.client.controller.houtai.SalesCommissionReportController;
import com.zalroren.client.controller.houtai.SalesStatReportController;
import com.zalroren.client.controller.houtai.SalesTopReportController;
import com.zalroren.client.controller.houtai.ShiftListController;
import com.zalroren.client.controller.houtai.TakeNumberViewDialogController;
import com.zalroren.client.controller.houtai.UnusualRecordListController;
import com.zalroren.client.controller.houtai.UpdateCloudDataController;
import com.zalroren.client.controller.login.LoginController;
import com.zalroren.client.controller.server.IndexController;
import com.zalroren.client.controller.server.RepeatOpenController;
import com.zalroren.client.controller.server.ServerController;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.PayBox;
import com.zalroren.entity.DinerBill;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class BaseController {
	/**
	 * This is the root node of this controller's loaded view, set through setRootPane as the
	 * start() methods do right after loading their FXML.
	 */
	private Pane rootPane;
	protected static final String synKey = "";
	
	/**
	 * These slots are shared by every controller. The start() methods in BackendController and
	 * BillController return the stored instance when it is non-null instead of loading the FXML
	 * again.
	 */
	public static LoginController loginController;//登录页
	public static MainController mainController;//主页框架
	public static TableController tableController;//台位
	public static TakeoutController takeoutController;//外卖
	public static FastFoodController fastFoodController;//快餐
	public static YudingController yudingController;//预定
	public static BillController billController;//账单
	public static MemberController memberController;//会员
	public static GuqingController guqingController;//估清
	public static SelfOrderController selfOrderController;//自助点单
	public static BackendController backendController;//后台
	public static MessageController messageController;//消息
	public static PayController payController;//收银
	public static TableDiancaiController tableDiancaiController;//台位点菜
	public static PrintController printController;//打印设置
	public static UpdateCloudDataController updateCloudDataController;//更新云数据
	public static EmployeeOpSettingController employeeOpSettingController;//员工操作报告设置
	public static ShiftListController shiftListController;//交接班报告
	public static CreditListController creditListController;//挂账报告
	public static OtherSettingController otherSettingController;//其他设置
	public static IncomeReportController incomeReportController;//日收入统计报告
	public static SalesStatReportController salesStatReportController;//商品销售统计报告
	public static UnusualRecordListController unusualRecordListController;//异常操作记录
	public static SalesTopReportController salesTopReportController;//商品销售排行报告
	public static SalesCommissionReportController salesCommissionReportController;//服务员出单统计报告
	public static DinerBillLogListController dinerBillLogListController;//账单日志
	public static RestKucunController restKucunController;//进销存
	public static CloudBillController cloudBillController;//云端账单列表
	public static IndexController indexController;//服务器主页面
	public static ServerController serverController;//服务器列表
	public static RepeatOpenController repeatOpenController;//重复登录对话框
	public static CallNoViewDialogController callNoViewDialogController;//呼号对话框
	public static TakeNumberViewDialogController takeNumberViewDialogController;//取号对话框
	
	
	@FXML
	protected void initialize(){
		System.out.println("BaseController initialize");
	}
	
	/**
	 * 重启所有类
	 */
	public void reStart(){
		// Only the slots up to cloudBillController are cleared. The index, server, repeat-open,
		// call-number and take-number controllers keep their instances across a restart.
		loginController=null;
		mainController=null;
		tableController=null;
		takeoutController=null;
		fastFoodController=null;
		yudingController=null;
		billController=null;
		memberController=null;
		guqingController=null;
		selfOrderController=null;
		backendController=null;
		messageController=null;
		payController=null;
		tableDiancaiController=null;
		printController=null;
		updateCloudDataController=null;
		employeeOpSettingController=null;
		shiftListController=null;
		creditListController=null;
		otherSettingController=null;
		incomeReportController=null;
		salesStatReportController=null;
		unusualRecordListController=null;
		salesTopReportController=null;
		salesCommissionReportController=null;
		dinerBillLogListController=null;
		restKucunController=null;
		cloudBillController=null;
	}
	
	/**
	 * 适配所有控制器的窗口大小
	 */
	public static void screenAllFit(){
		// Each controller is reached through start() rather than its field, so one not yet created
		// gets loaded first. BillController.start() is static, so calling it through a still-null
		// field creates the controller instead of throwing.
		tableController.start().screenFit();
		fastFoodController.start().screenFit();
		takeoutController.start().screenFit();
		billController.start().screenFit();
		selfOrderController.start().screenFit();
		tableDiancaiController.start().screenFit();
		yudingController.start().screenFit();
	}
	
	/**
	 * 屏幕大小适配接口
	 */
	public void screenFit(){
		System.out.println("BaseController screenFit");
	}
	
	/**
	 * 获取宽度差值
	 */
	public static double getWidthDiffer(){
		// When maximised this returns the width beyond 1024, so a maxWidth of 1366 gives 342. When
		// not maximised it returns 0, so layouts keep their base size.
		if (Main.maximized) {
			return (Main.maxWidth-1024);
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取高度差值 
	 */
	public static double getHeightDiffer(){
		if (Main.maximized) {
			// Height follows the same rule: a maxheight of 900 gives 132 extra pixels when
			// maximised, and 0 otherwise.
			return (Main.maxheight-768);
		} else {
			return 0;
		}
	}
	
	/**
	 * 去支付界面 接口
	 */
	public void toPay(){}
	
	/**
	 * 去点菜界面 接口
	 */
	public void toDiancai(){}
	
	/**
	 * 退出当前栏目 接口
	 */
	public void toBack(){}

	/**
	 * 子类会针对该回调来做出响应
	 */
	public void refreshPayBox(DinerBill dinerBill){
	}
	
	/**
	 * 获取账单菜品盒子 接口
	 */
	public BillDishBox getBillDishBox(){
		// The default is null, so callers must handle null for any controller that does not
		// override this getter.
		return null;
	}
	
	/**
	 * 获取菜品盒子 接口
	 */
	public DishBox getDishBox(){
		return null;
	}
	
	/**
	 * 获取支付盒子 接口
	 */
	public PayBox getPayBox(){
		return null;
	}
	
	/**
	 * 获取所有的 快餐点菜dishbox和外卖点菜dishbox
	 */
	public List<DishBox> getDishBoxs(){
		// Collects the dish boxes of the fast-food, takeout and table-ordering controllers, always
		// in that order, going through start() for each. An entry is null wherever that controller
		// returns no box.
		List<DishBox> list=new ArrayList<>();
		list.add(fastFoodController.start().getDishBox());
		list.add(takeoutController.start().getDishBox());
		list.add(tableDiancaiController.start().getDishBox());
		return list;
	}
	
	/**
	 * 获取所有的  快餐点菜payBox和外卖点菜payBox
	 */
	public List<PayBox> getPayBoxs(){
		// Uses the same three controllers in the same order for pay boxes; an entry is null
		// wherever a controller has no pay box yet.
		List<PayBox> list=new ArrayList<>();
		list.add(fastFoodController.start().getPayBox());
		list.add(takeoutController.start().getPayBox());
		list.add(tableDiancaiController.start().getPayBox());
		return list;
	}
	
	/**
	 * 显示模态框消息
	 */
	public void showModalMessage(Node message) {
		Main.showModalMessage(message);
	}

	/**
	 * 显示正在加载
	 */
	public void showLoading(String content) {
		// The loading view is shown as an ordinary modal message, and hideLoading closes it
		// through the same Main.hideModalMessage call used for any modal.
		showModalMessage(LoadingController.start(content).getRootPane());
	}

	/**
	 * 隐藏正在加载
	 */
	public void hideLoading() {
		Main.hideModalMessage();
	}
	
	public Pane getRootPane() {
		return rootPane;
	}

	public void setRootPane(Pane rootPane) {
		this.rootPane = rootPane;
	}
}
