/*
 * Renders an online order bill. The header fields come from onlineBillVo, followed by one row per
 * entry in onlineBillDisheVos, and each set dish is expanded into indented component rows. Both
 * fields are dereferenced directly, so both setters must be called before any contents method. A
 * null object or a null list throws NullPointerException. contents58 and contents76 share the same
 * dish logic but differ in the numeric arguments passed to Section and WeightSection and in their
 * separator lines. contents80 returns the contents58 layout.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillSetDisheVO;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OnlineBillNetPrinter extends AbstractNetPrinter {
    public OnlineBillNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    /**
     * Supplies the title, bill number, table, order time and total. Any of these except the title
     * that is null is concatenated into the text as "null".
     */
    private OnlineBillVo onlineBillVo;

    /**
     * Dishes print in list order. An empty list yields only the header, the column row and the
     * closing items.
     */
    private List<OnlineBillDisheVo> onlineBillDisheVos;

    /**
     * Name, quantity and price weights shared by the column header and every dish row in
     * contents58. Component rows use {5,3}, the first two of these weights, so they line up under
     * the name and quantity columns and leave out the price.
     */
    private static final float [] floats = new float[]{5f, 3f, 2f};

    @Override
    public List<Printable> contents58() {
        List<Printable> contentList = new ArrayList<>();

        // StringUtils.isNotEmpty skips the title when it is null or empty, so the bill then starts
        // with the bill-number line.
        if (StringUtils.isNotEmpty(onlineBillVo.getTitle())) {
            contentList.add(new Section(onlineBillVo.getTitle(), new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        }

        contentList.add(new Section("在线账单：" + onlineBillVo.getOnlineBillNo(), Font.DEFAULT, Section.TextAlign.Left, 40));
        contentList.add(new Section("餐台号：" + onlineBillVo.getTableNo()));
        contentList.add(new Section("下单时间：" + onlineBillVo.getOrderTime()));
        contentList.add(new Section("金额：" + onlineBillVo.getTotalPrice()));
        contentList.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 40));
        contentList.add(new WeightSection(new String[]{"品名", "数量", "单价"}, floats, 40));
        contentList.add(new Line(true));
        // Example: a SET dish named A with unit number 2 prints "+A", "X2" and its price. Each
        // component B with unit number 1 then follows as " -B" and "x1".
        for (OnlineBillDisheVo dish : onlineBillDisheVos) {
            String toBeSetDis = dish.getDishSetDiv();
            String name = dish.getDisheName();

            // StringUtils.equals is null-safe, so a dish with no set flag prints as an ordinary
            // dish and its component list is never read.
            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){
                name = "+" + name;
            }

            String unitNum = "X" + dish.getUnitNum();
            String price = dish.getPrice();

            contentList.add(new WeightSection(new String[]{name, unitNum, price}, floats));
            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){

                // The component list is read only for SET dishes, and for those it must be
                // non-null or the for-each throws.
                for (OnlineBillSetDisheVO online : dish.getOnlineBillSetDisheVOs()) {
                    String setDisheName = " -" + online.getDisheName();
                    String setPrintUnitNum = "x" + online.getUnitNum();

                    contentList.add(new WeightSection(new String[]{
                            setDisheName,
                            setPrintUnitNum
                    }, new float[]{5f, 3f}));
                }
            }
        }
        // This closing rule mirrors the one under the column header, so the two rules frame the
        // dish rows.
        contentList.add(new Line(true));
        contentList.add(new BlankRow());
        contentList.add(new CutPage());

        return contentList;
    }

    @Override
    public List<Printable> contents76() {

        List<Printable> contentList = new ArrayList<>();

        if (StringUtils.isNotEmpty(onlineBillVo.getTitle())) {
            contentList.add(new Section(onlineBillVo.getTitle(), new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        }
        // The header matches contents58, except that 30 replaces 40 as the last Section argument.
        // The column row below passes 10 and has no Line after it.
        contentList.add(new Section("在线账单：" + onlineBillVo.getOnlineBillNo(), Font.DEFAULT, Section.TextAlign.Left, 30));
        contentList.add(new Section("餐台号：" + onlineBillVo.getTableNo()));
        contentList.add(new Section("下单时间：" + onlineBillVo.getOrderTime()));
        contentList.add(new Section("金额：" + onlineBillVo.getTotalPrice()));
        contentList.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 30));
        contentList.add(new WeightSection(new String[]{"品名", "数量", "单价"},new float[]{5,3,2}, 10));

        // An index loop is used so the first dish row can take the extra argument 5, which later
        // rows omit.
        for(int i =0;i<onlineBillDisheVos.size() ;i++){

            OnlineBillDisheVo dish =onlineBillDisheVos.get(i);

            String toBeSetDis = dish.getDishSetDiv();
            String name = dish.getDisheName();
            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){
                name = "+" + name;
            }
            String unitNum = "X" + dish.getUnitNum();
            String price = dish.getPrice();

            if(i==0){
                contentList.add(new WeightSection(new String[]{name, unitNum, price},new float[]{5,3,2},5));
            }else {
                contentList.add(new WeightSection(new String[]{name, unitNum, price},new float[]{5,3,2}));
            }

            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){

                for (OnlineBillSetDisheVO online : dish.getOnlineBillSetDisheVOs()) {
                    String setDisheName = " -" + online.getDisheName();
                    String setPrintUnitNum = "x" + online.getUnitNum();
                    contentList.add(new WeightSection(new String[]{
                            setDisheName,
                            setPrintUnitNum
                    }, new float[]{5f, 3f}));
                }
            }
        }


        // Unlike contents58, there is no closing Line here; the bill ends with a blank row and the
        // cut.
        contentList.add(new BlankRow());
        contentList.add(new CutPage());

        return contentList;
    }

    @Override
    public List<Printable> contents80() {
        // Shares the contents58 layout, so edits there apply here too.
        return contents58();
    }

    public OnlineBillVo getOnlineBillVo() {
        return onlineBillVo;
    }

    public void setOnlineBillVo(OnlineBillVo onlineBillVo) {
        this.onlineBillVo = onlineBillVo;
    }

    public List<OnlineBillDisheVo> getOnlineBillDisheVos() {
        return onlineBillDisheVos;
    }

    public void setOnlineBillDisheVos(List<OnlineBillDisheVo> onlineBillDisheVos) {
        this.onlineBillDisheVos = onlineBillDisheVos;
    }
}
