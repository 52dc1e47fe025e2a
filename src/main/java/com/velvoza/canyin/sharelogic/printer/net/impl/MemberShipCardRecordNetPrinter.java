/*
 * Builds one member-card transaction receipt as an ordered list of printable items, reading every
 * value from the object passed to setDatas. setDatas must be called before any contents method,
 * because each one dereferences datas without a null check and would throw NullPointerException
 * otherwise. Both layouts print the same content in the same order: a centred title, a blank row,
 * eight label/value rows, a fixed footer note and a page cut. contents80 reuses the contents58
 * layout.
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
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordDatasVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

public class MemberShipCardRecordNetPrinter extends AbstractNetPrinter {
    public MemberShipCardRecordNetPrinter(String ip, Printer printer) {
        super(ip, printer);
    }

    /**
     * The only data source for every layout. It holds whatever was last passed to setDatas, so a
     * receipt always reflects the most recent record set.
     */
    private PrintMemberCardRecordDatasVo datas;

    @Override
    public List<Printable> contents58() {
        // A new list is built on every call, so repeated calls return independent lists that
        // reflect the current datas.
        List<Printable> contentList = new ArrayList<>();

        contentList.add(new Section(datas.getTitle(), new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        contentList.add(new BlankRow());
        // Every label/value row uses the same {4,6} weights, so labels and values stay aligned in
        // two columns. In this layout each row is followed by its own Line separator.
        contentList.add(new WeightSection(new String[]{"单 号", datas.getBillNo()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));
        contentList.add(new WeightSection(new String[]{"卡 号", datas.getCardNo()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));
        contentList.add(new WeightSection(new String[]{"消费金额", datas.getPayMoney()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));
        contentList.add(new WeightSection(new String[]{"获取积分", datas.getAddMemberIntegral()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));

        contentList.add(new WeightSection(new String[]{"当前余额", datas.getBalance()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));

        contentList.add(new WeightSection(new String[]{"当前积分",  datas.getMemberIntegral()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));

        contentList.add(new WeightSection(new String[]{"操作人", datas.getOperatorName()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));

        contentList.add(new WeightSection(new String[]{"操作时间", datas.getOperatorTime()},new float[]{4,6}));
        contentList.add(new Line(true,0,46));

        // The footer text is fixed and prints regardless of the record. CutPage is added last so
        // the cut comes after all other content.
        contentList.add(new Section("部分卡类型和支付方式消费不予积分，具体解释权归餐厅所有。"));
        contentList.add(new CutPage());

        return contentList;
    }


    @Override
    public List<Printable> contents76() {
        List<Printable> contentList = new ArrayList<>();

        contentList.add(new Section(datas.getTitle(), new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
        contentList.add(new BlankRow());
        // These are the same eight rows as contents58, but with no separators between them. A
        // single BlankRow before the footer takes their place.
        contentList.add(new WeightSection(new String[]{"单 号", datas.getBillNo()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"卡 号", datas.getCardNo()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"消费金额", datas.getPayMoney()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"获取积分", datas.getAddMemberIntegral()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"当前余额", datas.getBalance()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"当前积分", datas.getMemberIntegral()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"操作人", datas.getOperatorName()},new float[]{4,6}));
        contentList.add(new WeightSection(new String[]{"操作时间", datas.getOperatorTime()},new float[]{4,6}));

        contentList.add(new BlankRow());

        contentList.add(new Section("部分卡类型和支付方式消费不予积分，具体解释权归餐厅所有。"));
        contentList.add(new CutPage());

        return contentList;
    }

    @Override
    public List<Printable> contents80() {
        // Delegates entirely, so any change to contents58 also changes what this method returns.
        return contents58();
    }

    public PrintMemberCardRecordDatasVo getDatas() {
        return datas;
    }

    public void setDatas(PrintMemberCardRecordDatasVo datas) {
        this.datas = datas;
    }
}
