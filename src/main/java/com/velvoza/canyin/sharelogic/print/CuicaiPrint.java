/*
 * Assembles a DinerBillVo for one urge print from the bill, the optional dish, the table and the
 * employee. It then routes the Vo by printer.getMode() to a CuicaiNetPrinter ("2", through the
 * network IP) or to a CuicaiPrinter ("1"), and passes cuiCaiType unchanged to either one. Modes
 * other than these two print nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.CuicaiPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CuicaiNetPrinter;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 催菜打印agent（业务层）
 * </p> 
 *
 */
public class CuicaiPrint {

	/**
	 * @param restName
	 * @param dinerBill
	 * @param dinerBillDishe
	 * @param tabName
	 * @param employeeName
	 * @param printer
	 * @param cuiCaiType
	 * @throws PrinterConnectException
	 * @throws PrinterException
	 *
	 */
	public static void print(String restName, DinerBill dinerBill, DinerBillDishe dinerBillDishe, String tabName,
			String employeeName, Printer printer, String cuiCaiType) throws PrinterConnectException, PrinterException {
		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setRestName(restName);
		dinerBillVo.setBillNo(dinerBill.getBillNo());
		// The urge time is the moment this method runs, not any time stored on the bill.
		dinerBillVo.setUrgeTime(new Date());
		dinerBillVo.setTabName(tabName);
		dinerBillVo.setWaiterName(employeeName);
		DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
		// With a dish, the order time and dish name come from that dish. With null, the order time
		// falls back to the bill's creation time and the attached DinerBillDisheVo stays empty, so
		// dinerBill itself must never be null.
		if(dinerBillDishe != null) {
			dinerBillVo.setOrderTime(dinerBillDishe.getCreateTime());
			dinerBillDisheVo.setDishesName(dinerBillDishe.getDishesName());
		} else {
			dinerBillVo.setOrderTime(dinerBill.getCreateTime());
		}
		dinerBillVo.setDinerBillDisheVo(dinerBillDisheVo);
		if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			CuicaiNetPrinter aprinter = PrinterFactory.getCuicaiNetPrinter(dinerBillVo, printer, cuiCaiType, ip);
			aprinter.print();
		} else if(StringUtils.equals(printer.getMode(), "1")) {
			CuicaiPrinter aprinter = PrinterFactory.getCuicaiPrinter(dinerBillVo, cuiCaiType);
			aprinter.print(printer, 1, null);
		}
	}
}
