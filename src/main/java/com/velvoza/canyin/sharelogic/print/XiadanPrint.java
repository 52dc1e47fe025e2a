/*
 * Turns a batch of ordered dishes into order tickets and sends them either to a locally driven
 * printer (mode "1") or to a network printer (mode "2"), as the Printer record chooses. The public
 * print method builds DinerBillVo tickets from the bill header via getDinerBillVo and from each
 * dish via getPrintDisheInfo. It then either gives each dish its own ticket, with each sub-dish of
 * a set on a ticket of its own, or puts every dish on one ticket. Local printing repeats the whole
 * ticket set once per configured copy, while network printing hands the copy count to the net
 * printer.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.XiadanPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.XiadanNetPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class XiadanPrint {

	/**
	 * 下单打印
	 * @param tabName
	 *            桌台号
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 */
	public static void print(String tabName,//桌台号
			DinerBill dinerBill,// 订单实例
			List<DinerBillDishe> dinerDishes,//当前操作的账单菜品
			Printer printer,// 下单机，中单机，厨打机
			String operatorName,// 操作员名称
			HashMap<String,Object> printParaments) throws PrinterException,PrinterConnectException{
		// 没有菜品时不打印
		if ((dinerDishes == null) || (dinerDishes.size() == 0)) {
			// Nothing is printed, not even an empty ticket, when the batch is null or empty.
			return;
		}
		// 获取打印次数
		String isOneBillOneTimes = printer.getIsOneBillOneTimes();
		// Copy count: in local mode each pass of the loop below reprints every ticket with copy
		// number i + 1, so a count of 2 gives copies 1 and 2. A count of zero or less skips local
		// printing entirely.
		int times = printer.getPrintTimes();
		// 本地打印（模式1），按打印次数循环
		for (int i = 0; i < times; i++) {
			// When one ticket per dish is configured, each plain dish gets its own ticket and a
			// set dish is split into one ticket per sub-dish.
			if (TrueFalseEnum.TRUE.getCode().equals(isOneBillOneTimes)) {
				// 对每个菜创建一个实术
				for (DinerBillDishe dishe : dinerDishes) {
					DinerBillDisheVo dinerBillDisheVo = getPrintDisheInfo(dishe);
					// 套餐
					if (StringUtils.equals(DishAndSetDivEnum.SET.getCode(), dishe.getDishSetDiv())) {
						// 获取套餐子菜，每个子菜单独打印
						List<DinerBillDisheVo> dsDishes =
								dinerBillDisheVo.getDishesSetDishesList();
						// Example: a set with three sub-dishes and a copy count of 2 yields three
						// tickets per pass, six in all, each naming the set once with a single
						// sub-dish under it.
						for (DinerBillDisheVo dsDish : dsDishes) {
							DinerBillVo dinerBillVo =
									getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
							List<DinerBillDisheVo> dinerBillDisheVos =
									new ArrayList<DinerBillDisheVo>();
							List<DinerBillDisheVo> dsDishList = new ArrayList<DinerBillDisheVo>();
							dsDishList.add(dsDish);
							// A fresh copy of the set dish is built for every sub-dish so each
							// ticket owns its sub-dish list; reusing one object would leave
							// tickets sharing the last list assigned. The loop still walks
							// dsDishes taken from the first copy, so this reassignment does not
							// change the iteration.
							dinerBillDisheVo = getPrintDisheInfo(dishe);
							dinerBillDisheVo.setDishesSetDishesList(dsDishList);
							dinerBillDisheVos.add(dinerBillDisheVo);
							dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
							// Tickets are built on every pass whatever the mode, but only mode "1"
							// sends them to the local printer here.
							if (StringUtils.equals("1", printer.getMode())) {
								XiadanPrinter aprinter = PrinterFactory.getXiadanPrinter(dinerBillVo);
								aprinter.print(printer, i + 1, printParaments);
							}
						}

					} else {
						DinerBillVo dinerBillVo =
								getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
						List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
						dinerBillDisheVos.add(dinerBillDisheVo);
						dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
						if (StringUtils.equals("1", printer.getMode())) {
							XiadanPrinter aprinter = PrinterFactory.getXiadanPrinter(dinerBillVo);
							aprinter.print(printer, i + 1, printParaments);
						}
					}
				}

			} else {
				// Otherwise every dish of the batch goes onto a single ticket per copy.
				DinerBillVo dinerBillVo =
						getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
				List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
				for (DinerBillDishe dishe : dinerDishes) {
					dinerBillDisheVos.add(getPrintDisheInfo(dishe));
				}
				dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
				if (StringUtils.equals("1", printer.getMode())) {
					AbstractPrinter aprinter = PrinterFactory.getXiadanPrinter(dinerBillVo);
					aprinter.print(printer, i + 1, printParaments);
				}
			}
		}
		// 网络打印（模式2），打印次数交由网络打印机处理
		if (TrueFalseEnum.TRUE.getCode().equals(isOneBillOneTimes)) {
			// 对每个菜创建一个实术
			List<DinerBillVo> dinerBillVos = new ArrayList<DinerBillVo>();
			// The network path repeats the same split once, without the copy loop, collecting
			// every ticket into one list for a single net print job.
			for (DinerBillDishe dishe : dinerDishes) {
				DinerBillDisheVo dinerBillDisheVo = getPrintDisheInfo(dishe);
				// 套餐
				if (StringUtils.equals(DishAndSetDivEnum.SET.getCode(), dishe.getDishSetDiv())) {
					// 获取套餐子菜，每个子菜单独一张
					List<DinerBillDisheVo> dsDishes =
							dinerBillDisheVo.getDishesSetDishesList();
					for (DinerBillDisheVo dsDish : dsDishes) {
						DinerBillVo dinerBillVo =
								getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
						List<DinerBillDisheVo> dinerBillDisheVos =
								new ArrayList<DinerBillDisheVo>();
						List<DinerBillDisheVo> dsDishList = new ArrayList<DinerBillDisheVo>();
						dsDishList.add(dsDish);
						// As in the local path, each ticket needs its own set-dish object; here
						// sharing would matter even more because all tickets stay in dinerBillVos
						// until the job is sent.
						dinerBillDisheVo = getPrintDisheInfo(dishe);
						dinerBillDisheVo.setDishesSetDishesList(dsDishList);
						dinerBillDisheVos.add(dinerBillDisheVo);
						dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
						dinerBillVos.add(dinerBillVo);
					}

				} else {
					DinerBillVo dinerBillVo =
							getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
					List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
					dinerBillDisheVos.add(dinerBillDisheVo);
					dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
					dinerBillVos.add(dinerBillVo);
				}
			}
			if (StringUtils.equals("2", printer.getMode())) {
				String ip = printer.getNetPrintIp();
				// The copy count goes to the net printer instead of being looped here, so the
				// ticket list is built only once.
				XiadanNetPrinter aprinter = PrinterFactory.getXiadanNetPrinter(dinerBillVos,
						printer, printParaments, times, ip);
				aprinter.print();
			}
		} else {
			DinerBillVo dinerBillVo =
					getDinerBillVo(tabName, dinerBill, operatorName, printParaments);
			List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
			for (DinerBillDishe dishe : dinerDishes) {
				dinerBillDisheVos.add(getPrintDisheInfo(dishe));
			}
			dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
			if (StringUtils.equals("2", printer.getMode())) {
				String ip = printer.getNetPrintIp();
				// The single combined ticket is wrapped in a list because the net printer takes a
				// list of tickets.
				List<DinerBillVo> dinerBillVos = new ArrayList<DinerBillVo>();
				dinerBillVos.add(dinerBillVo);
				XiadanNetPrinter aprinter = PrinterFactory.getXiadanNetPrinter(dinerBillVos,
						printer, printParaments, times, ip);
				aprinter.print();
			}
		}
	}
	/**
	 * Copies the bill header shared by every ticket; each call returns a new object, which lets
	 * print give each ticket its own dish list.
	 */
	private static DinerBillVo getDinerBillVo(String tabName, DinerBill dinerBill,
			String operatorName, HashMap<String,Object> printParaments) {
		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setBillType(dinerBill.getBillType());
		dinerBillVo.setEatPlaceType(dinerBill.getEatPlaceType());
		dinerBillVo.setBillNo(dinerBill.getBillNo());
		dinerBillVo.setOpenTableTime(dinerBill.getBillTime());
		dinerBillVo.setOpenTableName(dinerBill.getBillEmployeeName());
		dinerBillVo.setOrderTime(dinerBill.getOrderTime());
		dinerBillVo.setOperatorName(dinerBill.getOrderEmployeeName());
		dinerBillVo.setHuacaiCode(dinerBill.getHuacaiCode());
		dinerBillVo.setNotes(dinerBill.getAllNotes());
		dinerBillVo.setPaiHao(dinerBill.getCardNo());
		dinerBillVo.setCallNo(dinerBill.getCallNo());
		// Takeaway bills from the two delivery platforms are tagged with their online type and
		// show the bill's own tabNo; every other bill shows the table name passed in by the
		// caller.
		if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.ELEME_WM.getCode())) {
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.ELEME_WM.getCode());
			dinerBillVo.setTabName(dinerBill.getTabNo());
		} else if(StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.MEITUAN_WM.getCode())) {
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.MEITUAN_WM.getCode());
			dinerBillVo.setTabName(dinerBill.getTabNo());
		}else {
			dinerBillVo.setTabName(tabName);
		}
		
		return dinerBillVo;
	}


	/*
	 * #Description: 单菜、多菜打印实术范围内的菜品信息设置
	 * 下单菜的单打输入是桌台DTO对像，此函数关令设置桌台DTO内需要打印的数据置入实术范例内。
	 * @param dishe
	 *            ：传入的下单菜品信息
	 */
	private static DinerBillDisheVo getPrintDisheInfo(DinerBillDishe dishe) {
		DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
		dinerBillDisheVo.setUnitNum(dishe.getUnitNum());
		dinerBillDisheVo.setUnitName(dishe.getUnitName());
		// 菜品名称
		String dishesName = dishe.getDishesName();
		// 打印菜品名称：如果是退单菜添加"(退)”
		// 套餐明细之间间的字符串一致，加"+”作一区分
		if(StringUtils.equals(DishAndSetDivEnum.SET.getCode(), dishe.getDishSetDiv())){
			// Marks are applied in a fixed order: the "+" prefix for a set, then the cancel,
			// user-defined and gift marks, so a cancelled, gifted set "A" prints as "+A(退)(赠)".
			dishesName = "+" + dishesName;
		}
		// Both cancel statuses, before and after serving, get the same mark.
		if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(dishe.getDishesStatus())
				|| DishesStatusEnum.SERVED_CANCEL.getCode().equals(dishe.getDishesStatus())) {
			dishesName += "(退)";
		}
		if (TrueFalseEnum.TRUE.getCode().equals(dishe.getIsUserDefined())) {
			dishesName += "(自)";
		}
		// 赠送菜品添加"(赠)"
		if (DiscountTypeEnum.GIVE.getCode().equals(dishe.getDiscountType())) {
			dishesName += "(赠)";
		}
		dinerBillDisheVo.setDishesName(dishesName);	
		dinerBillDisheVo.setNotes(dishe.getAllNotes());
		dinerBillDisheVo.setHuacaiCode(dishe.getHuacaiCode());
		// 如果是套菜，需要设置套菜明细
		if (StringUtils.equals(DishAndSetDivEnum.SET.getCode(), dishe.getDishSetDiv())) {
			// Only set dishes are flagged; other dishes leave isSet unset.
			dinerBillDisheVo.setIsSet(TrueFalseEnum.TRUE.getCode());
			// 套菜明细实术建立
			List<DinerBillDisheVo> dishesSetDishesList = new ArrayList<DinerBillDisheVo>();
			List<DinerBillDishe> billDishes = dishe.getDishesSetDishesList();
			for (DinerBillDishe dinerBillDishe : billDishes) {
				// Sub-dishes copy only name, quantity, unit and huacaiCode, so they carry no notes
				// and none of the name marks added above.
				DinerBillDisheVo billDisheVo = new DinerBillDisheVo();
				// 这个菜的名字
				billDisheVo.setDishesName(dinerBillDishe.getDishesName());
				// 这个菜的数目
				billDisheVo.setUnitNum(dinerBillDishe.getUnitNum());
				// 这个菜的计量单位
				billDisheVo.setUnitName(dinerBillDishe.getUnitName());
				billDisheVo.setHuacaiCode(dinerBillDishe.getHuacaiCode());

				dishesSetDishesList.add(billDisheVo);
			}
			dinerBillDisheVo.setDishesSetDishesList(dishesSetDishesList);
		} 
		return dinerBillDisheVo;
	}}
