/*
 * Draws the move-table slip (转台) of a whole bill on a driver printer, with the content of
 * ZhuantaiNetPrinter: the title, the bill number, the operation time and waiter, and
 * "<old table>转到<new table>". The bill must be set with setDinerBillVo before printing.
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

public class ZhuantaiPrinter extends AbstractPrinter implements Printable {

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
			String waiterName = "服务员：" + (dinerBillVo.getWaiterName() == null ? "" : dinerBillVo.getWaiterName());
			String tableName = (dinerBillVo.getOldTabName() == null ? "" : dinerBillVo.getOldTabName()) + "转到"
					+ (dinerBillVo.getTabName() == null ? "" : dinerBillVo.getTabName());
			float y = margin_up.floatValue();
			y = drawCenter(gh, getTitleFont(), y, "转台") + getTextFont().getSize2D();
			y = drawRow(gh, getTextFont(), y, new float[]{1}, "账单编号：" + dinerBillVo.getBillNo());
			y = drawRow(gh, getTextFont(), y, new float[]{6.2f, 3.8f},
					"操作时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(DateProvider.DEFAULT.getDate()), waiterName);
			drawRow(gh, getTitleFont(), y + getTextFont().getSize2D(), new float[]{1}, tableName);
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
