/*
 * Renders an online pre-order bill. It uses the same header, dish and set-component layout as
 * OnlineBillNetPrinter, adds three pre-order lines after the table number and prints a notes line
 * after the dishes. Both onlineBillVo and onlineBillDisheVos are dereferenced without checks, so
 * both setters must be called before any contents method. Set dishes get a "+" prefix and are
 * followed by " -" component rows carrying name and quantity. contents80 reuses the contents58
 * layout.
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

/***
 *  预点小票
 *
 *  在线小票
 */
public class OnlineBillYudianNetPrinter extends AbstractNetPrinter {
    public OnlineBillYudianNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    /**
     * Besides the header fields, this supplies the pre-order date, weekday, meal time and the
     * notes. Any of these that is null prints as the text "null", because each is concatenated
     * onto its label.
     */
    private OnlineBillVo onlineBillVo;

    /**
     * Dishes print in list order. An empty list still prints the header, both rules and the notes.
     */
    private List<OnlineBillDisheVo> onlineBillDisheVos;

    /**
     * Three-column weights for name, quantity and price. This one array is reused for every header
     * and dish row in contents58, while component rows use {5,3} so they align under the first two
     * columns.
     */
    private static final float [] floats = new float[]{5f, 3f, 2f};

    @Override
    public List<Printable> contents58() {
        List<Printable> contentList = new ArrayList<>();

        // The title is the only optional line; it is skipped when null or empty by
        // StringUtils.isNotEmpty.
        if (StringUtils.isNotEmpty(onlineBillVo.getTitle())) {
            contentList.add(new Section(onlineBillVo.getTitle(), new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        }

        contentList.add(new Section("在线账单：" + onlineBillVo.getOnlineBillNo(), Font.DEFAULT, Section.TextAlign.Left, 40));
        contentList.add(new Section("餐台号：" + onlineBillVo.getTableNo()));

        // The three pre-order lines sit between the table number and the order time in both
        // layouts. Unlike the title, they print even when their values are empty.
        contentList.add(new Section("预点日期：" + onlineBillVo.getPrepareDate()));
        contentList.add(new Section("预点星期：" + onlineBillVo.getPrepareWeek()));
        contentList.add(new Section("预点餐时：" + onlineBillVo.getPrepareTime()));


        contentList.add(new Section("下单时间：" + onlineBillVo.getOrderTime()));
        contentList.add(new Section("金额：" + onlineBillVo.getTotalPrice()));
        contentList.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 40));
        contentList.add(new WeightSection(new String[]{"品名", "数量", "单价"}, floats, 40));
        contentList.add(new Line(true));
        // Example: a SET dish named A with unit number 2 and price P prints "+A", "X2", P. A
        // component B with unit number 1 then prints " -B" and "x1".
        for (OnlineBillDisheVo dish : onlineBillDisheVos) {
            String toBeSetDis = dish.getDishSetDiv();
            String name = dish.getDisheName();

            // StringUtils.equals is null-safe, so a dish without a set flag is treated as ordinary
            // and gets no components.
            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){
                name = "+" + name;
            }

            String unitNum = "X" + dish.getUnitNum();
            String price = dish.getPrice();

            contentList.add(new WeightSection(new String[]{name, unitNum, price}, floats));
            if(StringUtils.equals(toBeSetDis, DishAndSetDivEnum.SET.getCode())){

                // For SET dishes the component list must be non-null, or this loop throws
                // NullPointerException.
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
        // The closing rule is followed by a blank row, then the notes, then a second blank row
        // before the cut.
        contentList.add(new Line(true));
        contentList.add(new BlankRow());

        contentList.add(new Section("备注：" + onlineBillVo.getNotes()));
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

        // The header is identical to contents58 apart from 30 instead of 40 as the last Section
        // argument. The column row passes 10.
        contentList.add(new Section("在线账单：" + onlineBillVo.getOnlineBillNo(), Font.DEFAULT, Section.TextAlign.Left, 30));
        contentList.add(new Section("餐台号：" + onlineBillVo.getTableNo()));

        contentList.add(new Section("预点日期：" + onlineBillVo.getPrepareDate()));
        contentList.add(new Section("预点星期：" + onlineBillVo.getPrepareWeek()));
        contentList.add(new Section("预点餐时：" + onlineBillVo.getPrepareTime()));

        contentList.add(new Section("下单时间：" + onlineBillVo.getOrderTime()));
        contentList.add(new Section("金额：" + onlineBillVo.getTotalPrice()));
        contentList.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 30));
        contentList.add(new WeightSection(new String[]{"品名", "数量", "单价"},new float[]{5,3,2}, 10));

        // An index loop lets the first dish row alone receive the extra argument 5.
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
        // Unlike OnlineBillNetPrinter.contents76, this layout closes the dish list with a Line
        // before the notes.
        contentList.add(new Line(true));
        contentList.add(new BlankRow());

        contentList.add(new Section("备注：" + onlineBillVo.getNotes()));
        contentList.add(new BlankRow());
        contentList.add(new CutPage());

        return contentList;
    }

    @Override
    public List<Printable> contents80() {
        // Delegates entirely, so any change to contents58 also changes what this method returns.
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
