/*
 * Draws the returned-dish slip (退菜) on a driver printer, with the content of TuicaiNetPrinter:
 * the table, the bill number, waiter, order and cancel times, the returned dishes with the
 * returned count (a set with its dishes as " -" rows) and the printer's name. The bill must be set
 * with setDinerBillVo before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.TrueFalseEnum;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;

public class TuicaiPrinter extends AbstractPrinter implements Printable {

	private DinerBillVo dinerBillVo;

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			float[] one = new float[]{1}, two = new float[]{6.2f, 3.8f};
			float y = margin_up.floatValue();
			y = drawRow(gh, getTitleFont(), y, one, dinerBillVo.getTabName()) + getTextFont().getSize2D();
			y = drawRow(gh, getTextFont(), y, one, "账单编号：" + dinerBillVo.getBillNo());
			y = drawRow(gh, getTextFont(), y, one, "服务员：" + (dinerBillVo.getWaiterName() == null ? "" : dinerBillVo.getWaiterName()));
			y = drawRow(gh, getTextFont(), y, one, "下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dinerBillVo.getOrderTime()));
			y = drawRow(gh, getTextFont(), y, one, "退菜时间：" + new SimpleDateFormat("HH:mm").format(dinerBillVo.getCancleTime()));
			y = drawLine(gh, y);
			for (DinerBillDisheVo d : dinerBillVo.getDinerBillDishes()) {
				boolean isSet = TrueFalseEnum.TRUE.getCode().equals(d.getIsSet());
				y = drawRow(gh, getTitleFont(), y, two, (isSet ? "+" : "") + d.getDishesName(), d.getCancleNum() + d.getUnitName());
				if (isSet) {
					for (DinerBillDisheVo s : d.getDishesSetDishesList()) {
						y = drawRow(gh, getTextFont(), y, two, " -" + s.getDishesName(), PrintUtil.floatToString(s.getUnitNum()) + s.getUnitName());
					}
				}
			}
			y = drawLine(gh, y);
			drawRow(gh, getTextFont(), y, one, printer.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}
}
