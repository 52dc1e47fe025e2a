/*
 * Prints a slip for one returned dish line. print builds a bill model holding the table, bill
 * number, waiter, and order and cancel times. Its single dish entry has the name prefixed "(退)"
 * and carries the given cancelNum, not the line's own count. The model is then sent as one copy to
 * the printer chosen by its mode.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.TuicaiPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.TuicaiNetPrinter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 退菜打印类
 */
public class TuicaiPrint {

	public static void print(String tabName, String billNo, String waiterName, Date orderTime, String cancelNum, DinerBillDishe dinerBillDishe, Printer printer) throws PrinterException, PrinterConnectException {

		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setTabName(tabName);
		dinerBillVo.setBillNo(billNo);
		dinerBillVo.setWaiterName(waiterName);
		dinerBillVo.setOrderTime(orderTime);
		dinerBillVo.setCancleTime(dinerBillDishe.getCancelTime());
		List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
		DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();

		dinerBillDisheVo.setDishesName("(退)"+dinerBillDishe.getDishesName());
		dinerBillDisheVo.setUnitName(dinerBillDishe.getUnitName());
		dinerBillDisheVo.setCancleNum(cancelNum);
		// Only a line marked as a set lists its children, each with name, count and unit, and its
		// child list must be non-null. Any other division value, including null, is flagged as not
		// a set.
		if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
			dinerBillDisheVo.setIsSet(TrueFalseEnum.TRUE.getCode());
			List<DinerBillDisheVo> dishesSetDishesList = new ArrayList<DinerBillDisheVo>();
			List<DinerBillDishe> billDishes = dinerBillDishe.getDishesSetDishesList();
			for (DinerBillDishe dbd : billDishes) {
				DinerBillDisheVo billDisheVo = new DinerBillDisheVo();
				billDisheVo.setDishesName(dbd.getDishesName());
				billDisheVo.setUnitNum(dbd.getUnitNum());
				billDisheVo.setUnitName(dbd.getUnitName());
				dishesSetDishesList.add(billDisheVo);
			}
			dinerBillDisheVo.setDishesSetDishesList(dishesSetDishesList);

		} else {
			dinerBillDisheVo.setIsSet(TrueFalseEnum.FALSE.getCode());

		}

		dinerBillDisheVos.add(dinerBillDisheVo);
		dinerBillVo.setDinerBillDishes(dinerBillDisheVos);

		// Mode "2" prints through the network printer at the stored IP, mode "1" prints copy 1
		// with no extra parameters, and any other mode prints nothing; the printer's copy count is
		// not used.
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			TuicaiNetPrinter aprinter = PrinterFactory.getTuicaiNetPrinter(dinerBillVo, printer, ip);
			aprinter.print();
		} else if (StringUtils.equals(printer.getMode(), "1")) {
			TuicaiPrinter aprinter = PrinterFactory.getTuicaiPrinter(dinerBillVo);
			aprinter.print(printer, 1, null);
		}
	}

}
