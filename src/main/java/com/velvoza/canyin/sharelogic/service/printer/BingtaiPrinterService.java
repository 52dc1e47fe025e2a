/*
 * Sends a Bingtai slip, carrying the old and new bill numbers and table names and the waiter's
 * name, to every enabled back-kitchen printer of the branch.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.BingtaiPrint;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class BingtaiPrinterService extends BasePrinterService {

    /**
     * 并台打印
     */
    public void printBingtai(int branchRestId, String oldBillNo, String oldTabName, String newBillNo, String newTabName, String waiterName) throws PrinterConnectException, PrinterException {
        // No area or category filter applies here. Printers are handled one at a time, so an
        // exception from one printer ends the loop and later printers receive nothing.
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for (Printer printer : printers) {
            BingtaiPrint.print(oldBillNo, oldTabName, newBillNo, newTabName, waiterName, printer);
        }
    }
}
