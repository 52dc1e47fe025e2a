/*
 * Builds the ticket printed when one table's bill is merged into another (并台), in three
 * paper-width layouts. Each contents method reads the DinerBillVo set through setDinerBillVo and
 * stamps the current time from DateProvider. It returns a fresh list: title, blank rows, time and
 * waiter, the old table and bill, the word 并入, the target table and bill, then a page cut. The vo
 * must be set before any contents call, because no method checks it for null.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.config.DateProvider;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 并台网络打印
 */
public class BingtaiNetPrinter extends AbstractNetPrinter {

    /**
     * Source of every table, bill and waiter value. All three layouts share it and dereference it
     * without a null check.
     */
    private DinerBillVo dinerBillVo;

    public BingtaiNetPrinter(String printIp, Printer printer) {
        super(printIp, printer);

    }

    /**
     * 58 layout: time and waiter each get their own row, and the three table lines are centred
     * with a fourth argument of 20.
     */
    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<Printable>();
        // The operation time is read from DateProvider when the content is built, not taken from
        // the vo, and is formatted to minute precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date_str = "操作时间：" + format.format(DateProvider.DEFAULT.getDate());
        String user_str = "服务员：";
        // A null waiter leaves just the label, so the row still prints.
        if (dinerBillVo.getWaiterName() != null) {
            user_str += dinerBillVo.getWaiterName();
        }

        // Old-side label: the table name, then a space, the bill number and 单 when present. For
        // example, table A3 with bill 1005 gives "A3 1005单", a null bill gives "A3", and both null
        // give an empty centred row.
        String tabname_str = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        tabname_str += dinerBillVo.getOldBillNo() == null ? "" : " " + dinerBillVo.getOldBillNo() + "单";

        // Same rule for the table and bill that the old one is merged into.
        String disBillNo_str = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        disBillNo_str += dinerBillVo.getBillNo() == null ? "" : " " + dinerBillVo.getBillNo() + "单";

        list.add(new Section("并台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(date_str));
        list.add(new Section(user_str));
        list.add(new BlankRow());
        list.add(new Section(tabname_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new Section("并入", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new Section(disBillNo_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new CutPage());
        return list;
    }

    /**
     * 76 layout matches the 58 one, except the old-table line gets no fourth argument and the 并入
     * and target lines get 5 instead of 20.
     */
    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<Printable>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date_str = "操作时间：" + format.format(DateProvider.DEFAULT.getDate());
        String user_str = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            user_str += dinerBillVo.getWaiterName();
        }

        String tabname_str = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        tabname_str += dinerBillVo.getOldBillNo() == null ? "" : " " + dinerBillVo.getOldBillNo() + "单";

        String disBillNo_str = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        disBillNo_str += dinerBillVo.getBillNo() == null ? "" : " " + dinerBillVo.getBillNo() + "单";

        list.add(new Section("并台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(date_str));
        list.add(new Section(user_str));
        list.add(new BlankRow());
        list.add(new Section(tabname_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new Section("并入", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 5));
        list.add(new Section(disBillNo_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 5));
        list.add(new CutPage());
        return list;
    }

    /**
     * 80 layout puts time and waiter on one WeightSection row instead of two Sections; the rest
     * matches the 58 layout.
     */
    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<Printable>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date_str = "操作时间：" + format.format(DateProvider.DEFAULT.getDate());
        String user_str = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            user_str += dinerBillVo.getWaiterName();
        }

        String tabname_str = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        tabname_str += dinerBillVo.getOldBillNo() == null ? "" : " " + dinerBillVo.getOldBillNo() + "单";

        String disBillNo_str = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        disBillNo_str += dinerBillVo.getBillNo() == null ? "" : " " + dinerBillVo.getBillNo() + "单";

        list.add(new Section("并台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        // The date string gets weight 6.2 against 3.8 for the waiter, a total of 10.
        list.add(new WeightSection(new String[]{date_str, user_str}, new float[]{6.2f, 3.8f}));
        list.add(new BlankRow());
        list.add(new Section(tabname_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new Section("并入", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new Section(disBillNo_str, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center, 20));
        list.add(new CutPage());
        return list;
    }

    public DinerBillVo getDinerBillVo() {
        return dinerBillVo;
    }

    /**
     * Only the reference is stored, so later changes to the same object show up in the next
     * contents call.
     */
    public void setDinerBillVo(DinerBillVo dinerBillVo) {
        this.dinerBillVo = dinerBillVo;
    }


}
