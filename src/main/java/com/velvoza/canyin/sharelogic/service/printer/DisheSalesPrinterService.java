/*
 * Prints a dish sales report, with its sales type, time range, operator, category name and detail
 * rows, on the front-desk printer picked by printerId.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.canyin.sharelogic.print.DisheSalesPrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class DisheSalesPrinterService extends BasePrinterService {

    public void printDisheSales(int branchRestId, String printerId, String salesType, String startTime, String endTime, String operator, String operationTime, String categoryName, List<DisheSalesDetailVo> disheSalesDetailVos)
            throws PrinterException, PrinterConnectException {
        // The printer id goes to PrintUtil in a parameter map under the key "printerId", the same
        // way as for credit receipts.
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        printParaments.put("printerId", printerId);

        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());

        // Only the printers that PrintUtil returns from the enabled front-desk list receive the
        // report.
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            DisheSalesPrint.print(salesType, startTime, endTime, operator, operationTime, categoryName, disheSalesDetailVos, printer);
        }
    }

}
