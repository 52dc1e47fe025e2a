/*
 * Builds the print content for a slip recording a bill's move from one table to another. After
 * setDinerBillVo stores the bill, each contentsNN override produces a centred title, bill number,
 * operating time, waiter, and the old and new table names, then a page cut. The operating time is
 * taken from DateProvider.DEFAULT at print time rather than from the bill. The variants differ
 * only in how rows are grouped; contents80 puts both table names on one line.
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

public class ZhuantaiNetPrinter extends AbstractNetPrinter {

    /**
     * Must be set through setDinerBillVo before printing; every contents method dereferences it
     * without a null check.
     */
    private DinerBillVo dinerBillVo;

    public ZhuantaiNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<>();
        // A fresh formatter per call avoids sharing SimpleDateFormat's mutable state between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        // Uses the current time from DateProvider, so reprinting the same bill shows a new
        // operating time.
        String operatingTime = "操作时间：" + sdf.format(DateProvider.DEFAULT.getDate());
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        // Null table names become empty strings so the slip prints a blank row rather than the
        // text null; the bill number has no such guard.
        String oldTabName = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        String newTableName = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        list.add(new Section("转台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(billNo));
        list.add(new Section(operatingTime));
        list.add(new Section(waiterName));
        // Old name, the "转到" marker and new name each get their own row, all passing the same
        // trailing 50.
        list.add(new Section(oldTabName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 50));
        list.add(new Section("转到", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 50));
        list.add(new Section(newTableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 50));
        list.add(new CutPage());
        return list;
    }

    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        String operatingTime = "操作时间：" + sdf.format(DateProvider.DEFAULT.getDate());
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        String oldTabName = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        String newTableName = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        list.add(new Section("转台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(billNo));
        list.add(new Section(operatingTime));
        list.add(new Section(waiterName));
        list.add(new BlankRow());
        // Here the old-name row omits the trailing argument while the marker and new-name rows
        // pass 10, and a blank row separates them from the header.
        list.add(new Section(oldTabName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new Section("转到", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left,10));
        list.add(new Section(newTableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left,10));
        list.add(new CutPage());
        return list;
    }

    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        String operatingTime = "操作时间：" + sdf.format(DateProvider.DEFAULT.getDate());
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        String oldTabName = dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName();
        String newTableName = dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName();
        // Joins both names around the marker, e.g. old "A1" and new "B2" give "A1转到B2"; a null old
        // name makes the line start with the marker.
        String tableName = oldTabName + "转到" + newTableName;
        list.add(new Section("转台", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(billNo));
        // Operating time and waiter share one row with weights 6.2 and 3.8.
        list.add(new WeightSection(new String[]{operatingTime, waiterName}, new float[]{6.2f, 3.8f}));
        list.add(new BlankRow());
        // The joined names print on a single row after three leading spaces.
        list.add(new Section("   "+tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new CutPage());
        return list;
    }

    public DinerBillVo getDinerBillVo() {
        return dinerBillVo;
    }

    /**
     * Stores the given bill reference; the contents methods read it on each call.
     */
    public void setDinerBillVo(DinerBillVo dinerBillVo) {
        this.dinerBillVo = dinerBillVo;
    }
}
