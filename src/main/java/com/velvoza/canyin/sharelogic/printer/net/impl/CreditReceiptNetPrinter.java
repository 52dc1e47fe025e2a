/*
 * Builds the receipt printed when a credit (挂账) balance is repaid. It prints the bill number,
 * debtor, amount, payment method, payee and time from the CreditReceiptVo set via
 * setCreditReceiptVo. Each value goes on its own labelled row under a centred title, followed by a
 * page cut. The 76 and 80 widths reuse the 58 layout.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Section;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂账还款
 */
public class CreditReceiptNetPrinter extends AbstractNetPrinter {
    /**
     * Must be set before printing. Every field is read without a null check, and a null value
     * prints as the text "null" after its label.
     */
    private CreditReceiptVo creditReceiptVo;

    public CreditReceiptNetPrinter(String printIp, Printer printer) {
        super(printIp, printer);

    }

    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<Printable>();

        String billNo_str = "单号：" + creditReceiptVo.getBillNo();
        String creditMan_str = "挂账人：" + creditReceiptVo.getCreditMan();
        // The amount is appended in its plain string form; no rounding or currency formatting is
        // applied here.
        String creditMoney_str = "挂账金额：" + creditReceiptVo.getCreditMoney();
        String payment_str = "收款方式：" + creditReceiptVo.getPayment();
        String payee_str = "收款人：" + creditReceiptVo.getPayee();
        String receiptTime_str = "收款时间：" + creditReceiptVo.getReceiptTime();

        list.add(new Section("挂账还款", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(billNo_str));
        list.add(new Section(creditMan_str));
        list.add(new Section(creditMoney_str));
        list.add(new Section(payment_str));
        list.add(new Section(payee_str));
        list.add(new Section(receiptTime_str));
        list.add(new CutPage());
        return list;
    }

    /**
     * Each call builds a new list through contents58, so all three widths print identical rows.
     */
    @Override
    public List<Printable> contents76() {
        return contents58();
    }

    @Override
    public List<Printable> contents80() {
        return contents58();
    }

    public CreditReceiptVo getCreditReceiptVo() {
        return creditReceiptVo;
    }

    public void setCreditReceiptVo(CreditReceiptVo creditReceiptVo) {
        this.creditReceiptVo = creditReceiptVo;
    }
}
