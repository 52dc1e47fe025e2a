/*
 * Draws the member card information slip on a driver printer, with the content of
 * MemberShipCardInfoNetPrinter: the title, then card number, card type, balance, points, status,
 * issue date, operator and time as label/value rows between rules, and the slip's closing notes.
 * The data must be set with setDatas before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardInfoDatasVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class MemberShipCardInfoPrinter extends AbstractPrinter implements Printable {

	private PrintMemberCardInfoDatasVo datas;

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			String[][] rows = {{"卡 号", datas.getCardNo()}, {"卡类型", datas.getCardClassName()}, {"余 额", datas.getBalance()},
					{"积 分", datas.getMemberIntegral()}, {"状 态", datas.getCardStatusName()}, {"发卡日期", datas.getCardIssueTime()},
					{"操作人", datas.getOperatorName()}, {"操作时间", datas.getOperatorTime()}};
			float y = drawCenter(gh, getTitleFont(), margin_up.floatValue(), datas.getTitle()) + getTextFont().getSize2D();
			for (String[] row : rows) {
				y = drawLine(gh, drawRow(gh, getTextFont(), y, new float[]{4.0f, 6.0f}, row));
			}
			y = drawRow(gh, getTextFont(), y, new float[]{1}, "会员卡余额小票");
			drawRow(gh, getTextFont(), y, new float[]{1}, "会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public void setDatas(PrintMemberCardInfoDatasVo datas) {
		this.datas = datas;
	}
}
