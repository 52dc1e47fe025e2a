/*
 * Builds the printable content of a delivery slip from one DinerBillVo, which must be set through
 * setDinerBillVo before any contentsXX method is called. contents58 and contents76 produce the
 * same sections in the same order: header, customer and delivery details, dish, set-dish and drink
 * tables, fee and discount lines, payments, sender, printer footnotes and a final page cut.
 * contents58 separates blocks with Line rules and fixed-width rows, while contents76 uses BlankRow
 * spacing and its own column weights. contents80 reuses contents58. Rendering gift items writes a
 * zero realCost back into the shared bill objects.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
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
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 外卖派送单
 *
 */
public class SendNetPrinter extends AbstractNetPrinter {

	/**
	 * Bill being printed; every content method reads it without a null check, so it must be
	 * assigned first.
	 */
	private DinerBillVo dinerBillVo;

	/**
	 * Hands the address and Printer to the base class; the inherited printer field is later read
	 * for footnote text and type.
	 */
	public SendNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	/**
	 * Lays out the slip as a flat list that is printed in order; rows go in the order they are
	 * added.
	 */
	@Override
	public List<Printable> contents58() {
		// 构建打印内容信息
		List<Printable> list = new ArrayList<Printable>();
		// 抬头
		list.add(new Section("外卖派送单", new Font(Font.FontSize.Normal, false,
				false), Section.TextAlign.Center));
		// 空行
		list.add(new BlankRow());
		list.add(new Section("餐厅名称：" + dinerBillVo.getRestName()));
		// 表线
		list.add(new Line(true));
		// Customer block repeats the payable amount under 金额 so the courier sees what to collect
		// next to the address.
		list.add(new Section("联系人：" + dinerBillVo.getContactName(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("手机号：" + dinerBillVo.getMobile(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("送餐地址：" + dinerBillVo.getSendAddress(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("金额："
				+ BigDecimalUtil.format(dinerBillVo.getPayableCost())
						.toString(), new Font(Font.FontSize.Normal, false,
				false), Section.TextAlign.Left));
		list.add(new Line(true));
		// Defaults to an empty string so a missing send time still prints the label with nothing
		// after it.
		String sendTime = "";
		if (dinerBillVo.getSendTime() != null) {
			sendTime = PrintParaments.CANCLE_DATE_FORMAT.format(dinerBillVo
					.getSendTime());
		}
		list.add(new Section("期望送达时间：     " + sendTime));
		// Trimming first means notes made only of whitespace are treated as empty and the remark
		// line is dropped.
		String notes = dinerBillVo.getNotes().trim();
		if (StringUtils.isNotEmpty(notes)) {
			list.add(new Section("订单备注：" + notes));
		}
		list.add(new Line(true, 40, 0));

		// Online order number appears only when present, while the internal bill number below is
		// always printed.
		String onlineBillNo = dinerBillVo.getOnlineBillNo();
		if (StringUtils.isNotEmpty(onlineBillNo)) {
			list.add(new Section("订单编号：" + onlineBillNo));
		}
		list.add(new Section("账单编号：" + dinerBillVo.getBillNo()));

		// Order time left blank when null, using a different formatter from the send time above.
		String orderTime = "";
		if (dinerBillVo.getOrderTime() != null) {
			orderTime = PrintParaments.PAY_DATE_FORMAT.format(dinerBillVo
					.getOrderTime());
		}

		list.add(new Section("下单时间：" + orderTime));

		// 表格线
		list.add(new Line(true));
		List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo
				.getDinerBillDishes();
		List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo
				.getDinerBillDishesSet();
		// The dish table is drawn if either plain dishes or set dishes exist; the header row is
		// shared by both loops below.
		if ((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0)
				|| (dinerBillDishesSetVos != null && dinerBillDishesSetVos
						.size() > 0)) {
			list.add(new Section("菜品", new Font(Font.FontSize.Normal, false,
					false), Section.TextAlign.Left,
					40));
			// Column weights 3.8, 3.0, 1.8 and 1.4 sum to 10 and are repeated on every data row so
			// headers and values line up.
			list.add(new WeightSection(new String[] { "品名", "原价/现价", "数量",
					"小计" }, new float[] { 3.8f, 3.0f, 1.8f, 1.4f },
					40));
			list.add(new Line(true));
			// Rows whose status matches either cancel code, compared case-insensitively, are
			// skipped; every other status prints.
			for (DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					// Gift items get realCost forced to zero on the bill object itself, so the
					// subtotal column prints zero and later readers of this object see zero too.
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					dishesName = dishesName + dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					// Price column shows unit price alone when the real unit price is non-null and
					// equal by compareTo (so 38.0 equals 38.00); otherwise it appends "/" and the
					// real price, for example 38 and 30 print as 38/30.
					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());

					// Quantity is formatted through PrintUtil.floatToString and followed by the
					// unit name with no space.
					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));

				}
			}
			// Set dishes go through the same filter, tag and price rules as plain dishes, but
			// their name is prefixed with "+" to mark a set.
			for (DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					dishesName = dishesName + "+"
							+ dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());

					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));

					// 套菜包含的菜品
					List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo
							.getDishesSetDishesList();
					// Each component of a set prints on its own indented " -" row with empty price
					// and subtotal columns, since only the set itself is charged.
					for (DinerBillDisheVo each : dinerBillDisheSetDisheVos) {

						String dsDishesName = " -" + each.getDishesName();
						// Component quantity is concatenated directly instead of through
						// PrintUtil.floatToString, so it appears in the number's default string
						// form.
						String dsUnit = each.getUnitNum()
								+ each.getUnitName();
						list.add(new WeightSection(new String[] { dsDishesName,
								"", dsUnit, "" }, new float[] { 3.8f, 3.0f,
								1.8f, 1.4f }));
					}
				}
			}
			// 表格线
			list.add(new Line(true));

