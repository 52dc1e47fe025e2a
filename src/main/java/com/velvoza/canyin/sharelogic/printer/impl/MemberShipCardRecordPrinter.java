/*
 * Draws a member card spending record on a driver printer, with the content of
 * MemberShipCardRecordNetPrinter: the title, then bill number, card number, amount paid, points
 * earned, balance, points, operator and time as label/value rows between rules, and the slip's
 * closing note. The data must be set with setDatas before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.velvoza.canyin.sharelogic.pojo.PrintMemberCardRecordDatasVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class MemberShipCardRecordPrinter extends AbstractPrinter implements Printable {

	private PrintMemberCardRecordDatasVo datas;

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			String[][] rows = {{"单 号", datas.getBillNo()}, {"卡 号", datas.getCardNo()}, {"消费金额", datas.getPayMoney()},
					{"获取积分", datas.getAddMemberIntegral()}, {"当前余额", datas.getBalance()}, {"当前积分", datas.getMemberIntegral()},
					{"操作人", datas.getOperatorName()}, {"操作时间", datas.getOperatorTime()}};
			float y = drawCenter(gh, getTitleFont(), margin_up.floatValue(), datas.getTitle()) + getTextFont().getSize2D();
			for (String[] row : rows) {
				y = drawLine(gh, drawRow(gh, getTextFont(), y, new float[]{4.0f, 6.0f}, row));
			}
			drawRow(gh, getTextFont(), y, new float[]{1}, "部分卡类型和支付方式消费不予积分，具体解释权归餐厅所有。");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public void setDatas(PrintMemberCardRecordDatasVo datas) {
		this.datas = datas;
	}
}
