/*
 * Gathers what a checkout receipt needs for one bill and prints it on the front-desk printers of
 * one area. printPay adds the takeaway numbers to the bill, copies each plain dish's wine flag
 * from its category, and attaches each set meal's child dishes. It also joins the payment lines
 * into one string. When type is PAY and the bill has a member id, it prepares card-record
 * parameters, and printers flagged for card history print that record two seconds after the
 * receipt. The return value tells whether any printer received the receipt.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.MemberCardVo;
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordParamentsVo;
import com.velvoza.canyin.sharelogic.print.PayPrint;
import com.velvoza.canyin.sharelogic.print.RechargePrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 收银结账单 打印
 */
@Component
@Transactional(readOnly = true)
public class PayPrinterService extends BasePrinterService {

    // ################## 结账单 ##################
    /**
     * 这里 会员卡 结账 已使用会员卡时，还要打印充值记录
     */
    public boolean printPay(int branchRestId, String branchRestName, String printerId, String areaId, String tabName, DinerBill dinerBill, String type, String billFrom,
            String operatorName, MemberCardVo memberCardVo) throws PrinterException, PrinterConnectException {
        // The same map serves both to pick printers and as extra data passed into PayPrint.print.
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        printParaments.put("printerId", printerId);

        String billId = dinerBill.getBillId();

        // 外卖单号也要打印，多个以逗号分隔
        List<DinerBillOnlineBillInfo> dinerBillOnlineBillInfos = dinerBillOnlineBillInfoDao.findByBillId(billId);
        // With no rows, onlineBillNos on the bill is left untouched. The comma goes after every
        // number but the last, so rows A1, B2, C3 give "A1,B2,C3".
        if (dinerBillOnlineBillInfos != null && !dinerBillOnlineBillInfos.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dinerBillOnlineBillInfos.size(); i++) {
                DinerBillOnlineBillInfo dinerBillOnlineBillInfo = dinerBillOnlineBillInfos.get(i);
                sb.append(dinerBillOnlineBillInfo.getOnlineBillNo());
                if (i < dinerBillOnlineBillInfos.size() - 1) {
                    sb.append(",");
                }
            }
            // The joined numbers are set on the in-memory bill, and PayPrint reads them from
            // dinerBill.
            dinerBill.setOnlineBillNos(sb.toString());
        }

        // 菜品
        List<DinerBillDishe> dinerBillDishes = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.DISH.getCode() });
        for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
            String categoryId = dinerBillDishe.getCategoryId();
            // One category lookup is made per dish. The flag is stored on the dish so the print
            // layer needs no query of its own.
            DishesCategory dishesCategory = dishesCategoryDao.findOne(categoryId);
            dinerBillDishe.setIsWine(dishesCategory.getIsWine());// 把是否是酒水类带出来
        }

        // 套餐
        List<DinerBillDishe> dinerBillDishesSets = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.SET.getCode() });
        // Each set row gets the rows whose parent id is its bdId, so the receipt can list them
        // under the set.
        for (DinerBillDishe dinerBillDishe : dinerBillDishesSets) {
            List<DinerBillDishe> dishesSetDishesList = dinerBillDisheDao.findByParentBdId(dinerBillDishe.getBdId());
            dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
        }

        // 支付方式 这里不但要打印每种支付方式，还要用一个String来装
        StringBuilder payments = new StringBuilder();
        List<DinerBillPayment> DinerBillPayments = dinerBillPaymentDao.findByBillIdAndCreditStatusNot(billId);
        for (DinerBillPayment dinerBillPayment : DinerBillPayments) {
            String cpId = dinerBillPayment.getPaymentTypeId();
            PaymentType paymentType = paymentTypeDao.findOne(cpId);
            String paymentName = paymentType.getPaymentName();
            String money = "";
            // For an E-coupon payment type the amount comes from the bill's real coupon amount,
            // not from the payment row.
            if (StringUtils.equals(PaymentTypeEnum.E_COUPON.getCode(), paymentType.getPaymentType())) {
                // E券取账单上的实际券金额
                money = BigDecimalUtil.format(dinerBill.getCouponsAmountReal()).toString();
            } else {
                money = BigDecimalUtil.format(dinerBillPayment.getMoney()).toString();
            }
            // Every payment adds "name:amount&", so payments Cash and Card give "Cash:x&Card:y&"
            // with a trailing '&'. No payments leave the string empty.
            payments.append(paymentName);
            payments.append(":");
            payments.append(money);
            payments.append("&");
        }

        // 使用会员卡还要为充值记录准备数据
        boolean businessPrintCardHis = false;
        PrintMemberCardRecordParamentsVo paraments = null;
        // The type match ignores case. paraments stays null otherwise, and it is only read when
        // businessPrintCardHis is true.
        if ("PAY".equalsIgnoreCase(type) && StringUtils.isNotEmpty(dinerBill.getMbId())) {
            paraments = new PrintMemberCardRecordParamentsVo();
            paraments.setOperatorName(operatorName);
            paraments.setMembercardCost(dinerBill.getMembercardCost());
            paraments.setOnlineMembercardCost(dinerBill.getOnlineMembercardCost());
            paraments.setAddIntegral(dinerBill.getAddIntegral());
            paraments.setBillNo(dinerBill.getBillNo());
            paraments.setBranchRestName(branchRestName);

            businessPrintCardHis = true;
        }

        // 查指定区域的所有前台打印机
        boolean isPrinted = false;
        // The lookup is limited to the given area and the front-desk printer type. The list
        // PrintUtil returns then replaces it.
        List<Printer> printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.FRONT_DESC.getCode());
        // 根据printerId处理printers
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            // A blank title falls back to the branch name. This changes the loaded Printer object
            // itself.
            if (StringUtils.isEmpty(printer.getTitle())) {
                printer.setTitle(branchRestName);
            }

            PayPrint.print(branchRestName, dinerBill, dinerBillDishes, dinerBillDishesSets, tabName, payments.toString(), type, billFrom, printParaments, printer);

            // The card record needs both the bill-level condition and the printer's own
            // isPrintCardHis set to the TRUE code.
            if (businessPrintCardHis && TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCardHis())) {
                // 间隔2秒再打印充值记录
                try {
                    // The sleep blocks the calling thread once per qualifying printer, so three
                    // such printers add six seconds.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the card record is still printed straight
                    // away.
                    e.printStackTrace();
                }

                RechargePrint.print(memberCardVo, paraments, printer);
            }

            // The flag is set only after the prints return. An exception from printing leaves the
            // method before this point.
            isPrinted = true;
        }

        // This is false only when no printer remains after the selection.
        return isPrinted;
    }
}
