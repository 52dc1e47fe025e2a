/*
 * Prints online orders on enabled front-desk printers. Three entry points cover a full bill, a
 * Yudian bill and a Yudian summary with a total price. Each one loads the printers through
 * BasePrinterService and passes every printer in turn to the matching OnlineBillPrint method.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.print.OnlineBillPrint;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 在线点菜打印对外业务服务
 */
@Component
@Transactional(readOnly = true)
public class OnlineBillPrinterService extends BasePrinterService {

    public void printOnlineBill(int branchRestId, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos, String areaId)
            throws PrinterException, PrinterConnectException {
        List<Printer> printers = null;
        // With no areaId, every enabled front-desk printer prints. Otherwise findPrintersByArea
        // keeps only all-area printers and printers whose tableArea contains the areaId.
        if (StringUtils.isEmpty(areaId)) {
            printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        } else {
            printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.FRONT_DESC.getCode());
        }
        for (Printer printer : printers) {
            OnlineBillPrint.print(printer, onlineBillVo, onlineBillDisheVos);
        }
    }

    /**
     * The Yudian bill is not filtered by area. It goes to every enabled front-desk printer.
     */
    public void printOnlineBillYudian(int branchRestId, OnlineBillVo onlineBillVo, List<OnlineBillDisheVo> onlineBillDisheVos)
            throws PrinterException, PrinterConnectException {
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        for (Printer printer : printers) {
            OnlineBillPrint.printYudian(printer, onlineBillVo, onlineBillDisheVos);
        }
    }

    /**
     * The summary takes only a total price string and the dish rows, with no bill object, and it
     * also prints on every enabled front-desk printer.
     */
    public void printOnlineBillYudianSummay(int branchRestId, String totalPrice, List<OnlineBillDisheVo> onlineBillDisheVos)
            throws PrinterException, PrinterConnectException {
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        for (Printer printer : printers) {
            OnlineBillPrint.printYudianSummay(printer, totalPrice, onlineBillDisheVos);
        }
    }
}
