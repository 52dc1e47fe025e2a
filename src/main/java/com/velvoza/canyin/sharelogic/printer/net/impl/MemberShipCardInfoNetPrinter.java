/*
 * Builds a member card balance slip from a data object that must be set before printing. Each
 * field prints as a two-column row weighted 4 to 6, so the labels take 40 percent of the width,
 * followed by a fixed caption, a disclaimer and a page cut. The 58 and 80 widths share one layout
 * with a ruled line after every row. The 76 width drops the rules and adds blank rows around the
 * caption.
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
import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoDatasVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * @title : 会员卡余额小票打印
 * 		
 */
public class MemberShipCardInfoNetPrinter extends AbstractNetPrinter{

	/**
	 * Source of every printed value; the getter results are placed into rows with no formatting
	 * done here.
	 */
	private PrintMemberCardInfoDatasVo datas;
	public MemberShipCardInfoNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	@Override
	public List<Printable> contents58() {
		List<Printable> list = new ArrayList<Printable>();
		list.add(new Section(datas.getTitle(),new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Center));
		list.add(new BlankRow());
		list.add(new WeightSection(new String[]{"卡 号",datas.getCardNo()}, new float[]{4.0f,6.0f}));
		// Every row on this layout is followed by the same ruled line, built from true, 0 and 46.
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"卡类型",datas.getCardClassName()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"余 额",datas.getBalance()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"积 分",datas.getMemberIntegral()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"状 态",datas.getCardStatusName()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"发卡日期",datas.getCardIssueTime()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"操作人",datas.getOperatorName()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));
		list.add(new WeightSection(new String[]{"操作时间",datas.getOperatorTime()}, new float[]{4.0f,6.0f}));
		list.add(new Line(true,0,46));

		list.add(new Section("会员卡余额小票",Font.DEFAULT,Section.TextAlign.Left));
		// The disclaimer passes 50 as its last argument, which the 76 layout omits.
		list.add(new Section("会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。",Font.DEFAULT,Section.TextAlign.Left,50));
		list.add(new CutPage());
		return list;
	
	}

	@Override
	public List<Printable> contents76() {
		List<Printable> list = new ArrayList<Printable>();
		list.add(new Section(datas.getTitle(),new  Font(Font.FontSize.Normal,false,false),Section.TextAlign.Center));
		list.add(new BlankRow());
		list.add(new WeightSection(new String[]{"卡 号",datas.getCardNo()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"卡类型",datas.getCardClassName()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"余 额",datas.getBalance()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"积 分",datas.getMemberIntegral()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"状 态",datas.getCardStatusName()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"发卡日期",datas.getCardIssueTime()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"操作人",datas.getOperatorName()}, new float[]{4.0f,6.0f}));
		list.add(new WeightSection(new String[]{"操作时间",datas.getOperatorTime()}, new float[]{4.0f,6.0f}));
		// Blank rows take the place of the ruled lines, setting the caption and disclaimer apart
		// from the card rows.
		list.add(new BlankRow());
		list.add(new Section("会员卡余额小票",Font.DEFAULT,Section.TextAlign.Left));
		list.add(new BlankRow());
		// Uses the one-argument Section form, so unlike the other layouts no font or alignment is
		// given.
		list.add(new Section("会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。"));
		list.add(new CutPage());
		return list;
	}

	@Override
	public List<Printable> contents80() {
		// The 80 width returns the 58 layout, separators included.
		return this.contents58();
	}

	public PrintMemberCardInfoDatasVo getDatas() {
		return datas;
	}

	public void setDatas(PrintMemberCardInfoDatasVo datas) {
		this.datas = datas;
	}

}