			// Discounted total comes from the bill's own dish and set-dish cost fields, not from
			// summing the printed rows, so zeroing gift rows above does not change it.
			list.add(new Section("折后合计："
					+ BigDecimalUtil.format(
							dinerBillVo.getDishesRealCost().add(
									dinerBillVo.getDishesSetRealCost())),
					Font.DEFAULT, Section.TextAlign.Right));
		}
		List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();

		// Drinks form a separate table with the same header, filter, tag and price rules, but no
		// set handling.
		if (winesList != null && winesList.size() > 0) {
			list.add(new Section("酒水", new Font(Font.FontSize.Normal, false,
					false), Section.TextAlign.Left,
					40));
			list.add(new WeightSection(new String[] { "品名", "原价/现价", "数量",
					"小计" }, new float[] { 3.8f, 3.0f, 1.8f, 1.4f },
					40));
			list.add(new Line(true));
			for (DinerBillDisheVo dinerBillDisheVo : winesList) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					dishesName = dishesName + dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());
					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));

				}
			}
			// 表格线
			list.add(new Line(true));

			// Drink subtotal again comes from the bill's winesRealCost field rather than from the
			// rows.
			list.add(new Section("折后合计："
					+ BigDecimalUtil.format(dinerBillVo.getWinesRealCost()),
					Font.DEFAULT, Section.TextAlign.Right));
		}
		String oriCost = BigDecimalUtil.format(dinerBillVo.getOriCost())
				.toString();
		list.add(new Section("消费总额：" + oriCost));

		// Delivery bills list delivery and lunch-box fees; any other bill type lists the service
		// charge instead, so only one group can appear.
		if ((BillTypeEnum.WAIMAI_BILL.getCode().equals(
				dinerBillVo.getBillType()))) {
			// 满足外卖
			if ((dinerBillVo.getDeliverCost() != null && dinerBillVo
					.getDeliverCost().floatValue() > 0)) {
				list.add(new Section("送餐费："
						+ BigDecimalUtil.format(dinerBillVo.getDeliverCost())
								.toString()));
			}
			if (dinerBillVo.getLunchBoxFeeCost() != null
					&& dinerBillVo.getLunchBoxFeeCost().floatValue() > 0) {
				list.add(new Section("餐盒费："
						+ BigDecimalUtil
								.format(dinerBillVo.getLunchBoxFeeCost())
								.toString()));
			}

		} else {
			// 服务费
			if ((dinerBillVo.getServiceChargeMoney() != null && dinerBillVo
					.getServiceChargeMoney().floatValue() > 0)) {
				list.add(new Section("服务费："
						+ BigDecimalUtil.format(
								dinerBillVo.getServiceChargeMoney())
								.toString()));
			}

		}

		// 折扣优惠
		if ((dinerBillVo.getSaveCost() != null && dinerBillVo
				.getSaveCost().floatValue() > 0)) {
			list.add(new Section("折扣优惠："
					+ BigDecimalUtil.format(dinerBillVo.getSaveCost())
							.toString()));
		}
	
		
		// Rounding adjustment prints whenever it is non-zero, so a negative adjustment also
		// appears, unlike the fee lines above that need a positive value.
		if ((dinerBillVo.getMolingModeCost() != null && dinerBillVo
				.getMolingModeCost().floatValue() != 0)) {
			list.add(new Section("抹零："
					+ BigDecimalUtil.format(
							dinerBillVo.getMolingModeCost()).toString()));
		}
		list.add(new Line(true));
		// Payable amount is always printed, even when no payment has been recorded yet.
		list.add(new Section("应付："
				+ BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString()));
		// 交易支付方式金额
		String payments = dinerBillVo.getPayments();
		// Received amount and payment breakdown appear only when a payments string exists.
		if (StringUtils.isNotEmpty(payments)) {
			list.add(new Section("实收："
					+ BigDecimalUtil.format(dinerBillVo.getRealCost())
							.toString()));
			String pays = "";
			// Payments are stored joined by "&"; the loop rejoins them with two spaces and no
			// trailing gap, so "现金:50&微信:20" prints as "现金:50  微信:20".
			String[] array = payments.split("&");
			for (int i = 0; i < array.length; i++) {
				String pay = array[i];
				pays = pays + pay;
				if (i < array.length - 1) {
					pays = pays + "  ";
				}
			}
			// Weights 1 and 9 put the payment text in a wide second column, leaving the first
			// column empty as an indent.
			list.add(new WeightSection(new String[] { "", pays }, new float[] {
					1.0f, 9.0f }));
		}

		// Change is printed only when greater than zero.
		if (dinerBillVo.getOddChange() != null
				&& dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0) {
			list.add(new Section("找零："
					+ BigDecimalUtil.format(dinerBillVo.getOddChange())
							.toString()));
		}
		// Member card block, with its own separator, appears only for a non-empty card number.
		if (StringUtils.isNotEmpty(dinerBillVo.getCardNo())) {
			list.add(new Line(true));
			list.add(new Section("会员卡号："
					+ dinerBillVo.getCardNo()));
		}
		list.add(new Line(true));
        // Null sender name becomes empty so the label prints without the word null.
        String senderName = dinerBillVo.getSenderName() == null ? "" : dinerBillVo.getSenderName();
		list.add(new Section("派送员：" + senderName));
		list.add(new Line(true));
		
		 // Footnotes are read only when the printer has footnote text and its type equals "0"; the
		 // text is parsed as a JSON array of objects.
		 if (StringUtils.isNotEmpty(printer.getFootNote()) && printer.getType().equals("0")){
	        	try {
	        		ObjectMapper objectMapper = new ObjectMapper();
			        List<LinkedHashMap<String,Object>> maps = objectMapper.readValue(printer.getFootNote(), List.class);
			        // Each object may hold footNote1 to footNote5; non-empty values print in that
			        // key order, object by object.
			        for (int i = 0; i < maps.size(); i++) {
			        	Map<String,Object> map = maps.get(i);
			        	if (StringUtils.isNotEmpty(map.get("footNote1").toString())) {
			        		list.add(new Section(map.get("footNote1").toString()));
						}
			        	
			        	if (StringUtils.isNotEmpty(map.get("footNote2").toString())) {
			        		list.add(new Section(map.get("footNote2").toString()));
						}
			        	if (StringUtils.isNotEmpty(map.get("footNote3").toString())) {
			        		list.add(new Section(map.get("footNote3").toString()));
						}
			        	if (StringUtils.isNotEmpty(map.get("footNote4").toString())) {
			        		list.add(new Section(map.get("footNote4").toString()));
						}
			        	if (StringUtils.isNotEmpty(map.get("footNote5").toString())) {
			        		list.add(new Section(map.get("footNote5").toString()));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		

		// Cut is appended last so the paper is cut only after all content, including footnotes.
		list.add(new CutPage());
		return list;
	}

	/**
	 * Same sections and rules as contents58, but separators are BlankRow instead of Line rules and
	 * the tables use weights 3.5, 2.5, 2 and 2 without the extra width argument.
	 */
	@Override
	public List<Printable> contents76() {
		// 构建打印内容信息
		List<Printable> list = new ArrayList<Printable>();
		// 抬头
		list.add(new Section("外卖派送单", new Font(Font.FontSize.Normal, false,
				false), Section.TextAlign.Center));
		// 空行
		list.add(new BlankRow());
		list.add(new Section("餐厅名称：" + dinerBillVo.getRestName()));
		// Blank spacing here stands in for the rule line used after the restaurant name in
		// contents58.
		list.add(new BlankRow());
		list.add(new Section("联系人：" + dinerBillVo.getContactName(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("手机号：" + dinerBillVo.getMobile(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("送餐地址：" + dinerBillVo.getSendAddress(), new Font(
				Font.FontSize.Normal, false, false), Section.TextAlign.Left));
		list.add(new Section("金额："
				+ BigDecimalUtil.format(dinerBillVo.getPayableCost())
						.toString(), new Font(Font.FontSize.Normal, false,
				false), Section.TextAlign.Left));
		list.add(new BlankRow());
		String sendTime = "";
		if (dinerBillVo.getSendTime() != null) {
			sendTime = PrintParaments.CANCLE_DATE_FORMAT.format(dinerBillVo
					.getSendTime());
		}
		list.add(new Section("期望送达时间：     " + sendTime));
		// As in contents58, notes are trimmed so whitespace-only text omits the remark line.
		String notes = dinerBillVo.getNotes().trim();
		if (StringUtils.isNotEmpty(notes)) {
			list.add(new Section("订单备注：" + notes));
		}
		list.add(new BlankRow());

		String onlineBillNo = dinerBillVo.getOnlineBillNo();
		if (StringUtils.isNotEmpty(onlineBillNo)) {
			list.add(new Section("订单编号：" + onlineBillNo));
		}
		list.add(new Section("账单编号：" + dinerBillVo.getBillNo()));

		String orderTime = "";
		if (dinerBillVo.getOrderTime() != null) {
			orderTime = PrintParaments.PAY_DATE_FORMAT.format(dinerBillVo
					.getOrderTime());
		}

		list.add(new Section("下单时间：" + orderTime));

		list.add(new BlankRow());
		List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo
				.getDinerBillDishes();
		List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo
				.getDinerBillDishesSet();
		// Dish table is preceded and followed by blank rows; it still appears when either list has
		// items.
		if ((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0)
				|| (dinerBillDishesSetVos != null && dinerBillDishesSetVos
						.size() > 0)) {
			list.add(new BlankRow());
			list.add(new Section("菜品", new Font(Font.FontSize.Normal, false,
					false), Section.TextAlign.Left));
			list.add(new BlankRow());
			// Header weights 3.5, 2.5, 2, 2 sum to 10 and must match the data rows below.
			list.add(new WeightSection(new String[] { "品名", "原价/现价", "数量",
					"小计" }, new float[] { 3.5f, 2.5f, 2f, 2f }));
			list.add(new BlankRow());
			for (DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						// Gift rows zero realCost on the shared bill object, exactly as in
						// contents58.
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					dishesName = dishesName + dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());

					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.5f, 2.5f, 2f, 2f }));

				}
			}
			for (DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					// Set dish names carry the "+" prefix; their components follow as " -" rows
					// with raw quantity text.
					dishesName = dishesName + "+"
							+ dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());

					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.5f, 2.5f, 2f, 2f }));

					// 套菜包含的菜品
					List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo
							.getDishesSetDishesList();
					for (DinerBillDisheVo each : dinerBillDisheSetDisheVos) {

						String dsDishesName = " -" + each.getDishesName();
						String dsUnit = each.getUnitNum()
								+ each.getUnitName();
						list.add(new WeightSection(new String[] { dsDishesName,
								"", dsUnit, "" }, new float[] { 3.5f, 2.5f,
								2f, 2f }));
					}
				}
			}
			list.add(new BlankRow());

			// Total is taken from the bill's dish and set-dish cost fields, not from the printed
			// rows.
			list.add(new Section("折后合计："
					+ BigDecimalUtil.format(
							dinerBillVo.getDishesRealCost().add(
									dinerBillVo.getDishesSetRealCost())),
					Font.DEFAULT, Section.TextAlign.Right));
		}
		List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();

		// Drink table appears only when the drinks list is non-empty.
		if (winesList != null && winesList.size() > 0) {
			list.add(new BlankRow());
			list.add(new Section("酒水", new Font(Font.FontSize.Normal, false,
					false), Section.TextAlign.Left));
			list.add(new BlankRow());
			list.add(new WeightSection(new String[] { "品名", "原价/现价", "数量",
					"小计" }, new float[] { 3.5f, 2.5f, 2.0f, 2.0f }));
			list.add(new BlankRow());
			for (DinerBillDisheVo dinerBillDisheVo : winesList) {
				// 不是已退菜和点菜取消的菜品
				if ((!DishesStatusEnum.UNSERVE_CANCEL.getCode()
						.equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()) && !DishesStatusEnum.SERVED_CANCEL
						.getCode().equalsIgnoreCase(
								dinerBillDisheVo.getDishesStatus()))) {
					String dishesName = "";
					if (DiscountTypeEnum.GIVE.getCode().equals(
							dinerBillDisheVo.getDiscountType())) {
						dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
						dishesName = dishesName + "(赠)";
					} else if (dinerBillDisheVo.getDiscount().intValue() < 100) {
						if (DiscountTypeEnum.OTHER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(折)";
						} else if (DiscountTypeEnum.MEMBER.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(会)";
						} else if (DiscountTypeEnum.SPECIAL.getCode().equals(
								dinerBillDisheVo.getDiscountType())) {
							dishesName = dishesName + "(特)";
						}
					}
					dishesName = dishesName + dinerBillDisheVo.getDishesName();
					String price = "";
					price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice())
							.toString();

					price = price
							+ (dinerBillDisheVo.getRealUnitPrice() != null
									&& dinerBillDisheVo.getUnitPrice()
											.compareTo(
													dinerBillDisheVo
															.getRealUnitPrice()) == 0 ? ""
									: "/"
											+ BigDecimalUtil.format(
													dinerBillDisheVo
															.getRealUnitPrice())
													.toString());
					String unit = PrintUtil.floatToString(dinerBillDisheVo
							.getUnitNum()) + dinerBillDisheVo.getUnitName();
					String cost = BigDecimalUtil.format(
							dinerBillDisheVo.getRealCost()).toString();
					list.add(new WeightSection(new String[] { dishesName, price,
							unit, cost }, new float[] { 3.5f, 2.5f, 2f, 2f }));

				}
			}
			list.add(new BlankRow());

			list.add(new Section("折后合计："
					+ BigDecimalUtil.format(dinerBillVo.getWinesRealCost()),
					Font.DEFAULT, Section.TextAlign.Right));
		}
		String oriCost = BigDecimalUtil.format(dinerBillVo.getOriCost())
				.toString();
		list.add(new Section("消费总额：" + oriCost));

		// Delivery bills show delivery and box fees, other types the service charge, each only
		// when positive.
		if ((BillTypeEnum.WAIMAI_BILL.getCode().equals(
				dinerBillVo.getBillType()))) {
			// 满足外卖
			if ((dinerBillVo.getDeliverCost() != null && dinerBillVo
					.getDeliverCost().floatValue() > 0)) {
				list.add(new Section("送餐费："
						+ BigDecimalUtil.format(dinerBillVo.getDeliverCost())
								.toString()));
			}
			if (dinerBillVo.getLunchBoxFeeCost() != null
					&& dinerBillVo.getLunchBoxFeeCost().floatValue() > 0) {
				list.add(new Section("餐盒费："
						+ BigDecimalUtil
								.format(dinerBillVo.getLunchBoxFeeCost())
								.toString()));
			}

		} else {
			// 服务费
			if ((dinerBillVo.getServiceChargeMoney() != null && dinerBillVo
					.getServiceChargeMoney().floatValue() > 0)) {
				list.add(new Section("服务费："
						+ BigDecimalUtil.format(
								dinerBillVo.getServiceChargeMoney())
								.toString()));
			}

		}

		// 折扣优惠
		if ((dinerBillVo.getSaveCost() != null && dinerBillVo
				.getSaveCost().floatValue() > 0)) {
			list.add(new Section("折扣优惠："
					+ BigDecimalUtil.format(dinerBillVo.getSaveCost())
							.toString()));
		}
	
		
		// Non-zero rounding, positive or negative, is printed.
		if ((dinerBillVo.getMolingModeCost() != null && dinerBillVo
				.getMolingModeCost().floatValue() != 0)) {
			list.add(new Section("抹零："
					+ BigDecimalUtil.format(
							dinerBillVo.getMolingModeCost()).toString()));
		}
		list.add(new BlankRow());
		list.add(new Section("应付："
				+ BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString()));
		// 交易支付方式金额
		String payments = dinerBillVo.getPayments();
		// Payments string is split on "&" and rejoined with two spaces, as in contents58.
		if (StringUtils.isNotEmpty(payments)) {
			list.add(new Section("实收："
					+ BigDecimalUtil.format(dinerBillVo.getRealCost())
							.toString()));
			String pays = "";
			String[] array = payments.split("&");
			for (int i = 0; i < array.length; i++) {
				String pay = array[i];
				pays = pays + pay;
				if (i < array.length - 1) {
					pays = pays + "  ";
				}
			}
			list.add(new WeightSection(new String[] { "", pays }, new float[] {
					1.0f, 9.0f }));
		}

		if (dinerBillVo.getOddChange() != null
				&& dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0) {
			list.add(new Section("找零："
					+ BigDecimalUtil.format(dinerBillVo.getOddChange())
							.toString()));
		}
		if (StringUtils.isNotEmpty(dinerBillVo.getCardNo())) {
			list.add(new BlankRow());
			list.add(new Section("会员卡号："
					+ dinerBillVo.getCardNo()));
		}
		list.add(new BlankRow());
        // Null sender name is printed as blank.
        String senderName = dinerBillVo.getSenderName() == null ? "" : dinerBillVo.getSenderName();
		list.add(new Section("派送员：" + senderName));
		list.add(new BlankRow());

		
		// Footnotes are added under the same printer type and JSON rules as contents58; a failure
		// prints the stack trace and skips the rest.
		if (StringUtils.isNotEmpty(printer.getFootNote()) && printer.getType().equals("0")){
        	try {
        		ObjectMapper objectMapper = new ObjectMapper();
		        List<LinkedHashMap<String,Object>> maps = objectMapper.readValue(printer.getFootNote(), List.class);
		        for (int i = 0; i < maps.size(); i++) {
		        	Map<String,Object> map = maps.get(i);
		        	if (StringUtils.isNotEmpty(map.get("footNote1").toString())) {
		        		list.add(new Section(map.get("footNote1").toString()));
					}
		        	
		        	if (StringUtils.isNotEmpty(map.get("footNote2").toString())) {
		        		list.add(new Section(map.get("footNote2").toString()));
					}
		        	if (StringUtils.isNotEmpty(map.get("footNote3").toString())) {
		        		list.add(new Section(map.get("footNote3").toString()));
					}
		        	if (StringUtils.isNotEmpty(map.get("footNote4").toString())) {
		        		list.add(new Section(map.get("footNote4").toString()));
					}
		        	if (StringUtils.isNotEmpty(map.get("footNote5").toString())) {
		        		list.add(new Section(map.get("footNote5").toString()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		

		// Final cut always closes the list.
		list.add(new CutPage());
		return list;
	}

	/**
	 * Reuses contents58, so this width gets the same separators, column weights and line width.
	 */
	@Override
	public List<Printable> contents80() {
		return contents58();
	}

	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	/**
	 * Must be called before any content method.
	 */
	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}

}
