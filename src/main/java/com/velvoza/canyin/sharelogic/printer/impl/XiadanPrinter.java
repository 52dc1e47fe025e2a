/*
 * Draws one kitchen order ticket (下单) on a driver printer, with the content of XiadanNetPrinter:
 * the "加菜" mark, the table, call or plate number, bill number, who opened the table and who
 * ordered, the order time, the dishes (a set with its dishes as " -" rows, notes under a dish),
 * the bill notes, the huacai code, the reprint and copy marks and the printer's name. The job's
 * options (isAddDishes, isRePrint, operatorName) come with print; the ticket is set with
 * setDinerBillVo.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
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
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class XiadanPrinter extends AbstractPrinter implements Printable {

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
			DinerBillVo vo = dinerBillVo;
			float[] one = new float[]{1}, two = new float[]{7f, 3f};
			float y = margin_up.floatValue();
			if (isSet("isAddDishes")) {
				y = drawCenter(gh, getTitleFont(), y, "加菜");
			}
			y = drawRow(gh, getTitleFont(), y, one, getTableName(vo));
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())) {
				if (StringUtils.isNotEmpty(vo.getPaiHao())) {
					y = drawRow(gh, getTitleFont(), y, one, "牌号号码：" + vo.getPaiHao());
				} else if (StringUtils.isNotEmpty(vo.getCallNo())) {
					y = drawRow(gh, getTitleFont(), y, one, "叫号号码：" + vo.getCallNo());
				}
			}
			y += getTextFont().getSize2D();
			y = drawRow(gh, getTextFont(), y, one, "账单编号：" + vo.getBillNo());
			y = drawRow(gh, getTextFont(), y, one, "开台：" + StringUtils.defaultString(vo.getOpenTableName()) + " " + format(vo.getOpenTableTime()));
			y = drawRow(gh, getTextFont(), y, one, "点菜员：" + StringUtils.defaultString(vo.getOperatorName()));
			y = drawLine(gh, drawRow(gh, getTextFont(), y, one, "下单时间：" + format(vo.getOrderTime())));
			for (DinerBillDisheVo d : vo.getDinerBillDishes()) {
				String name = d.getDishesName();
				if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintHuacaiCode()) && StringUtils.isNotEmpty(d.getHuacaiCode())) {
					name += "[" + d.getHuacaiCode() + "]";
				}
				y = drawRow(gh, getTitleFont(), y, two, name, PrintUtil.floatToString(d.getUnitNum()) + d.getUnitName());
				if (StringUtils.isNotEmpty(d.getNotes())) {
					y = drawRow(gh, getTextFont(), y, one, "  备注：" + d.getNotes());
				}
				if (TrueFalseEnum.TRUE.getCode().equals(d.getIsSet())) {
					for (DinerBillDisheVo s : d.getDishesSetDishesList()) {
						y = drawRow(gh, getTitleFont(), y, two, " -" + s.getDishesName(), PrintUtil.floatToString(s.getUnitNum()) + s.getUnitName());
					}
				}
			}
			y = drawLine(gh, y);
			if (StringUtils.isNotEmpty(vo.getNotes())) {
				y = drawRow(gh, getTextFont(), y, one, "整单备注：" + vo.getNotes());
			}
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintHuacaiCode()) && StringUtils.isNotEmpty(vo.getHuacaiCode())) {
				y = drawRow(gh, getTextFont(), y, one, "划菜码：" + vo.getHuacaiCode());
			}
			if (isSet("isRePrint")) {
				Object operatorName = printParaments.get("operatorName");
				y = drawRow(gh, getTextFont(), y, one, "补打小票 " + (operatorName == null ? "" : operatorName));
			}
			if (printer.getPrintTimes() > 1) {
				y = drawCenter(gh, getTextFont(), y, "第" + copyNo + "联");
			}
			drawRow(gh, getTextFont(), y, one, printer.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	/** The table name; without one, the bill type, as the receipt names it. Platform orders lead with the platform. */
	private String getTableName(DinerBillVo vo) {
		String name = vo.getTabName();
		if (StringUtils.isEmpty(name)) {
			if (BillTypeEnum.WAIMAI_BILL.getCode().equals(vo.getBillType())) {
				name = "外卖";
			} else if (BillTypeEnum.ZIZHU_BILL.getCode().equals(vo.getBillType())) {
				name = "自助";
			} else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(vo.getBillType())) {
				name = "快餐(" + EatPlaceTypeEnum.getDesc(vo.getEatPlaceType()) + ")";
			} else {
				name = "";
			}
		}
		if (StringUtils.isNotEmpty(vo.getOnlineBillType())) {
			name = OnlineBillTypeEnum.getDesc(vo.getOnlineBillType()) + " " + name;
		}
		return name;
	}

	private boolean isSet(String key) {
		return printParaments != null && Boolean.TRUE.equals(printParaments.get(key));
	}

	private static String format(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}
}
