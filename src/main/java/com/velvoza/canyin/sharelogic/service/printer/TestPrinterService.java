/*
 * Prints the given test content on the single printer loaded by its id.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.TestPrint;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 测试打印 打印
 */
@Component
@Transactional(readOnly = true)
public class TestPrinterService extends BasePrinterService {

    // ################## 测试打印 ##################
    public void printTest(String content, String printerId) throws PrinterException, PrinterConnectException {
        // No branch or type check is made; whatever printer row the id finds is used.
        Printer printer = printerDao.findOne(printerId);
        TestPrint.print(content, printer);
    }

}
