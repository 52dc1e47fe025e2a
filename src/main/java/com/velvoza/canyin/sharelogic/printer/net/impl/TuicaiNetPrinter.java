/*
 * Builds the print content for a slip listing dishes cancelled from a diner bill. The caller
 * stores a DinerBillVo with setDinerBillVo, and each of the three contentsNN overrides from
 * AbstractNetPrinter reads it to produce a list of Printable rows. All three follow the same path:
 * header fields (table, bill number, waiter, order and cancel times), then one row per dish with
 * set dishes expanded into components, then the printer's name and a page cut. They differ only in
 * how header fields are grouped, in separators and in column weights. The bill must be set before
 * any contents call, since every variant dereferences it at once.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TuicaiNetPrinter extends AbstractNetPrinter {

    /**
     * Shared state read by every contents method; it is null until setDinerBillVo is called, and
     * each variant then throws on its first getter call.
     */
    private DinerBillVo dinerBillVo;

    public TuicaiNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    @Override
    public List<Printable> contents58() {
        List<Printable> list = new ArrayList<>();
        // Fresh formatter instances per call, because SimpleDateFormat keeps mutable state and is
        // not thread-safe; the order time gets date plus hours and minutes, the cancel time only
        // hours and minutes.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String tableName = dinerBillVo.getTabName();
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        // A null waiter name leaves the label printed on its own instead of appending the text
        // null.
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        // Both bill times must be non-null, since formatting a null Date fails.
        String orderTime = "下单时间：" + sdf1.format(dinerBillVo.getOrderTime());
        String cancleTime = "退菜时间：" + sdf2.format(dinerBillVo.getCancleTime());
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        list.add(new Section(billNo));
        list.add(new Section(waiterName));
        list.add(new Section(orderTime));
        list.add(new Section(cancleTime));
        list.add(new Line(true, 0,20));
        // The dish list must be non-null; an empty list prints no dish rows and goes straight to
        // the closing divider.
        List<DinerBillDisheVo> dbd = dinerBillVo.getDinerBillDishes();
        for (DinerBillDisheVo d:dbd) {
            // Calling equals on the constant keeps a null isSet from throwing; any value other
            // than TRUE's code, null included, takes the plain-dish branch.
            if (TrueFalseEnum.TRUE.getCode().equals(d.getIsSet())) {
                String ndishName = "+" + d.getDishesName();
                // The quantity column is the cancelled count and unit name joined with no
                // separator.
                String ndishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{ndishName, ndishNum}, new float[]{3.3f, 6.7f},
                        new Font(Font.FontSize.Normal,true,false),16));
                // A set's component list must be non-null; each component gets an indented " -"
                // row under the "+" header, drawn with a Font whose first flag is false, while the
                // header's is true.
                List<DinerBillDisheVo> isSetList = d.getDishesSetDishesList();
                for (DinerBillDisheVo diSe:isSetList) {
                    String dishName = " -" + diSe.getDishesName();
                    // Components show their own unit quantity through PrintUtil.floatToString, not
                    // the cancelled count of the set.
                    String dishNum = PrintUtil.floatToString(diSe.getUnitNum())+diSe.getUnitName();
                    list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{3.3f, 6.7f},
                            new Font(Font.FontSize.Normal,false,false),16));
                }
            } else {
                // Plain dishes use the four-argument WeightSection, without the trailing 16 that
                // set rows pass.
                String dishName = d.getDishesName();
                String dishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{3.3f, 6.7f},
                        new Font(Font.FontSize.Normal,false,false)));
            }
        }
        list.add(new Line(true, 40,40));
        // The slip ends with the name of the inherited printer entity, followed by a cut.
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Left));
        list.add(new CutPage());
        return list;
    }

    /**
     * Same content as contents58, but with blank rows in place of the divider lines and
     * dish-column weights of 6.2 and 3.8 instead of 3.3 and 6.7, so the name column gets the
     * larger weight.
     */
    @Override
    public List<Printable> contents76() {
        List<Printable> list = new ArrayList<>();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String tableName = dinerBillVo.getTabName();
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        String orderTime = "下单时间：" + sdf1.format(dinerBillVo.getOrderTime());
        String cancleTime = "退菜时间：" + sdf2.format(dinerBillVo.getCancleTime());
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        list.add(new Section(billNo));
        list.add(new Section(waiterName));
        list.add(new Section(orderTime));
        list.add(new Section(cancleTime));
        list.add(new BlankRow());
        List<DinerBillDisheVo> dbd = dinerBillVo.getDinerBillDishes();
        for (DinerBillDisheVo d:dbd) {
            if (TrueFalseEnum.TRUE.getCode().equals(d.getIsSet())) {
                String ndishName = "+" + d.getDishesName();
                String ndishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{ndishName, ndishNum}, new float[]{6.2f, 3.8f},
                        new Font(Font.FontSize.Normal,true,false),16));
                List<DinerBillDisheVo> isSetList = d.getDishesSetDishesList();
                for (DinerBillDisheVo diSe:isSetList) {
                    String dishName = " -" + diSe.getDishesName();
                    String dishNum = PrintUtil.floatToString(diSe.getUnitNum())+diSe.getUnitName();
                    list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{6.2f, 3.8f},
                            new Font(Font.FontSize.Normal,false,false),16));
                }
            } else {
                String dishName = d.getDishesName();
                String dishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{6.2f, 3.8f},
                        new Font(Font.FontSize.Normal,false,false)));
            }
        }
        list.add(new BlankRow());
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Left));
        list.add(new CutPage());
        return list;
    }

    /**
     * Unlike the other two variants, pairs bill number with waiter and order time with cancel time
     * on shared two-column rows, then uses the same dish layout and weights as contents58.
     */
    @Override
    public List<Printable> contents80() {
        List<Printable> list = new ArrayList<>();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String tableName = dinerBillVo.getTabName();
        String billNo = "账单编号：" + dinerBillVo.getBillNo();
        String waiterName = "服务员：";
        if (dinerBillVo.getWaiterName() != null) {
            waiterName += dinerBillVo.getWaiterName();
        }
        String orderTime = "下单时间：" + sdf1.format(dinerBillVo.getOrderTime());
        String cancleTime = "退菜时间：" + sdf2.format(dinerBillVo.getCancleTime());
        list.add(new Section(tableName, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left));
        list.add(new BlankRow());
        // Header pairs use weights 6.2 and 3.8, while the dish rows below use 3.3 and 6.7, so the
        // two parts split the width differently.
        list.add(new WeightSection(new String[]{billNo, waiterName}, new float[]{6.2f, 3.8f}));
        list.add(new WeightSection(new String[]{orderTime, cancleTime}, new float[]{6.2f, 3.8f}));
        list.add(new Line(true, 0,20));
        List<DinerBillDisheVo> dbd = dinerBillVo.getDinerBillDishes();
        for (DinerBillDisheVo d:dbd) {
            if (TrueFalseEnum.TRUE.getCode().equals(d.getIsSet())) {
                String ndishName = "+" + d.getDishesName();
                String ndishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{ndishName, ndishNum}, new float[]{3.3f, 6.7f},
                        new Font(Font.FontSize.Normal,true,false),16));
                List<DinerBillDisheVo> isSetList = d.getDishesSetDishesList();
                for (DinerBillDisheVo diSe:isSetList) {
                    String dishName = " -" + diSe.getDishesName();
                    String dishNum = PrintUtil.floatToString(diSe.getUnitNum())+diSe.getUnitName();
                    list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{3.3f, 6.7f},
                            new Font(Font.FontSize.Normal,false,false),16));
                }
            } else {
                String dishName = d.getDishesName();
                String dishNum = d.getCancleNum()+d.getUnitName();
                list.add(new WeightSection(new String[]{dishName, dishNum}, new float[]{3.3f, 6.7f},
                        new Font(Font.FontSize.Normal,false,false)));
            }
        }
        list.add(new Line(true, 40,40));
        list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Left));
        list.add(new CutPage());
        return list;
    }

    public DinerBillVo getDinerBillVo() {
        return dinerBillVo;
    }

    /**
     * Must be called before any contents method; the reference is stored as given and read on
     * every call, so later changes to the bill show on the next print.
     */
    public void setDinerBillVo(DinerBillVo dinerBillVo) {
        this.dinerBillVo = dinerBillVo;
    }
}
