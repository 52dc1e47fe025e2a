/*
 * Prints the shift-handover report. printShift drops zero or missing amounts from three payment
 * lists and then prints the report on the front-desk printers chosen by printerId. printShiftAgain
 * reprints a stored shift on every front-desk printer of the branch, marked as a reprint.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.vo.PaymentTypeVO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.ShiftPrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 交班打印任务 打印
 */
@Component
@Transactional(readOnly = true)
public class ShiftPrinterService extends BasePrinterService {

    // ################## 交班 ##################

    /**
     * @param currentCashBalance
     *            当前收银员现金余额
     * @param shiftTime
     *            本次交班时间
     * @param lastShiftTime
     *            上次交班时间
     */
    public void printShift(int branchRestId, String printerId, EmployeShift employeShift, String currentCashBalance, String shiftTime, String lastShiftTime,
            List<PaymentTypeVO> paymentTypeVOs, List<PaymentTypeVO> memberPaymentTypeVOs, List<PaymentTypeVO> orderPaymentTypeVOs,
            Map<String, Object> dataMap) throws PrinterException, PrinterConnectException {
        // Only printerId goes into this map, and it is used solely to narrow the printer list.
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        printParaments.put("printerId", printerId);

        // 新开一个List，去掉金额为空或为零的支付方式
        List<PaymentTypeVO> paymentTypeVOnew = new ArrayList<>();
        for (PaymentTypeVO paymentTypeVO : paymentTypeVOs) {
            if (paymentTypeVO.getMoney() != null && paymentTypeVO.getMoney().compareTo(BigDecimal.ZERO) != 0) {
                paymentTypeVOnew.add(paymentTypeVO);
            }
        }

        // The member-card payment list is filtered by the same rule.
        List<PaymentTypeVO> memberPaymentTypeVOsNew = new ArrayList<>();
        for (PaymentTypeVO paymentTypeVO : memberPaymentTypeVOs) {
            if (paymentTypeVO.getMoney() != null && paymentTypeVO.getMoney().compareTo(BigDecimal.ZERO) != 0) {
                memberPaymentTypeVOsNew.add(paymentTypeVO);
            }
        }
        // The order payment list is filtered by the same rule.
        List<PaymentTypeVO> orderPaymentTypeVOsNew = new ArrayList<>();
        for (PaymentTypeVO paymentTypeVO : orderPaymentTypeVOs) {
            if (paymentTypeVO.getMoney() != null && paymentTypeVO.getMoney().compareTo(BigDecimal.ZERO) != 0) {
                orderPaymentTypeVOsNew.add(paymentTypeVO);
            }
        }

        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        // The returned list replaces the branch list, so only printers matching the requested id
        // are used.
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            // The filtered copies are printed, and dataMap and the time strings pass through
            // unchanged.
            ShiftPrint.print(employeShift, currentCashBalance, shiftTime, lastShiftTime, dataMap, paymentTypeVOnew, memberPaymentTypeVOsNew, orderPaymentTypeVOsNew, printer);
        }
    }

    /**
     * 交班补打
     */
    public void printShiftAgain(int branchRestId, EmployeShift employeShift) throws PrinterException, PrinterConnectException {
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        // The map holds only isRePrint=true and no printerId.
        printParaments.put("isRePrint", true);

        // No PrintUtil narrowing happens here, so every front-desk printer of the branch receives
        // the reprint.
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        for (Printer printer : printers) {
            ShiftPrint.printAgain(employeShift, printer, printParaments);
        }
    }

}
