/*
 * Draws one copy of a checkout receipt (结账单) or pre-settlement slip (预结小票) on a driver
 * printer, with the content of PayNetPrinter: the message as heading, the re-settled mark, the
 * call or plate number, the printer's title (else the restaurant name), table and guests (or the
 * bill type), bill, member card and online order numbers, the settle time and cashier (takeout
 * bills of the shop: the delivery person and contact), the dishes and sets and then the drinks
 * with original/real price, quantity and amount, the money summary, what is due, the payments and
 * change, the bill notes, the printer's foot notes, the invoice, takeout, reprint and copy marks.
 * Cancelled lines are left out; a gift line prints with amount 0. The bill is set with
 * setDinerBillVo; the reprint option (isRePrint) and the copy number come with print.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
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
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 驱动结算打印类
 */
public class PayPrinter extends AbstractPrinter implements Printable {

	/**
	 * The bill to draw; print reads it once into a local and dereferences it without a check, so
	 * it has to be set with setDinerBillVo before the job starts.
	 */
	private DinerBillVo dinerBillVo;

	/**
	 * ONE is a single full-width column; DISHES holds the column weights for name, price, quantity
	 * and amount, and they add up to 10, like the {6, 4} and {1, 9} rows further down.
	 */
	private static final float[] ONE = new float[]{1}, DISHES = new float[]{3.8f, 3.0f, 1.8f, 1.4f};

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// The receipt is one page: any index past 0 returns NO_SUCH_PAGE, which is how a Printable
		// tells the print system the job has ended.
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			DinerBillVo vo = dinerBillVo;
			// The message text alone selects pre-settlement mode; it suppresses the re-settled
			// mark and stamps the current time as 预结时间 instead of the pay time.
			boolean predict = "预结小票".equalsIgnoreCase(vo.getMessage());
			// Only bills with billFrom "1" and the takeout type get the contact lines and the
			// closing 外卖派送单 mark.
			boolean shopTakeout = "1".equals(vo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(vo.getBillType());
			// y is the top of the next row; each draw helper returns the y below what it drew, so
			// every call starts from the previous result.
			float y = drawCenter(gh, getTitleFont(), margin_up.floatValue(), vo.getMessage());
			if (vo.getResettleTime() != null && !predict) {
				y = drawRow(gh, getTitleFont(), y, ONE, "反结账账单");
			}
			// The printer's flag decides whether any number prints; a plate number wins over a
			// call number, and neither prints when both are empty.
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())) {
				if (StringUtils.isNotEmpty(vo.getPaiHao())) {
					y = drawRow(gh, getTitleFont(), y, ONE, "牌号号码：" + vo.getPaiHao());
				} else if (StringUtils.isNotEmpty(vo.getCallNo())) {
					y = drawRow(gh, getTitleFont(), y, ONE, "叫号号码：" + vo.getCallNo());
				}
			}
			y = drawCenter(gh, getTextFont(), y, StringUtils.isNotEmpty(printer.getTitle()) ? printer.getTitle() : vo.getRestName());
			// A named table prints its name and guest count; without one the bill type picks the
			// label, and an unknown type leaves it blank.
			if (StringUtils.isNotEmpty(vo.getTabName())) {
				y = text(gh, y, "餐台号：" + vo.getTabName());
				y = text(gh, y, "就餐人数：" + vo.getPeopleNum());
			} else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(vo.getBillType())) {
				y = text(gh, y, "餐台号：外卖");
			} else if (BillTypeEnum.ZIZHU_BILL.getCode().equals(vo.getBillType())) {
				y = text(gh, y, "餐台号：自助");
			} else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(vo.getBillType())) {
				y = text(gh, y, "餐台号：快餐(" + EatPlaceTypeEnum.getDesc(vo.getEatPlaceType()) + ")");
			} else {
				y = text(gh, y, "餐台号：");
			}
			y = text(gh, y, "账单编号：" + vo.getBillNo());
			if (StringUtils.isNotEmpty(vo.getCardNo())) {
				y = text(gh, y, "会员卡号：" + vo.getCardNo());
				y = text(gh, y, "积分：" + vo.getMemberIntegral());
			}
			if (StringUtils.isNotEmpty(vo.getOnlineBillNo())) {
				y = text(gh, y, "订单编号：" + vo.getOnlineBillNo());
			}
			// Wider than shopTakeout: any takeout bill whose billFrom is not "2", null included,
			// counts. For example a takeout bill from "1" is both, one with a null billFrom is
			// only a delivery.
			boolean delivery = !"2".equals(vo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(vo.getBillType());
			// Delivery and pre-settlement slips use the current time; when both hold, the delivery
			// label wins.
			Date time = delivery || predict ? new Date() : vo.getPayTime();
			y = text(gh, y, (delivery ? "送餐时间：" : predict ? "预结时间：" : "结账时间：") + PrintParaments.PAY_DATE_FORMAT.format(time));
			y = text(gh, y, delivery ? "派送员：" + StringUtils.defaultString(vo.getSenderName()) : "收银员：" + StringUtils.defaultString(vo.getCashierName()));
			if (shopTakeout) {
				y = text(gh, y, "联系人：" + vo.getContactName());
				y = text(gh, y, "联系人手机：" + vo.getMobile());
				y = text(gh, y, "联系人电话：" + vo.getTelephone());
				// The address is only printed on front-desk printers.
				if (StringUtils.isNotEmpty(vo.getSendAddress()) && printer.getType().equals(PrinterTypeEnum.FRONT_DESC.getCode())) {
					y = text(gh, y, "送餐地址：" + vo.getSendAddress());
				}
			}
			List<DinerBillDisheVo> dishes = vo.getDinerBillDishes(), sets = vo.getDinerBillDishesSet();
			if ((dishes != null && dishes.size() > 0) || (sets != null && sets.size() > 0)) {
				// Nested calls draw the 菜品 heading, then the column header row below it, then a
				// rule below that, in that order.
				y = drawLine(gh, drawRow(gh, getTextFont(), drawRow(gh, getTitleFont(), y, ONE, "菜品"), DISHES, "品名", "原价/现价", "数量", "小计"));
				for (DinerBillDisheVo d : dishes) {
					y = dishRow(gh, y, d, "");
				}
				for (DinerBillDisheVo d : sets) {
					// dishRow returns y unchanged for a cancelled set, so comparing next with y
					// keeps that set's component rows from printing too.
					float next = dishRow(gh, y, d, "+");
					if (next != y) {
						for (DinerBillDisheVo s : d.getDishesSetDishesList()) {
							// Component rows leave price and amount blank; the quantity is unitNum
							// joined directly to the unit name.
							next = drawRow(gh, getTextFont(), next, DISHES, " -" + s.getDishesName(), "", s.getUnitNum() + s.getUnitName(), "");
						}
					}
					y = next;
				}
				// The subtotal adds the dish and set real costs and sits in the right column of a
				// 6:4 row under a rule.
				y = drawRow(gh, getTextFont(), drawLine(gh, y), new float[]{6, 4}, "", "折后合计：" + BigDecimalUtil.format(vo.getDishesRealCost().add(vo.getDishesSetRealCost())));
			}
			List<DinerBillDisheVo> wines = vo.getWinesList();
			if (wines != null && wines.size() > 0) {
				y = drawLine(gh, drawRow(gh, getTextFont(), drawRow(gh, getTitleFont(), y, ONE, "酒水"), DISHES, "品名", "原价/现价", "数量", "小计"));
				for (DinerBillDisheVo d : wines) {
					y = dishRow(gh, y, d, "");
				}
				y = drawRow(gh, getTextFont(), drawLine(gh, y), new float[]{6, 4}, "", "折后合计：" + BigDecimalUtil.format(vo.getWinesRealCost()));
			}
			// positive() hides null and zero amounts, so optional summary lines only appear when
			// they carry money.
			if (positive(vo.getDisheGiveCost())) {
				y = text(gh, y, "赠菜金额：" + BigDecimalUtil.format(vo.getDisheGiveCost()));
			}
			y = text(gh, y, "消费总额：" + BigDecimalUtil.format(vo.getOriCost()));
			if (BillTypeEnum.WAIMAI_BILL.getCode().equals(vo.getBillType())) {
				if (positive(vo.getDeliverCost())) {
					y = text(gh, y, "送餐费：" + BigDecimalUtil.format(vo.getDeliverCost()));
				}
				if (positive(vo.getLunchBoxFeeCost())) {
					y = text(gh, y, "餐盒费：" + BigDecimalUtil.format(vo.getLunchBoxFeeCost()));
				}
			} else if (positive(vo.getServiceChargeMoney())) {
				y = text(gh, y, "服务费：" + BigDecimalUtil.format(vo.getServiceChargeMoney()));
			}
			if (positive(vo.getSaveCost())) {
				y = text(gh, y, "折扣优惠：-" + BigDecimalUtil.format(vo.getSaveCost()));
			}
			if (positive(vo.getMemberSaveCost())) {
				y = text(gh, y, "会员优惠：-" + BigDecimalUtil.format(vo.getMemberSaveCost()));
			}
			// Rounding prints whenever it is non-zero, negative included, unlike the other summary
			// lines that need a positive value.
			if (vo.getMolingModeCost() != null && vo.getMolingModeCost().signum() != 0) {
				y = text(gh, y, "抹零：" + BigDecimalUtil.format(vo.getMolingModeCost()));
			}
			y = drawRow(gh, getTitleFont(), drawLine(gh, y), ONE, "应付：" + BigDecimalUtil.format(vo.getPayableCost()));
			// A free bill shows 免单 in place of the payments; otherwise the payments string is
			// split on "&" and rejoined with two spaces, so "a&b" prints as "a  b" in the wide
			// column of a 1:9 row.
			if (StringUtils.equals(vo.getIsFreeBill(), TrueFalseEnum.TRUE.getCode())) {
				y = drawRow(gh, getTitleFont(), y, ONE, "免单");
			} else if (StringUtils.isNotEmpty(vo.getPayments())) {
				y = drawRow(gh, getTitleFont(), y, ONE, "实收：" + BigDecimalUtil.format(vo.getRealCost()));
				y = drawRow(gh, getTitleFont(), y, new float[]{1, 9}, "", StringUtils.join(vo.getPayments().split("&"), "  "));
			}
			if (positive(vo.getOddChange())) {
				y = text(gh, y, "找零：" + BigDecimalUtil.format(vo.getOddChange()));
			}
			y = drawLine(gh, y);
			if (StringUtils.isNotEmpty(vo.getBillNotes())) {
				y = text(gh, y, vo.getBillNotes());
			}
			if (StringUtils.isNotEmpty(printer.getFootNote()) && printer.getType().equals(PrinterTypeEnum.FRONT_DESC.getCode())) {
				try {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> footNotes = new ObjectMapper().readValue(printer.getFootNote(), List.class);
					for (Map<String, Object> footNote : footNotes) {
						for (int i = 1; i <= 5; i++) {
							if (StringUtils.isNotEmpty(footNote.get("footNote" + i).toString())) {
								y = text(gh, y, footNote.get("footNote" + i).toString());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (TrueFalseEnum.TRUE.getCode().equals(vo.getIsDrawBill())) {
				y = text(gh, y, "已开发票");
			}
			if (shopTakeout) {
				y = text(gh, y, "外卖派送单");
			}
			// Only a Boolean TRUE under isRePrint adds the reprint mark; a missing map or other
			// value skips it.
			if (printParaments != null && Boolean.TRUE.equals(printParaments.get("isRePrint"))) {
				y = text(gh, y, "补打小票 ");
			}
			// The copy mark appears only when the printer prints several copies; copyNo comes from
			// the base class.
			if (printer.getPrintTimes() > 1) {
				drawCenter(gh, getTextFont(), y, "第" + copyNo + "联");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	/**
	 * Draws one full-width line in the text font and returns the y below it.
	 */
	private float text(Graphics2D gh, float y, String text) throws UnsupportedEncodingException {
		return drawRow(gh, getTextFont(), y, ONE, text);
	}

	private static boolean positive(BigDecimal value) {
		return value != null && value.signum() > 0;
	}

	/**
	 * One line of the dish table, with the discount mark before the name; a cancelled line is
	 * left out (the returned top is y). A gift line's amount is set to 0.
	 */
	private float dishRow(Graphics2D gh, float y, DinerBillDisheVo d, String prefix) throws UnsupportedEncodingException {
		// Both cancelled statuses are matched case-insensitively and drawn as nothing.
		if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(d.getDishesStatus())
				|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(d.getDishesStatus())) {
			return y;
		}
		String mark = "";
		// A gift line's realCost is zeroed on the passed object itself, so any later read of that
		// line sees 0.
		if (DiscountTypeEnum.GIVE.getCode().equals(d.getDiscountType())) {
			d.setRealCost(BigDecimal.ZERO);
			mark = "(赠)";
		} else if (d.getDiscount().intValue() < 100) {
			if (DiscountTypeEnum.OTHER.getCode().equals(d.getDiscountType())) {
				mark = "(折)";
			} else if (DiscountTypeEnum.MEMBER.getCode().equals(d.getDiscountType())) {
				mark = "(会)";
			} else if (DiscountTypeEnum.SPECIAL.getCode().equals(d.getDiscountType())) {
				mark = "(特)";
			}
		}
		// Sets show their original unit price, other lines the unit price; the real unit price is
		// appended after a slash when it is null or differs from the shown price.
		BigDecimal unitPrice = DishAndSetDivEnum.SET.getCode().equals(d.getDishSetDiv()) ? d.getOriUnitPrice() : d.getUnitPrice();
		String price = BigDecimalUtil.format(unitPrice).toString();
		if (d.getRealUnitPrice() == null || unitPrice.compareTo(d.getRealUnitPrice()) != 0) {
			price += "/" + BigDecimalUtil.format(d.getRealUnitPrice());
		}
		return drawRow(gh, getTextFont(), y, DISHES, mark + prefix + d.getDishesName(), price,
				PrintUtil.floatToString(d.getUnitNum()) + d.getUnitName(), BigDecimalUtil.format(d.getRealCost()).toString());
	}

	@Override
	public Printable getPrintable() {
		// Returns this object, so whatever prints the base class's Printable runs this class's
		// print method.
		return this;
	}

	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}
}
