/*
 * Dispatches three kinds of online-bill printout, each through the same choice on
 * printer.getMode(). Mode "1" builds a Printer-entity-driven printer from PrinterFactory, and mode
 * "2" builds the matching net printer from the printer's network IP and prints directly. print
 * handles a full bill with its dishes, printYudian the same data through the Yudian printer
 * classes, and printYudianSummay only a total price string and the dish list. A null or
 * unrecognised mode prints nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillYudianPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.OnlineBillYudianSummayPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillYudianNetPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.OnlineBillYudianSummayNetPrinter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 网络单打印agent（业务层）
 * </p> 
 *
 */
public class OnlineBillPrint {

	/**
	 * @param printer
	 * @param onlineBillVo
	 * @param onlineBillDisheVos
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 *
	 */
	public static void print(Printer printer, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) throws PrinterException, PrinterConnectException {
		// Unlike the other print agents, this one tests mode "1" first. The two branches exclude
		// each other, so the order does not change the result.
		if(StringUtils.equals(printer.getMode(), "1")) {
			OnlineBillPrinter aprinter = PrinterFactory.getOnlineBillPrinter(onlineBillVo, onlineBillDisheVos);
			aprinter.print(printer, 1, null);
		} else if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			// The net factories take the IP as their first argument, ahead of the Printer entity
			// and the bill data.
			OnlineBillNetPrinter aprinter = PrinterFactory.getOnlineBillNetPrinter(ip, printer, onlineBillVo, onlineBillDisheVos);
			aprinter.print();
		}
	}
	
	/**
	 * @param printer
	 * @param onlineBillVo
	 * @param onlineBillDisheVos
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 *
	 */
	public static void printYudian(Printer printer, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos) throws PrinterException, PrinterConnectException {
		// The routing is the same as in print, but with the Yudian printer classes; the arguments
		// are forwarded unchanged.
		if(StringUtils.equals(printer.getMode(), "1")) {
			OnlineBillYudianPrinter aprinter = PrinterFactory.getOnlineBillYudianPrinter(onlineBillVo, onlineBillDisheVos);
			aprinter.print(printer, 1, null);
		} else if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			OnlineBillYudianNetPrinter aprinter = PrinterFactory.getOnlineBillYudianNetPrinter(ip, printer, onlineBillVo, onlineBillDisheVos);
			aprinter.print();
		}
	}
	
	/**
	 * @param printer
	 * @param totalPrice
	 * @param onlineBillDisheVos
	 * @throws PrinterException
	 * @throws PrinterConnectException
	 *
	 */
	public static void printYudianSummay(Printer printer, String totalPrice, List<OnlineBillDisheVo> onlineBillDisheVos) throws PrinterException, PrinterConnectException {
		// No bill object is needed here, and totalPrice is passed to both printer kinds as an
		// unparsed string.
		if(StringUtils.equals(printer.getMode(), "1")) {
			OnlineBillYudianSummayPrinter aprinter = PrinterFactory.getOnlineBillYudianSummayPrinter(totalPrice, onlineBillDisheVos);
			aprinter.print(printer, 1, null);
		} else if(StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			OnlineBillYudianSummayNetPrinter aprinter = PrinterFactory.getOnlineBillYudianSummayNetPrinter(ip, printer, totalPrice, onlineBillDisheVos);
			aprinter.print();
		}
	}
}
