/*
 * Copies the credit receipt fields into a CreditReceiptVo and dispatches it on printer.getMode().
 * Mode "2" builds a CreditReceiptNetPrinter bound to the printer's network IP and prints directly,
 * while "1" builds a CreditReceiptPrinter that is given the Printer entity at print time. The
 * money and time values arrive as preformatted strings and are stored as given.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.CreditReceiptPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.CreditReceiptNetPrinter;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>挂账水单打印agent（业务层）</p>
 *
 */
public class CreditReceiptPrint {
	
	/**
	 * <p>挂帐水单打印</p>
	 * @param billNo
	 * @param creditMan
	 * @param creditMoney
	 * @param payee
	 * @param payment
	 * @param receiptTime
	 * @param printer
	 * @throws PrinterConnectException
	 * @throws PrinterException
	 */
	public static void print(String billNo, String creditMan, String creditMoney, String payee,
									String payment, String receiptTime, Printer printer)
										throws PrinterConnectException, PrinterException {
		CreditReceiptVo creditReceiptVo = new CreditReceiptVo();
		creditReceiptVo.setBillNo(billNo);
		creditReceiptVo.setCreditMan(creditMan);
		creditReceiptVo.setCreditMoney(creditMoney);
		creditReceiptVo.setPayee(payee);
		creditReceiptVo.setPayment(payment);
		creditReceiptVo.setReceiptTime(receiptTime);
		// StringUtils.equals is null-safe, so a null or unknown mode matches neither branch and no
		// receipt is printed, without an error. The printer itself must not be null, because
		// getMode is called on it.
		if(StringUtils.equals("2", printer.getMode())) {
			String ip = printer.getNetPrintIp();
			CreditReceiptNetPrinter aprinter = PrinterFactory.getCreditReceiptNetPrinter(creditReceiptVo, printer, ip);
			aprinter.print();
		} else if(StringUtils.equals("1", printer.getMode())) {
			CreditReceiptPrinter aprinter = PrinterFactory.getCreditReceiptPrinter(creditReceiptVo);
			aprinter.print(printer, 1, null);
		}

	}
}
