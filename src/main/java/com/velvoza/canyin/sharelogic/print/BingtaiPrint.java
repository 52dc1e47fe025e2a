/*
 * Builds a DinerBillVo holding the old and new bill numbers and table names plus the waiter, then
 * hands it to the printer kind chosen by printer.getMode(). Mode "2" gets a BingtaiNetPrinter
 * addressed by the printer's network IP, and mode "1" gets a BingtaiPrinter that is printed
 * through the Printer entity. Any other mode, including null, prints nothing and returns without
 * an error.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.BingtaiPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.BingtaiNetPrinter;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 并台打印agent（业务层）
 * </p> 
 *
 */
public class BingtaiPrint {

	/**
	 * @param oldBillNo
	 * @param oldTabName
	 * @param newBillNo
	 * @param newTabName
	 * @param waiterName
	 * @param printer
	 * @throws PrinterConnectException
	 * @throws PrinterException
	 *
	 */
	public static void print(String oldBillNo, String oldTabName,
			String newBillNo, String newTabName, String waiterName,
			Printer printer) throws PrinterConnectException, PrinterException {
		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setOldBillNo(oldBillNo);
		dinerBillVo.setOldTabName(oldTabName);
		// The new bill and table go in the ordinary billNo and tabName fields; only the old ones
		// use the dedicated old* setters.
		dinerBillVo.setBillNo(newBillNo);
		dinerBillVo.setTabName(newTabName);
		dinerBillVo.setWaiterName(waiterName);
		if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			BingtaiNetPrinter aprinter = PrinterFactory.getBingtaiNetPrinter(dinerBillVo, printer, ip);
			aprinter.print();
		} else if(StringUtils.equals(printer.getMode(), "1")) {
			BingtaiPrinter aprinter = PrinterFactory.getBingtaiPrinter(dinerBillVo);
			aprinter.print(printer, 1, null);
		}
	}
}
