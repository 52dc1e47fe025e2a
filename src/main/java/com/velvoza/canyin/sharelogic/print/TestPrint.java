/*
 * Sends a test text to a printer: mode "2" goes to the network printer at the stored IP, mode "1"
 * picks a label or a regular test printer by type, and any other mode prints nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.LabelTestPrinter;
import com.velvoza.canyin.sharelogic.printer.impl.TestPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.TestNetPrinter;

import org.apache.commons.lang3.StringUtils;

/**
 * 测试打印类
 *
 */
public class TestPrint {

	public static void print(String content, Printer printer) throws PrinterException, PrinterConnectException {

		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			TestNetPrinter aprinter = PrinterFactory.getTestNetPrinter(content, printer, ip);
			aprinter.print();
		} else if (StringUtils.equals(printer.getMode(), "1")) {
			// Label printers get their own test layout; every other type, including null, uses the
			// regular one. Both print a single copy with no extra parameters.
			if(StringUtils.equals(printer.getType(), PrinterTypeEnum.LABEL.getCode())){//标签机
				LabelTestPrinter aPrinter = PrinterFactory.getLabelTestPrinter(content);
				aPrinter.print(printer, 1, null);
			}else{
				TestPrinter aPrinter = PrinterFactory.getTestPrinter(content);
				aPrinter.print(printer, 1, null);
			}
		}
	}
}
