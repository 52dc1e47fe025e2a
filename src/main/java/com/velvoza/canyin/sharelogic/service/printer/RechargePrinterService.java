/*
 * Prints member-card slips on a branch's front-desk printers: recharge or card-opening receipts
 * through printRecharge, and card-information sheets through printMemberCardInfo. Both load every
 * front-desk printer of the branch and narrow the list with PrintUtil.getUserFrontdeskPrinter.
 * Each printer that remains is passed to the matching RechargePrint.print overload.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.MemberCardVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoParamentsVo;
import com.velvoza.canyin.sharelogic.print.RechargePrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会员卡充值 打印
 */
@Component
@Transactional(readOnly = true)
public class RechargePrinterService extends BasePrinterService {

    // ################## 会员卡充值 ##################
    public void printRecharge(int branchRestId, String branchRestName, MemberCardVo memberCardVo, String isKaiKa, String isDrawBill, String giveBig, String operator,
            HashMap<String, Object> printParaments, String paymentType) throws PrinterException, PrinterConnectException {
        // The lookup is by branch and type only, with no area. The caller's printParaments map
        // decides which of these printers remain.
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            // The flags isKaiKa, isDrawBill and giveBig, and the payment type, go through
            // unchanged.
            RechargePrint.print(branchRestName, memberCardVo, isKaiKa, isDrawBill, giveBig, operator, paymentType, printer);
        }
    }

    // ################## 会员卡信息查看 ##################
    /**
     * @see com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoParamentsVo
     */
    public void printMemberCardInfo(int branchRestId, MemberCardVo memberCardVo, PrintMemberCardInfoParamentsVo paraments) throws PrinterException, PrinterConnectException {
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        // This uses the overload that takes a printer id string read from paraments, rather than a
        // map.
        printers = PrintUtil.getUserFrontdeskPrinter(printers, paraments.getPrinterId());
        for (Printer printer : printers) {
            // This is the same RechargePrint overload that PayPrinterService uses for the card
            // record after a checkout.
            RechargePrint.print(memberCardVo, paraments, printer);
        }
    }

}
