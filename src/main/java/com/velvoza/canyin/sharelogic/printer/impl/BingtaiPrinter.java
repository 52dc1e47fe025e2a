/*
 * Draws the merge-table slip (并台) on a driver printer, with the content of BingtaiNetPrinter:
 * the title, the operation time and waiter, then the old table and bill, "并入" and the table and
 * bill they were merged into. The bill must be set with setDinerBillVo before printing.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.config.DateProvider;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;

public class BingtaiPrinter extends AbstractPrinter implements Printable {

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
			String user = "服务员：" + (dinerBillVo.getWaiterName() == null ? "" : dinerBillVo.getWaiterName());
			String oldTable = (dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName())
					+ (dinerBillVo.getOldBillNo() == null ? "" : " " + dinerBillVo.getOldBillNo() + "单");
			String newTable = (dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName())
					+ (dinerBillVo.getBillNo() == null ? "" : " " + dinerBillVo.getBillNo() + "单");
			float y = margin_up.floatValue();
			y = drawCenter(gh, getTitleFont(), y, "并台") + getTextFont().getSize2D();
			y = drawRow(gh, getTextFont(), y, new float[]{6.2f, 3.8f},
					"操作时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(DateProvider.DEFAULT.getDate()), user);
			y = drawCenter(gh, getTitleFont(), y + getTextFont().getSize2D(), oldTable);
			y = drawCenter(gh, getTitleFont(), y, "并入");
			drawCenter(gh, getTitleFont(), y, newTable);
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
