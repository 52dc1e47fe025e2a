/*
 * Draws the rush slip (催菜) on a driver printer, with the content of CuicaiNetPrinter: the table
 * ("外卖" without one), the bill number, waiter, order and rush times, then what is rushed: one
 * dish, or every dish not yet served when cuiCaiType is "URGEALL". The bill and the type must be
 * set before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;

public class CuicaiPrinter extends AbstractPrinter implements Printable {

	private DinerBillVo dinerBillVo;

	/** "URGE" for one dish, "URGEALL" for the whole bill. */
	private String cuiCaiType;

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			String cuiCai = "客人催菜：" + ("URGEALL".equalsIgnoreCase(cuiCaiType) ? "全部未上菜肴" : dinerBillVo.getDinerBillDisheVo().getDishesName());
			float[] one = new float[]{1};
			float y = margin_up.floatValue();
			y = drawRow(gh, getTitleFont(), y, one, dinerBillVo.getTabName() != null ? dinerBillVo.getTabName() : "外卖") + getTextFont().getSize2D();
			y = drawRow(gh, getTextFont(), y, one, "账单编号：" + dinerBillVo.getBillNo());
			y = drawRow(gh, getTextFont(), y, one, "服务员：" + (dinerBillVo.getWaiterName() == null ? "" : dinerBillVo.getWaiterName()));
			y = drawRow(gh, getTextFont(), y, one, "下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dinerBillVo.getOrderTime()));
			y = drawRow(gh, getTextFont(), y, one, "催菜时间：" + new SimpleDateFormat("HH:mm").format(dinerBillVo.getUrgeTime()));
			drawRow(gh, getTitleFont(), y + getTextFont().getSize2D(), one, cuiCai);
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

	public void setCuiCaiType(String cuiCaiType) {
		this.cuiCaiType = cuiCaiType;
	}
}
