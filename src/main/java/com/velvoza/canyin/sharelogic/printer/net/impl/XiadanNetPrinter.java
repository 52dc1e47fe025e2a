/*
 * Builds the kitchen order tickets (下单) of one print job for a network printer. The caller sets
 * the tickets (one DinerBillVo each), the job's options and the copy count; every copy prints every
 * ticket, each ending in a page cut. A ticket shows the "加菜" mark for dishes added to a bill, the
 * table in large type, the call or plate number when the printer prints them, the bill number, who
 * opened the table and who ordered, the order time, then the dishes in large type (quantity and
 * unit beside the name, notes under it, the dishes of a set as " -" rows), the bill notes, the
 * huacai code when the printer prints it, the reprint and copy marks and the printer's name. The
 * 58 and 80 mm layouts separate the blocks with rules, the 76 mm layout with blank rows, as the
 * returned-dish slip does.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 网络下单（厨打）打印类
 */
public class XiadanNetPrinter extends AbstractNetPrinter {

	private List<DinerBillVo> dinerBillVos;

	/** Options: isAddDishes and isRePrint (Boolean), operatorName of a reprint; may be null. */
	public HashMap<String, Object> printParaments;

	/** 打印的联数 */
	public int printTime;

	public XiadanNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	@Override
	public List<Printable> contents58() {
		return contents(true);
	}

	@Override
	public List<Printable> contents76() {
		return contents(false);
	}

	@Override
	public List<Printable> contents80() {
		return contents(true);
	}

	private List<Printable> contents(boolean rules) {
		List<Printable> list = new ArrayList<Printable>();
		Font big = new Font(Font.FontSize.Normal, false, false);
		float[] weights = new float[]{7f, 3f};
		for (int c = 0; c < printTime; c++) {
			for (DinerBillVo vo : dinerBillVos) {
				if (isSet("isAddDishes")) {
					list.add(new Section("加菜", big, Section.TextAlign.Center));
				}
				list.add(new Section(getTableName(vo), big, Section.TextAlign.Left));
				if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())) {
					if (StringUtils.isNotEmpty(vo.getPaiHao())) {
						list.add(new Section("牌号号码：" + vo.getPaiHao(), big, Section.TextAlign.Left));
					} else if (StringUtils.isNotEmpty(vo.getCallNo())) {
						list.add(new Section("叫号号码：" + vo.getCallNo(), big, Section.TextAlign.Left));
					}
				}
				list.add(new BlankRow());
				list.add(new Section("账单编号：" + vo.getBillNo()));
				list.add(new Section("开台：" + StringUtils.defaultString(vo.getOpenTableName()) + " " + format(vo.getOpenTableTime())));
				list.add(new Section("点菜员：" + StringUtils.defaultString(vo.getOperatorName())));
				list.add(new Section("下单时间：" + format(vo.getOrderTime())));
				list.add(rules ? new Line(true, 0, 20) : new BlankRow());
				for (DinerBillDisheVo d : vo.getDinerBillDishes()) {
					String name = d.getDishesName();
					if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintHuacaiCode()) && StringUtils.isNotEmpty(d.getHuacaiCode())) {
						name += "[" + d.getHuacaiCode() + "]";
					}
					list.add(new WeightSection(new String[]{name, PrintUtil.floatToString(d.getUnitNum()) + d.getUnitName()}, weights, big, 16));
					if (StringUtils.isNotEmpty(d.getNotes())) {
						list.add(new Section("  备注：" + d.getNotes()));
					}
					if (TrueFalseEnum.TRUE.getCode().equals(d.getIsSet())) {
						for (DinerBillDisheVo s : d.getDishesSetDishesList()) {
							list.add(new WeightSection(new String[]{" -" + s.getDishesName(), PrintUtil.floatToString(s.getUnitNum()) + s.getUnitName()}, weights, big, 16));
						}
					}
				}
				list.add(rules ? new Line(true, 40, 20) : new BlankRow());
				if (StringUtils.isNotEmpty(vo.getNotes())) {
					list.add(new Section("整单备注：" + vo.getNotes()));
				}
				if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintHuacaiCode()) && StringUtils.isNotEmpty(vo.getHuacaiCode())) {
					list.add(new Section("划菜码：" + vo.getHuacaiCode()));
				}
				if (isSet("isRePrint")) {
					Object operatorName = printParaments.get("operatorName");
					list.add(new Section("补打小票 " + (operatorName == null ? "" : operatorName)));
				}
				if (printer.getPrintTimes() > 1) {
					list.add(new Section("第" + (c + 1) + "联", Font.DEFAULT, Section.TextAlign.Center));
				}
				list.add(new Section(printer.getName(), Font.DEFAULT, Section.TextAlign.Left));
				list.add(new CutPage());
			}
		}
		return list;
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

	public void setDinerBillVos(List<DinerBillVo> dinerBillVos) {
		this.dinerBillVos = dinerBillVos;
	}

	public void setPrintParaments(HashMap<String, Object> printParaments) {
		this.printParaments = printParaments;
	}

	public void setPrintTime(int printTime) {
		this.printTime = printTime;
	}
}
