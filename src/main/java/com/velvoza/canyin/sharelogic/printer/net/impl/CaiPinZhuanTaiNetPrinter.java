/*
 * Builds the ticket printed when a dish is moved from one table's bill to another (菜品转台), in three
 * paper-width layouts. Each contents method reads the PrintCaiPinZhuanTaiVo set through setBean
 * and turns its fields into labelled strings. The list holds the title, target bill, waiter,
 * operation time and operator, a dish-and-count row, a table-to-table line, the printer's name and
 * a page cut. Unlike the merge ticket, the time comes from the vo rather than the clock.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.PrintCaiPinZhuanTaiVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品转台网络打印类
 */
public class CaiPinZhuanTaiNetPrinter extends AbstractNetPrinter {
    /**
     * Holds every printed value. It must be set before any contents call, since each getter is
     * called on it without a null check.
     */
    private PrintCaiPinZhuanTaiVo bean;

    public CaiPinZhuanTaiNetPrinter(String printIp, Printer printer) {
        super(printIp, printer);
    }

    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<Printable>();

        String title = bean.getTitle();
        // Only the waiter is null-checked. Java string concatenation turns other null fields into
        // the text "null"; for example, a null bill number prints 转入账单：null.
        String nowbillNo = "转入账单：" + bean.getNowBillNo();
        String userName = "服务员：";
        if (bean.getWaiterName() != null) {
            userName += bean.getWaiterName();
        }
        String operatorTime = "操作时间：" + bean.getOperatorTime();
        String operatorName = "操作人：" + bean.getOperatorName();
        // Name and count carry no label and go into the WeightSection exactly as the vo gives
        // them.
        String caipinName = bean.getDishName();
        String caipinCount = bean.getDishCount();
        // For example, original table A1 and new table B2 give "A1餐台转到B2餐台".
        String tableName = bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台";

        list.add(new Section(title, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(nowbillNo));
        list.add(new Section(userName));
        list.add(new Section(operatorTime));
        list.add(new Section(operatorName));
        list.add(new Line(true, 20, 20));
        // Name and count share one row with weights 2.92 and 7.08 (total 10) and a fourth argument
        // of 16. The two Line entries frame the row above and below.
        list.add(new WeightSection(new String[]{caipinName, caipinCount}, new float[]{2.92f, 7.08f}, new Font(Font.FontSize.Normal, false, false), 16));
        list.add(new Line(true, 50, 70));
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        // The footer is the name of the Printer passed to the constructor, not a vo field.
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Center));
        list.add(new CutPage());
        return list;
    }

    /**
     * 76 layout replaces both Line entries with blank rows. It gives the dish row weights 6.2 and
     * 3.8 with no fourth argument.
     */
    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<Printable>();

        String title = bean.getTitle();
        String nowbillNo = "转入账单：" + bean.getNowBillNo();
        String userName = "服务员：";
        if (bean.getWaiterName() != null) {
            userName += bean.getWaiterName();
        }
        String operatorTime = "操作时间：" + bean.getOperatorTime();
        String operatorName = "操作人：" + bean.getOperatorName();
        String caipinName = bean.getDishName();
        String caipinCount = bean.getDishCount();
        String tableName = bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台";

        list.add(new Section(title, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new Section(nowbillNo));
        list.add(new Section(userName));
        list.add(new Section(operatorTime));
        list.add(new Section(operatorName));
        list.add(new BlankRow());
        list.add(new WeightSection(new String[]{caipinName, caipinCount}, new float[]{6.2f, 3.8f}, new Font(Font.FontSize.Normal, false, false)));
        list.add(new BlankRow());
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Center));
        list.add(new CutPage());
        return list;
    }

    /**
     * 80 layout pairs bill with waiter and time with operator on two WeightSection rows. The dish
     * part and footer match the 58 layout.
     */
    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<Printable>();

        String title = bean.getTitle();
        String nowbillNo = "转入账单：" + bean.getNowBillNo();
        String userName = "服务员：";
        if (bean.getWaiterName() != null) {
            userName += bean.getWaiterName();
        }
        String operatorTime = "操作时间：" + bean.getOperatorTime();
        String operatorName = "操作人：" + bean.getOperatorName();
        String caipinName = bean.getDishName();
        String caipinCount = bean.getDishCount();
        String tableName = bean.getOriTableName() + "餐台转到" + bean.getNowTableName() + "餐台";

        list.add(new Section(title, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        list.add(new BlankRow());
        list.add(new BlankRow());
        list.add(new WeightSection(new String[]{nowbillNo, userName}, new float[]{6.2f, 3.8f}));
        list.add(new WeightSection(new String[]{operatorTime, operatorName}, new float[]{6.2f, 3.8f}));
        list.add(new Line(true, 20, 20));
        list.add(new WeightSection(new String[]{caipinName, caipinCount}, new float[]{2.92f, 7.08f}, new Font(Font.FontSize.Normal, false, false), 16));
        list.add(new Line(true, 50, 70));
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Center));
        list.add(new CutPage());
        return list;
    }

    public PrintCaiPinZhuanTaiVo getBean() {
        return bean;
    }

    /**
     * Only the reference is stored; whatever the object holds when a contents method runs is what
     * prints.
     */
    public void setBean(PrintCaiPinZhuanTaiVo bean) {
        this.bean = bean;
    }


}
