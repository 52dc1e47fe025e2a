/*
 * Prints a credit receipt on one front-desk printer: enabled front-desk printers are loaded,
 * narrowed by PrintUtil using the caller's printerId, and each one that remains prints the
 * receipt.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.velvoza.canyin.sharelogic.print.CreditReceiptPrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 挂账回执单打印 业务层
 */
@Component
@Transactional(readOnly = true)
public class CreditReceiptPrinterService extends BasePrinterService {

    /**
     * Two PrinterException types are declared, the java.awt one that is imported and the pos print
     * API one written out in full, so callers must handle both.
     */
    public void printCreditReceipt(String printerId, int branchRestId, String billNo, String creditMan, String creditMoney, String payee, String payment, String receiptTime) throws PrinterException, PrinterConnectException, com.pos.print.api.exception.PrinterException {
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        // PrintUtil receives the chosen printer id under the key "printerId" in a parameter map
        // rather than as a plain argument.
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        printParaments.put("printerId", printerId);
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            CreditReceiptPrint.print(billNo, creditMan, creditMoney, payee, payment, receiptTime, printer);
        }
    }

}
