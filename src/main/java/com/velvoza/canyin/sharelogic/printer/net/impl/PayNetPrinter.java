/*
 * Builds the printable content of a restaurant receipt for a network printer, for a final
 * settlement or a pre-settlement, in three layouts chosen by paper width. Each contentsXX method
 * reads the bill in dinerBillVo, the inherited printer settings and the optional printParaments
 * map. It returns a flat list of Section, WeightSection, Line, BlankRow and CutPage elements. The
 * whole receipt is emitted printTime times, so the bill and the copy count must be set before any
 * contents method runs. All three layouts emit the same blocks in the same order: header, bill
 * data, dish and set lines, drinks, money summary, payments, notes and footer markers.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.Section.TextAlign;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;
import com.velvoza.canyin.sharelogic.printer.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**  
 * 网络结算打印类
 */
public class PayNetPrinter extends AbstractNetPrinter {
	
	/**
	 * Bill being printed. It must be set through setDinerBillVo before a contents method runs,
	 * because every block reads it directly. It is shared by all copies and all three layouts, and
	 * gift lines have their realCost written back into it while printing.
	 */
	private DinerBillVo dinerBillVo;
	
	/**
	 * Optional print options. Only the key isRePrint is read: a Boolean true adds a reprint marker
	 * to each copy, while a null map or a missing key leaves the marker out.
	 */
	public HashMap<String, Object> printParaments;
	
	/**
	 * 打印的联数(1张为1联)
	 */
	public int printTime;
	
	/**
	 * The ip and printer go to AbstractNetPrinter. The inherited printer field supplies the title,
	 * call-number flag, type, foot notes and print-times setting that the layouts read.
	 */
	public PayNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	/* 
	 * 58打印格式
	 */
	@Override
	public List<Printable> contents58() {
		// Layout for the 58 format. Item rows use column weights 3.8/3.0/1.8/1.4, which sum to 10,
		// and Line(true) separators mark off each block. The list grows by one complete receipt
		// per pass of the copy loop, so its size scales with printTime.
		List<Printable> result = new ArrayList<Printable>();

		// One pass per copy: printTime 2 yields two full receipts, each closed by a CutPage, and
		// printTime 0 or less yields an empty list. Everything is re-read from dinerBillVo on each
		// pass. Copies can differ only in the copy label and in any current-time stamp taken with
		// new Date().
		for (int c=0; c<printTime; c++){
			
			// The bill's message is printed as the heading. It also drives the pre-settlement
			// checks below: a message equal to 预结小票, ignoring case, changes the time line and
			// suppresses the re-settled marker.
			String title = dinerBillVo.getMessage();
			result.add(new Section(title, new Font(Font.FontSize.Normal, false, false), TextAlign.Center));
			
			// The re-settled marker needs both a non-null resettleTime and a message other than
			// 预结小票. A pre-settlement of a reopened bill therefore stays unmarked.
			if(dinerBillVo.getResettleTime()!= null && !"预结小票".equalsIgnoreCase(dinerBillVo.getMessage())){
				result.add(new Section("反结账账单", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
			}
			
			// 是否打印号码
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())){
				// The plate number takes precedence over the call number. With paiHao A12 and
				// callNo 35 only the plate line prints, and callNo is used only when paiHao is
				// null or empty. Nothing prints here unless the printer's call-number flag equals
				// the TRUE code.
				if (StringUtils.isNotEmpty(dinerBillVo.getPaiHao())){
					String billNo = dinerBillVo.getPaiHao();
					result.add(new Section("牌号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
				} else if (StringUtils.isNotEmpty(dinerBillVo.getCallNo())){
					String billNo = dinerBillVo.getCallNo();
					result.add(new Section("叫号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
				}
			}
			
			// 标题优先取打印机设置的标题
			String subTitle = dinerBillVo.getRestName();
			// A null or empty printer title falls back to the restaurant name, so the subtitle
			// comes from exactly one of the two.
			if (StringUtils.isNotEmpty(printer.getTitle())){
				subTitle = printer.getTitle();
			}
			result.add(new Section(subTitle, Font.DEFAULT, TextAlign.Center, 40));
			
			// A bill with a table name prints the table and the guest count. Without one, the
			// table label comes from billType: takeout, self-service and fast food get a fixed
			// word, and fast food adds the eat-place description in brackets. Normal and
			// unrecognised bill types leave the label empty after the colon.
			if(StringUtils.isNotEmpty(dinerBillVo.getTabName())){
				result.add(new Section("餐台号："+dinerBillVo.getTabName()));
				result.add(new Section("就餐人数："+dinerBillVo.getPeopleNum()));
			} else {
				if(BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号："));
				}
				else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：外卖"));
				}
				else if(BillTypeEnum.ZIZHU_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：自助"));
				} else if(BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：快餐(" + EatPlaceTypeEnum.getDesc(dinerBillVo.getEatPlaceType()) + ")"));
				} else {
					result.add(new Section("餐台号："));
				}
			}
			
			// The bill number always prints. Card number and member points print as a pair, and
			// only when a card number is present.
			result.add(new Section("账单编号："+dinerBillVo.getBillNo()));
			if(StringUtils.isNotEmpty(dinerBillVo.getCardNo())){
				result.add(new Section("会员卡号："+dinerBillVo.getCardNo()));
				result.add(new Section("积分："+dinerBillVo.getMemberIntegral()));
			}

			// The online order number line appears only for a non-empty onlineBillNo.
			if(StringUtils.isNotEmpty(dinerBillVo.getOnlineBillNo())){
				result.add(new Section("订单编号："+dinerBillVo.getOnlineBillNo()));
			}
			
			// js_ms holds the time label and jzsj the time printed after it. Pre-settlements stamp
			// the current clock and final receipts use the stored payTime. The billFrom "2" branch
			// matches the final else, so the takeout label can win only when billFrom is not "2".
			// For example, a takeout bill with billFrom "1" prints 送餐时间 with the current time.
			String js_ms = "";
			Date jzsj = null;
			if("2".equals(dinerBillVo.getBillFrom())){
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				js_ms = "送餐时间：";
				jzsj = new Date();
			}
			else {
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}

			// The date is formatted with the shared PrintParaments.PAY_DATE_FORMAT. On final
			// receipts jzsj is payTime, so that field is expected to be set.
			result.add(new Section(js_ms+PrintParaments.PAY_DATE_FORMAT.format(jzsj)));
			
			// The staff line follows the same selection as the time line. billFrom "2" always
			// names the cashier, any other takeout bill names the delivery person, and all
			// remaining bills name the cashier. A null name prints as an empty value after the
			// label.
			if("2".equals(dinerBillVo.getBillFrom())) {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				String senderName = "";
				if(dinerBillVo.getSenderName() != null) {
					senderName = dinerBillVo.getSenderName();
				}
				result.add(new Section("派送员："+ senderName));
			}
			else {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}

			// 外卖收件人信息
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())) {
				// The recipient block runs only for takeout bills with billFrom "1". Contact,
				// mobile and telephone are concatenated as-is, so a null value shows as the text
				// null. Only the address is guarded: it also needs a non-empty value and printer
				// type "0".
				result.add(new Section("联系人："+dinerBillVo.getContactName()));
				result.add(new Section("联系人手机："+dinerBillVo.getMobile()));
				result.add(new Section("联系人电话："+dinerBillVo.getTelephone()));
				String sendAddress = dinerBillVo.getSendAddress();
				if (StringUtils.isNotEmpty(sendAddress) && printer.getType().equals("0")) {
					result.add(new Section("送餐地址："+sendAddress));
				}
			}
			
			List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo.getDinerBillDishes();
			List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo.getDinerBillDishesSet();
			// The dishes section opens when either the single-dish list or the set list has at
			// least one entry. Both lists are then iterated.
			if((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) || (dinerBillDishesSetVos != null && dinerBillDishesSetVos.size() > 0)){

				result.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));

				// Header row for the four item columns. Its weights match the item rows below, so
				// the columns line up.
				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.8f, 3.0f, 1.8f, 1.4f }, 40));
				
				result.add(new Line(true));
				
				// Single dishes are handled first. A line in either cancel status, unserved or
				// served, is skipped entirely; every other line prints name, price, quantity and
				// subtotal.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						// Gift status takes precedence over any discount tag and sets realCost to
						// zero on the bill item itself, so the subtotal prints zero. Otherwise a
						// tag is added only when discount is below 100 and the type is other,
						// member or special. For example, discount 88 with member type turns Beef
						// into (会)Beef, while discount 100 adds no tag.
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						// The price column shows the base price, then /current when the current
						// price differs. Set-type rows take oriUnitPrice as the base and other
						// rows take unitPrice. With a base of 38 and a realUnitPrice of 30.4 the
						// column reads 38/30.4 in BigDecimalUtil format, and equal values print
						// just 38. Only a non-null realUnitPrice equal to the base drops the
						// suffix.
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						// The quantity column joins unitNum, formatted by PrintUtil.floatToString,
						// with the unit name.
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						// The subtotal is read after the gift branch, so a gift line always shows
						// zero here.
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
					}
				}
				
				
				// Set menus follow the same cancel filter, tag and price rules. The difference is
				// that a + is placed between any tag and the name, for example (赠)+Family set, and
				// each printed set is followed by its component rows.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+"+"+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
						
						// Component rows are reached only for sets that pass the cancel filter.
						// They print as " -name" with just the quantity column filled. Their
						// quantity concatenates unitNum directly instead of going through
						// PrintUtil.floatToString.
						List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo.getDishesSetDishesList();
						for(DinerBillDisheVo d : dinerBillDisheSetDisheVos){
							dishesName = " -" + d.getDishesName();
							unit = d.getUnitNum() + d.getUnitName();
							result.add(new WeightSection(new String[] {dishesName, "", unit, ""},
									new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
						}
					}
				}
				// The closing separator is followed by the dishes total: bill-level dishesRealCost
				// plus dishesSetRealCost, so 120 and 80 print 200. These totals are taken from the
				// bill, not summed from the rows above.
				result.add(new Line(true));
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getDishesRealCost().add(dinerBillVo.getDishesSetRealCost())),Font.DEFAULT,TextAlign.Right));
			}
			/**
			 * 酒水
			 */
			List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();
			// Drinks form a separate block with their own header and total from winesRealCost.
			// Drink rows never expand set components.
			if(winesList != null && winesList.size() > 0) {
				
				result.add(new Section("酒水", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));

				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.8f, 3.0f, 1.8f, 1.4f }, 40));
				
				result.add(new Line(true));
				
				
				// Drink rows apply the same cancel filter, gift zeroing, discount tag and price
				// rules as single dishes.
				for(DinerBillDisheVo dinerBillDisheVo : winesList){
					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
					}
				}
				result.add(new Line(true));
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getWinesRealCost()),Font.DEFAULT,TextAlign.Right));
			}
			// Optional amounts print only when positive, in this order: gift total; then delivery
			// and box fees for takeout, or the service charge for other bills; then discount and
			// member savings, shown with a minus sign.
			if (dinerBillVo.getDisheGiveCost() != null && dinerBillVo.getDisheGiveCost().floatValue() > 0f){
				result.add(new Section("赠菜金额："+BigDecimalUtil.format(dinerBillVo.getDisheGiveCost()).toString()));
			}
			// 正式原价金额
			result.add(new Section("消费总额："+BigDecimalUtil.format(dinerBillVo.getOriCost()).toString()));

			// Takeout bills never show a service charge, and other bills never show delivery or
			// box fees, even if those fields hold values.
			if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				if (dinerBillVo.getDeliverCost() != null && dinerBillVo.getDeliverCost().floatValue() > 0f){
					result.add(new Section("送餐费："+BigDecimalUtil.format(dinerBillVo.getDeliverCost()).toString()));
				}
				
				if (dinerBillVo.getLunchBoxFeeCost() != null && dinerBillVo.getLunchBoxFeeCost().floatValue() > 0f){
					result.add(new Section("餐盒费："+BigDecimalUtil.format(dinerBillVo.getLunchBoxFeeCost()).toString()));
				}
			} else {
				if(dinerBillVo.getServiceChargeMoney() != null && dinerBillVo.getServiceChargeMoney().floatValue() > 0f) {
					result.add(new Section("服务费："+BigDecimalUtil.format(dinerBillVo.getServiceChargeMoney()).toString()));
				}
			}
			if (dinerBillVo.getSaveCost() != null && dinerBillVo.getSaveCost().floatValue() > 0f){
				result.add(new Section("折扣优惠：-"+BigDecimalUtil.format(dinerBillVo.getSaveCost()).toString()));
			}
			
			if (dinerBillVo.getMemberSaveCost() != null && dinerBillVo.getMemberSaveCost().floatValue() > 0f){
				result.add(new Section("会员优惠：-"+BigDecimalUtil.format(dinerBillVo.getMemberSaveCost()).toString()));
			}
			// Rounding (抹零) is the one adjustment compared with != 0 instead of > 0, so a negative
			// value prints as well.
			if (dinerBillVo.getMolingModeCost() != null && dinerBillVo.getMolingModeCost().floatValue() != 0f){
				result.add(new Section("抹零："+BigDecimalUtil.format(dinerBillVo.getMolingModeCost()).toString()));
			}
			
			// The separator is followed by the amount due, which always prints. This layout passes
			// a Font with only a size.
			result.add(new Line(true));
			result.add(new Section("应付："+BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString(),new Font(Font.FontSize.Normal)));

			// A free bill prints 免单 instead of the received amount and the payment list. The
			// change line below is still checked on its own.
			if(StringUtils.equals(dinerBillVo.getIsFreeBill(), TrueFalseEnum.TRUE.getCode())){
				result.add(new Section("免单",new Font(Font.FontSize.Normal)));
			} else {
				String payments = dinerBillVo.getPayments();
				// When the payments string is non-empty, the received amount prints, then the
				// payment methods. Entries separated by & are joined with two spaces, so A 50&B 30
				// becomes A 50  B 30. String.split drops trailing empty entries, so A 50& yields a
				// single entry.
				if(StringUtils.isNotEmpty(payments)){
					result.add(new Section("实收："+BigDecimalUtil.format(dinerBillVo.getRealCost()).toString(),new Font(Font.FontSize.Normal)));
					String pays = "";
					String [] array = payments.split("&");
					for(int i=0;i<array.length;i++){
						String string = array[i];
						pays += string;
						if(i < array.length-1){
							pays += "  ";
						}
					}
					// The payment text sits in the right column of a 1:9 split, leaving an empty
					// indent on the left.
					result.add(new WeightSection(new String[] { "", pays },
							new float[] { 1f, 9f }, new Font(Font.FontSize.Normal)));
				}
			}
			
			// Change prints only when it is strictly greater than zero.
			if(dinerBillVo.getOddChange() != null && dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0){
				result.add(new Section("找零："+BigDecimalUtil.format(dinerBillVo.getOddChange()).toString()));
			}
			
			result.add(new Line(true));
			// Bill notes print verbatim as one section when non-empty.
			if (StringUtils.isNotEmpty(dinerBillVo.getBillNotes())){
				result.add(new Section(dinerBillVo.getBillNotes()));
			}
			// Footers need a non-empty footNote and printer type "0". The footNote text is parsed
			// as a JSON array of objects. For each object, the values under footNote1 to footNote5
			// print in that order, and empty ones are skipped.
			if (StringUtils.isNotEmpty(printer.getFootNote())  && printer.getType().equals("0")) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					
					// Jackson maps each JSON object to a LinkedHashMap, so key order follows the
					// source text; only the five named keys are read.
					List<LinkedHashMap<String, Object>> listFootNote =  mapper.readValue(printer.getFootNote(), List.class);
	                
	                for(int i = 0; i < listFootNote.size(); i++) {
	                	Map<String, Object> mapFootNote = listFootNote.get(i);
	                	// Every object is expected to carry all five keys. A missing key makes get
	                	// return null and toString throw, which ends the footer loop at that
	                	// point.
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote1").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote1").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote2").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote2").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote3").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote3").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote4").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote4").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote5").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote5").toString()));
	                	}
	                }
	                
				} catch (Exception e) {
					// Any failure while parsing or reading the footers is printed to stderr and
					// swallowed. Footers added before the failure stay in the list, and the
					// receipt continues with the markers below.
					e.printStackTrace();
				}
				
			}
			// The invoice-issued marker appears when isDrawBill equals the TRUE code, with a blank
			// row above it.
			if (TrueFalseEnum.TRUE.getCode().equals(dinerBillVo.getIsDrawBill())){
				result.add(new BlankRow());
				result.add(new Section("已开发票"));
			}
			// 外卖打印标识
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				// The takeout delivery-slip marker uses the same billFrom "1" takeout condition as
				// the recipient block.
				result.add(new BlankRow());
				result.add(new Section("外卖派送单"));
			}
			// The reprint marker needs a non-null map holding a Boolean true under isRePrint.
			if(printParaments != null && printParaments.get("isRePrint") != null && (Boolean)printParaments.get("isRePrint")){
				result.add(new BlankRow());
				result.add(new Section("补打小票 "));
			}
			
			// The copy label depends on printer.getPrintTimes(), not on printTime. With a printer
			// setting of 2 and printTime 2, the copies read 第1联 and 第2联. With a setting of 1 no
			// label prints, whatever printTime is.
			if(printer.getPrintTimes()>1){
				result.add(new BlankRow());
				result.add(new Section("第"+(c+1)+"联", Font.DEFAULT, TextAlign.Center));
			}
			
			// Each copy ends with a CutPage, so every copy comes out as its own slip.
			result.add(new CutPage());
		}
		
		// The list holds every copy back to back, in print order.
		return result;
	
	}

	/* 
	 * 76打印格式
	 */
	@Override
	public List<Printable> contents76() {
		// Layout for the 76 format. It has the same blocks and rules as contents58 but uses
		// weights 3.5/2.5/2/2, gives no trailing numeric argument to sections, and puts BlankRow
		// spacing where the 58 layout draws lines. The amount due and the received amount use the
		// default section font.
		List<Printable> result = new ArrayList<Printable>();

		// Loops printTime times, as in the 58 layout, and appends one complete receipt plus a
		// CutPage per pass.
		for (int c=0; c<printTime; c++){
			
			String title = dinerBillVo.getMessage();
			result.add(new Section(title, new Font(Font.FontSize.Normal, false, false), TextAlign.Center));
			
			// The re-settled marker is printed only for a non-null resettleTime on a bill whose
			// message is not 预结小票.
			if(dinerBillVo.getResettleTime()!= null && !"预结小票".equalsIgnoreCase(dinerBillVo.getMessage())){
				result.add(new Section("反结账账单", new Font(Font.FontSize.Normal, false, false), TextAlign.Left));
			}
			
			// 是否打印号码
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())){
				// paiHao is preferred over callNo, and both are gated by the printer's call-number
				// flag.
				if (StringUtils.isNotEmpty(dinerBillVo.getPaiHao())){
					String billNo = dinerBillVo.getPaiHao();
					result.add(new Section("牌号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left));
				} else if (StringUtils.isNotEmpty(dinerBillVo.getCallNo())){
					String billNo = dinerBillVo.getCallNo();
					result.add(new Section("叫号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left));
				}
			}
			
			// 标题优先取打印机设置的标题
			String subTitle = dinerBillVo.getRestName();
			// The printer title overrides the restaurant name only when non-empty.
			if (StringUtils.isNotEmpty(printer.getTitle())){
				subTitle = printer.getTitle();
			}
			result.add(new Section(subTitle, Font.DEFAULT, TextAlign.Center));
			
			// The table label uses the same fallback by billType as the 58 layout. Normal and
			// unknown types print an empty label.
			if(StringUtils.isNotEmpty(dinerBillVo.getTabName())){
				result.add(new Section("餐台号："+dinerBillVo.getTabName()));
				result.add(new Section("就餐人数："+dinerBillVo.getPeopleNum()));
			} else {
				if(BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号："));
				}
				else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：外卖"));
				}
				else if(BillTypeEnum.ZIZHU_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：自助"));
				} else if(BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：快餐(" + EatPlaceTypeEnum.getDesc(dinerBillVo.getEatPlaceType()) + ")"));
				} else {
					result.add(new Section("餐台号："));
				}
			}
			
			// The card and points lines come as a pair and need a card number.
			result.add(new Section("账单编号："+dinerBillVo.getBillNo()));
			if(StringUtils.isNotEmpty(dinerBillVo.getCardNo())){
				result.add(new Section("会员卡号："+dinerBillVo.getCardNo()));
				result.add(new Section("积分："+dinerBillVo.getMemberIntegral()));
			}

			if(StringUtils.isNotEmpty(dinerBillVo.getOnlineBillNo())){
				result.add(new Section("订单编号："+dinerBillVo.getOnlineBillNo()));
			}
			
			// Pre-settlement receipts use the current time and final receipts use payTime. Takeout
			// bills with billFrom other than "2" print 送餐时间 with the current time.
			String js_ms = "";
			Date jzsj = null;
			if("2".equals(dinerBillVo.getBillFrom())){
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				js_ms = "送餐时间：";
				jzsj = new Date();
			}
			else {
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}

			// The date is formatted with the shared PAY_DATE_FORMAT.
			result.add(new Section(js_ms+PrintParaments.PAY_DATE_FORMAT.format(jzsj)));
			
			// billFrom "2" and non-takeout bills name the cashier, while other takeout bills name
			// the delivery person. A null name leaves the value empty.
			if("2".equals(dinerBillVo.getBillFrom())) {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				String senderName = "";
				if(dinerBillVo.getSenderName() != null) {
					senderName = dinerBillVo.getSenderName();
				}
				result.add(new Section("派送员："+ senderName));
			}
			else {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}

			// 外卖收件人信息
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())) {
				// This block is reached only for takeout bills with billFrom "1". The address also
				// needs printer type "0".
				result.add(new Section("联系人："+dinerBillVo.getContactName()));
				result.add(new Section("联系人手机："+dinerBillVo.getMobile()));
				result.add(new Section("联系人电话："+dinerBillVo.getTelephone()));
				String sendAddress = dinerBillVo.getSendAddress();
				if (StringUtils.isNotEmpty(sendAddress) && printer.getType().equals("0")) {
					result.add(new Section("送餐地址："+sendAddress));
				}
			}
			
			List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo.getDinerBillDishes();
			List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo.getDinerBillDishesSet();
			// The dishes block opens if either the single or the set list is non-empty.
			if((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) || (dinerBillDishesSetVos != null && dinerBillDishesSetVos.size() > 0)){

				// Blank rows frame the section title and the column header, replacing the
				// separators of the 58 layout.
				result.add(new BlankRow());
				result.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), TextAlign.Left));
				result.add(new BlankRow());

				// The header weights 3.5/2.5/2/2 match the item rows below.
				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.5f, 2.5f, 2f, 2f }));
				
				result.add(new BlankRow());
				
				// Lines in either cancel status are skipped; all others print four columns.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						// A gift zeroes realCost on the item and gets (赠). A discount below 100
						// adds (折), (会) or (特) by type, so discount 90 of the special type gives
						// (特) before the name.
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						// The base price is oriUnitPrice for set-type rows and unitPrice
						// otherwise. /realUnitPrice is appended unless a non-null real price
						// compares equal to the base.
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						// The quantity is the formatted unitNum followed by the unit name, and the
						// subtotal is the possibly zeroed realCost.
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.5f, 2.5f, 2f, 2f }));
					}
				}
				
				
				// Set rows insert + between any tag and the name, then list their components.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						// With no tag the name simply becomes +name, so a plain set prints as
						// +Lunch set.
						dishesName = dishesName+"+"+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.5f, 2.5f, 2f, 2f }));
						
						// Components print " -name" and a quantity only. unitNum is concatenated
						// without PrintUtil formatting.
						List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo.getDishesSetDishesList();
						for(DinerBillDisheVo d : dinerBillDisheSetDisheVos){
							dishesName = " -" + d.getDishesName();
							unit = d.getUnitNum() + d.getUnitName();
							result.add(new WeightSection(new String[] {dishesName, "", unit, ""},
									new float[] { 3.5f, 2.5f, 2f, 2f }));
						}
					}
				}
				// A blank row, then the dishes total from dishesRealCost plus dishesSetRealCost.
				result.add(new BlankRow());
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getDishesRealCost().add(dinerBillVo.getDishesSetRealCost())),Font.DEFAULT,TextAlign.Right));
			}
			/**
			 * 酒水
			 */
			List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();
			// The drinks block has its own header framed by blank rows and its own total from
			// winesRealCost.
			if(winesList != null && winesList.size() > 0) {
				
				result.add(new BlankRow());
				result.add(new Section("酒水", new Font(Font.FontSize.Normal, false, false), TextAlign.Left));
				result.add(new BlankRow());

				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.5f, 2.5f, 2f, 2f }));
				
				result.add(new BlankRow());
				
				
				// Drink rows use the same filter, tags and price rules, with no component
				// expansion.
				for(DinerBillDisheVo dinerBillDisheVo : winesList){
					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.5f, 2.5f, 2f, 2f }));
					}
				}
				result.add(new BlankRow());
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getWinesRealCost()),Font.DEFAULT,TextAlign.Right));
			}
			// Each extra amount prints only when positive; the rounding line below prints whenever
			// it is non-zero.
			if (dinerBillVo.getDisheGiveCost() != null && dinerBillVo.getDisheGiveCost().floatValue() > 0f){
				result.add(new Section("赠菜金额："+BigDecimalUtil.format(dinerBillVo.getDisheGiveCost()).toString()));
			}
			// 正式原价金额
			result.add(new Section("消费总额："+BigDecimalUtil.format(dinerBillVo.getOriCost()).toString()));

			// Takeout bills show delivery and box fees, and all other bills show the service
			// charge instead.
			if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				if (dinerBillVo.getDeliverCost() != null && dinerBillVo.getDeliverCost().floatValue() > 0f){
					result.add(new Section("送餐费："+BigDecimalUtil.format(dinerBillVo.getDeliverCost()).toString()));
				}
				
				if (dinerBillVo.getLunchBoxFeeCost() != null && dinerBillVo.getLunchBoxFeeCost().floatValue() > 0f){
					result.add(new Section("餐盒费："+BigDecimalUtil.format(dinerBillVo.getLunchBoxFeeCost()).toString()));
				}
			} else {
				if(dinerBillVo.getServiceChargeMoney() != null && dinerBillVo.getServiceChargeMoney().floatValue() > 0f) {
					result.add(new Section("服务费："+BigDecimalUtil.format(dinerBillVo.getServiceChargeMoney()).toString()));
				}
			}
			if (dinerBillVo.getSaveCost() != null && dinerBillVo.getSaveCost().floatValue() > 0f){
				result.add(new Section("折扣优惠：-"+BigDecimalUtil.format(dinerBillVo.getSaveCost()).toString()));
			}
			
			if (dinerBillVo.getMemberSaveCost() != null && dinerBillVo.getMemberSaveCost().floatValue() > 0f){
				result.add(new Section("会员优惠：-"+BigDecimalUtil.format(dinerBillVo.getMemberSaveCost()).toString()));
			}
			// A negative rounding value is printed too, because the test is != 0.
			if (dinerBillVo.getMolingModeCost() != null && dinerBillVo.getMolingModeCost().floatValue() != 0f){
				result.add(new Section("抹零："+BigDecimalUtil.format(dinerBillVo.getMolingModeCost()).toString()));
			}
			
			result.add(new BlankRow());
			// Unlike the 58 and 80 layouts, the amount due is added without an explicit Font.
			result.add(new Section("应付："+BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString()));

			// A free bill replaces the received amount and the payment list with 免单.
			if(StringUtils.equals(dinerBillVo.getIsFreeBill(), TrueFalseEnum.TRUE.getCode())){
				result.add(new Section("免单",new Font(Font.FontSize.Normal)));
			} else {
				String payments = dinerBillVo.getPayments();
				// The received amount prints only alongside a non-empty payments string. Entries
				// separated by & are joined with two spaces, so X&Y&Z becomes X  Y  Z.
				if(StringUtils.isNotEmpty(payments)){
					result.add(new Section("实收："+BigDecimalUtil.format(dinerBillVo.getRealCost()).toString()));
					String pays = "";
					String [] array = payments.split("&");
					for(int i=0;i<array.length;i++){
						String string = array[i];
						pays += string;
						if(i < array.length-1){
							pays += "  ";
						}
					}
					// Payment text goes in the right column of a 1:9 split.
					result.add(new WeightSection(new String[] { "", pays },
							new float[] { 1f, 9f }, new Font(Font.FontSize.Normal)));
				}
			}
			
			// Change appears only when it is strictly positive.
			if(dinerBillVo.getOddChange() != null && dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0){
				result.add(new Section("找零："+BigDecimalUtil.format(dinerBillVo.getOddChange()).toString()));
			}
			
			result.add(new BlankRow());
			if (StringUtils.isNotEmpty(dinerBillVo.getBillNotes())){
				result.add(new Section(dinerBillVo.getBillNotes()));
			}
			// Footers need printer type "0" and a JSON array of objects with keys footNote1 to
			// footNote5. Non-empty values print in key order.
			if (StringUtils.isNotEmpty(printer.getFootNote())  && printer.getType().equals("0")) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					
					// Each array element becomes a LinkedHashMap. A missing key causes an
					// exception that stops the remaining footers.
					List<LinkedHashMap<String, Object>> listFootNote =  mapper.readValue(printer.getFootNote(), List.class);
	                
	                for(int i = 0; i < listFootNote.size(); i++) {
	                	Map<String, Object> mapFootNote = listFootNote.get(i);
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote1").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote1").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote2").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote2").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote3").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote3").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote4").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote4").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote5").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote5").toString()));
	                	}
	                }
	                
				} catch (Exception e) {
					// A footer failure is logged to stderr only. Sections already added are kept
					// and the receipt carries on.
					e.printStackTrace();
				}
				
			}
			// The invoice marker, then the takeout slip marker, then the reprint marker each add a
			// blank row before their text.
			if (TrueFalseEnum.TRUE.getCode().equals(dinerBillVo.getIsDrawBill())){
				result.add(new BlankRow());
				result.add(new Section("已开发票"));
			}
			// 外卖打印标识
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				result.add(new BlankRow());
				result.add(new Section("外卖派送单"));
			}
			// The reprint flag is read from printParaments only when the map and the key are both
			// present.
			if(printParaments != null && printParaments.get("isRePrint") != null && (Boolean)printParaments.get("isRePrint")){
				result.add(new BlankRow());
				result.add(new Section("补打小票 "));
			}
			
			// The copy number prints only when the printer's own print-times setting exceeds one,
			// independent of printTime.
			if(printer.getPrintTimes()>1){
				result.add(new BlankRow());
				result.add(new Section("第"+(c+1)+"联", Font.DEFAULT, TextAlign.Center));
			}
			
			// A CutPage closes each copy so it separates from the next.
			result.add(new CutPage());
		}
		
		// The returned list holds printTime receipts back to back.
		return result;
	
	}

	/* 
	 * 80打印格式
	 */
	@Override
	public List<Printable> contents80() {
		// Layout for the 80 format. It matches contents58 in column weights, trailing width
		// arguments and Line separators. The only difference is that the amount due and the
		// received amount use Font(Normal, true, false).
		List<Printable> result = new ArrayList<Printable>();

		// One full receipt per copy, ending in CutPage; printTime 0 returns an empty list.
		for (int c=0; c<printTime; c++){
			
			String title = dinerBillVo.getMessage();
			result.add(new Section(title, new Font(Font.FontSize.Normal, false, false), TextAlign.Center));
			
			// The re-settled marker needs resettleTime and a message other than 预结小票.
			if(dinerBillVo.getResettleTime()!= null && !"预结小票".equalsIgnoreCase(dinerBillVo.getMessage())){
				result.add(new Section("反结账账单", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
			}
			
			// 是否打印号码
			if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsPrintCallNo())){
				// Under the printer's call-number flag, a non-empty paiHao wins and callNo is the
				// fallback.
				if (StringUtils.isNotEmpty(dinerBillVo.getPaiHao())){
					String billNo = dinerBillVo.getPaiHao();
					result.add(new Section("牌号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
				} else if (StringUtils.isNotEmpty(dinerBillVo.getCallNo())){
					String billNo = dinerBillVo.getCallNo();
					result.add(new Section("叫号号码："+billNo, new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));
				}
			}
			
			// 标题优先取打印机设置的标题
			String subTitle = dinerBillVo.getRestName();
			// A non-empty printer title replaces the restaurant name as the subtitle.
			if (StringUtils.isNotEmpty(printer.getTitle())){
				subTitle = printer.getTitle();
			}
			result.add(new Section(subTitle, Font.DEFAULT, TextAlign.Center, 40));
			
			// Without a table name, the label depends on billType; fast food appends the eat-place
			// description.
			if(StringUtils.isNotEmpty(dinerBillVo.getTabName())){
				result.add(new Section("餐台号："+dinerBillVo.getTabName()));
				result.add(new Section("就餐人数："+dinerBillVo.getPeopleNum()));
			} else {
				if(BillTypeEnum.NORMAL_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号："));
				}
				else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：外卖"));
				}
				else if(BillTypeEnum.ZIZHU_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：自助"));
				} else if(BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBillVo.getBillType())){
					result.add(new Section("餐台号：快餐(" + EatPlaceTypeEnum.getDesc(dinerBillVo.getEatPlaceType()) + ")"));
				} else {
					result.add(new Section("餐台号："));
				}
			}
			
			// The bill number always prints; member lines need a card number, and the order line
			// needs an online bill number.
			result.add(new Section("账单编号："+dinerBillVo.getBillNo()));
			if(StringUtils.isNotEmpty(dinerBillVo.getCardNo())){
				result.add(new Section("会员卡号："+dinerBillVo.getCardNo()));
				result.add(new Section("积分："+dinerBillVo.getMemberIntegral()));
			}

			if(StringUtils.isNotEmpty(dinerBillVo.getOnlineBillNo())){
				result.add(new Section("订单编号："+dinerBillVo.getOnlineBillNo()));
			}
			
			// The time label and value are chosen by billFrom, billType and whether the message is
			// 预结小票, exactly as in the other layouts.
			String js_ms = "";
			Date jzsj = null;
			if("2".equals(dinerBillVo.getBillFrom())){
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				js_ms = "送餐时间：";
				jzsj = new Date();
			}
			else {
				js_ms = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?"预结时间：":"结账时间：";
				jzsj = "预结小票".equalsIgnoreCase(dinerBillVo.getMessage())?new Date():dinerBillVo.getPayTime();
			}

			result.add(new Section(js_ms+PrintParaments.PAY_DATE_FORMAT.format(jzsj)));
			
			// The cashier is named for billFrom "2" and for non-takeout bills, and the delivery
			// person for other takeout bills.
			if("2".equals(dinerBillVo.getBillFrom())) {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}
			else if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				String senderName = "";
				if(dinerBillVo.getSenderName() != null) {
					senderName = dinerBillVo.getSenderName();
				}
				result.add(new Section("派送员："+ senderName));
			}
			else {
				String cashierName = "";
				if(dinerBillVo.getCashierName() != null) {
					cashierName = dinerBillVo.getCashierName();
				}
				result.add(new Section("收银员："+ cashierName));
			}

			// 外卖收件人信息
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())) {
				// Recipient fields are printed for takeout bills with billFrom "1". A null field
				// appears as the text null, and the address also needs printer type "0".
				result.add(new Section("联系人："+dinerBillVo.getContactName()));
				result.add(new Section("联系人手机："+dinerBillVo.getMobile()));
				result.add(new Section("联系人电话："+dinerBillVo.getTelephone()));
				String sendAddress = dinerBillVo.getSendAddress();
				if (StringUtils.isNotEmpty(sendAddress) && printer.getType().equals("0")) {
					result.add(new Section("送餐地址："+sendAddress));
				}
			}
			
			List<DinerBillDisheVo> dinerBillDisheVos = dinerBillVo.getDinerBillDishes();
			List<DinerBillDisheVo> dinerBillDishesSetVos = dinerBillVo.getDinerBillDishesSet();
			// The section starts when either the dishes list or the set list has entries.
			if((dinerBillDisheVos != null && dinerBillDisheVos.size() > 0) || (dinerBillDishesSetVos != null && dinerBillDishesSetVos.size() > 0)){

				result.add(new Section("菜品", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));

				// The header uses the same 3.8/3.0/1.8/1.4 weights as the rows that follow.
				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.8f, 3.0f, 1.8f, 1.4f }, 40));
				
				result.add(new Line(true));
				
				// Rows whose status is either cancel code are left out of the receipt.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDisheVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						// A gift zeroes the item's realCost in the bill and is tagged (赠).
						// Otherwise discount 95 with the other type is tagged (折), and discount
						// 100 is untagged.
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						// The price column reads base/current. For example, unitPrice 20 with
						// realUnitPrice 18 prints 20/18, and 20 with 20 prints 20.
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						// The quantity text is PrintUtil.floatToString of unitNum plus the unit
						// name.
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
					}
				}
				
				
				// Set menus add + after any tag and then their component rows.
				for(DinerBillDisheVo dinerBillDisheVo : dinerBillDishesSetVos){

					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						// A gift set reads (赠)+name and its subtotal is zero.
						dishesName = dishesName+"+"+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
						
						// Component rows carry only a " -" name and a raw unitNum with the unit
						// name; price and subtotal stay empty.
						List<DinerBillDisheVo> dinerBillDisheSetDisheVos = dinerBillDisheVo.getDishesSetDishesList();
						for(DinerBillDisheVo d : dinerBillDisheSetDisheVos){
							dishesName = " -" + d.getDishesName();
							unit = d.getUnitNum() + d.getUnitName();
							result.add(new WeightSection(new String[] {dishesName, "", unit, ""},
									new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
						}
					}
				}
				// After the separator, the dishes total is the sum of the two bill-level real-cost
				// fields.
				result.add(new Line(true));
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getDishesRealCost().add(dinerBillVo.getDishesSetRealCost())),Font.DEFAULT,TextAlign.Right));
			}
			/**
			 * 酒水
			 */
			List<DinerBillDisheVo> winesList = dinerBillVo.getWinesList();
			// Drinks get a separate header, rows and a total from winesRealCost.
			if(winesList != null && winesList.size() > 0) {
				
				result.add(new Section("酒水", new Font(Font.FontSize.Normal, false, false), TextAlign.Left, 40));

				result.add(new WeightSection(new String[] {"品名", "原价/现价", "数量", "小计" },
						new float[] { 3.8f, 3.0f, 1.8f, 1.4f }, 40));
				
				result.add(new Line(true));
				
				
				// Cancelled drinks are skipped; the others follow the single-dish rules.
				for(DinerBillDisheVo dinerBillDisheVo : winesList){
					if(!(DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus())
							|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDisheVo.getDishesStatus()))){
						
						String dishesName = "";
						// A gift drink's realCost is zeroed on the bill item before its subtotal
						// is read.
						if(DiscountTypeEnum.GIVE.getCode().equals(dinerBillDisheVo.getDiscountType())){
							dinerBillDisheVo.setRealCost(BigDecimal.ZERO);
							dishesName = dishesName+"(赠)";
						} else if (dinerBillDisheVo.getDiscount() .intValue() < 100 ){
							if(DiscountTypeEnum.OTHER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(折)";
							} else if (DiscountTypeEnum.MEMBER.getCode().equals(dinerBillDisheVo.getDiscountType())){
								dishesName = dishesName+"(会)";
							} else if (DiscountTypeEnum.SPECIAL.getCode().equals(dinerBillDisheVo.getDiscountType())) {
								dishesName = dishesName+"(特)";
							}
						} 
						dishesName = dishesName+dinerBillDisheVo.getDishesName();
						
						String price = "";
						if(dinerBillDisheVo.getDishSetDiv().equals(DishAndSetDivEnum.SET.getCode())){
							price = BigDecimalUtil.format(dinerBillDisheVo.getOriUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getOriUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						} else {
							price = BigDecimalUtil.format(dinerBillDisheVo.getUnitPrice()).toString();
							price += (dinerBillDisheVo.getRealUnitPrice() != null)
									&& dinerBillDisheVo.getUnitPrice().compareTo(
											dinerBillDisheVo.getRealUnitPrice()) == 0 ? ""
									: ("/" + BigDecimalUtil.format(dinerBillDisheVo
											.getRealUnitPrice()).toString());
						}
						String unit = PrintUtil.floatToString(dinerBillDisheVo.getUnitNum())+ dinerBillDisheVo.getUnitName();
						String cost = BigDecimalUtil.format(dinerBillDisheVo.getRealCost()).toString();

						result.add(new WeightSection(new String[] {dishesName, price, unit, cost},
								new float[] { 3.8f, 3.0f, 1.8f, 1.4f }));
					}
				}
				result.add(new Line(true));
				// 折后合计
				result.add(new Section("折后合计："+BigDecimalUtil.format(dinerBillVo.getWinesRealCost()),Font.DEFAULT,TextAlign.Right));
			}
			// The gift total, the fees or service charge, and both savings lines print only when
			// positive.
			if (dinerBillVo.getDisheGiveCost() != null && dinerBillVo.getDisheGiveCost().floatValue() > 0f){
				result.add(new Section("赠菜金额："+BigDecimalUtil.format(dinerBillVo.getDisheGiveCost()).toString()));
			}
			// 正式原价金额
			result.add(new Section("消费总额："+BigDecimalUtil.format(dinerBillVo.getOriCost()).toString()));

			// Takeout bills show delivery and box fees; all other bills show the service charge.
			if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				if (dinerBillVo.getDeliverCost() != null && dinerBillVo.getDeliverCost().floatValue() > 0f){
					result.add(new Section("送餐费："+BigDecimalUtil.format(dinerBillVo.getDeliverCost()).toString()));
				}
				
				if (dinerBillVo.getLunchBoxFeeCost() != null && dinerBillVo.getLunchBoxFeeCost().floatValue() > 0f){
					result.add(new Section("餐盒费："+BigDecimalUtil.format(dinerBillVo.getLunchBoxFeeCost()).toString()));
				}
			} else {
				if(dinerBillVo.getServiceChargeMoney() != null && dinerBillVo.getServiceChargeMoney().floatValue() > 0f) {
					result.add(new Section("服务费："+BigDecimalUtil.format(dinerBillVo.getServiceChargeMoney()).toString()));
				}
			}
			if (dinerBillVo.getSaveCost() != null && dinerBillVo.getSaveCost().floatValue() > 0f){
				result.add(new Section("折扣优惠：-"+BigDecimalUtil.format(dinerBillVo.getSaveCost()).toString()));
			}
			
			if (dinerBillVo.getMemberSaveCost() != null && dinerBillVo.getMemberSaveCost().floatValue() > 0f){
				result.add(new Section("会员优惠：-"+BigDecimalUtil.format(dinerBillVo.getMemberSaveCost()).toString()));
			}
			// Rounding prints whenever it is non-zero, including negative values.
			if (dinerBillVo.getMolingModeCost() != null && dinerBillVo.getMolingModeCost().floatValue() != 0f){
				result.add(new Section("抹零："+BigDecimalUtil.format(dinerBillVo.getMolingModeCost()).toString()));
			}
			
			result.add(new Line(true));
			// The amount due is printed with Font(Normal, true, false), as is the received amount
			// further down.
			result.add(new Section("应付："+BigDecimalUtil.format(dinerBillVo.getPayableCost()).toString(),new Font(Font.FontSize.Normal, true, false)));

			// For a free bill the payment block is replaced by 免单.
			if(StringUtils.equals(dinerBillVo.getIsFreeBill(), TrueFalseEnum.TRUE.getCode())){
				result.add(new Section("免单",new Font(Font.FontSize.Normal)));
			} else {
				String payments = dinerBillVo.getPayments();
				// A received amount and a payment list need a non-empty payments string.
				if(StringUtils.isNotEmpty(payments)){
					result.add(new Section("实收："+BigDecimalUtil.format(dinerBillVo.getRealCost()).toString(), new Font(Font.FontSize.Normal, true, false)));
					String pays = "";
					// Splitting on & and rejoining with two spaces turns P1&P2 into P1  P2.
					// Trailing empty entries are dropped by split.
					String [] array = payments.split("&");
					for(int i=0;i<array.length;i++){
						String string = array[i];
						pays += string;
						if(i < array.length-1){
							pays += "  ";
						}
					}
					// The payment text sits in the wide right column of a 1:9 split.
					result.add(new WeightSection(new String[] { "", pays },
							new float[] { 1f, 9f }, new Font(Font.FontSize.Normal)));
				}
			}
			
			// Change prints only above zero.
			if(dinerBillVo.getOddChange() != null && dinerBillVo.getOddChange().compareTo(BigDecimal.ZERO) > 0){
				result.add(new Section("找零："+BigDecimalUtil.format(dinerBillVo.getOddChange()).toString()));
			}
			
			result.add(new Line(true));
			if (StringUtils.isNotEmpty(dinerBillVo.getBillNotes())){
				result.add(new Section(dinerBillVo.getBillNotes()));
			}
			// Footers are parsed from the printer's JSON foot note, only for printer type "0". Up
			// to five keyed values per object print in order.
			if (StringUtils.isNotEmpty(printer.getFootNote())  && printer.getType().equals("0")) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					
					// Objects are read as LinkedHashMap, and all five footNote keys are expected
					// in each.
					List<LinkedHashMap<String, Object>> listFootNote =  mapper.readValue(printer.getFootNote(), List.class);
	                
	                for(int i = 0; i < listFootNote.size(); i++) {
	                	Map<String, Object> mapFootNote = listFootNote.get(i);
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote1").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote1").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote2").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote2").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote3").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote3").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote4").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote4").toString()));
	                	}
	                	
	                	if(StringUtils.isNotEmpty(mapFootNote.get("footNote5").toString())) {
	                		result.add(new Section(mapFootNote.get("footNote5").toString()));
	                	}
	                }
	                
				} catch (Exception e) {
					// Footer errors are printed and ignored. Earlier footers remain and the
					// markers below still print.
					e.printStackTrace();
				}
				
			}
			// The invoice, takeout slip and reprint markers follow, each after a blank row when
			// its condition holds.
			if (TrueFalseEnum.TRUE.getCode().equals(dinerBillVo.getIsDrawBill())){
				result.add(new BlankRow());
				result.add(new Section("已开发票"));
			}
			// 外卖打印标识
			if("1".equals(dinerBillVo.getBillFrom()) && BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBillVo.getBillType())){
				result.add(new BlankRow());
				result.add(new Section("外卖派送单"));
			}
			// The reprint marker needs a Boolean true under isRePrint in a non-null
			// printParaments.
			if(printParaments != null && printParaments.get("isRePrint") != null && (Boolean)printParaments.get("isRePrint")){
				result.add(new BlankRow());
				result.add(new Section("补打小票 "));
			}
			
			// Copies are numbered only when the printer's print-times setting is above one; the
			// number is the loop index plus one.
			if(printer.getPrintTimes()>1){
				result.add(new BlankRow());
				result.add(new Section("第"+(c+1)+"联", Font.DEFAULT, TextAlign.Center));
			}
			
			// CutPage ends each copy.
			result.add(new CutPage());
		}
		
		// All copies are returned in one list.
		return result;
	
	}

	/**
	 * Returns the bill currently held. After a contents call, its gift items show realCost zero.
	 */
	public DinerBillVo getDinerBillVo() {
		return dinerBillVo;
	}

	/**
	 * Stores the bill by reference. Later contents calls read it live, and gift items are changed
	 * in place.
	 */
	public void setDinerBillVo(DinerBillVo dinerBillVo) {
		this.dinerBillVo = dinerBillVo;
	}

	/**
	 * Returns the options map, which may be null.
	 */
	public HashMap<String, Object> getPrintParaments() {
		return printParaments;
	}

	/**
	 * Sets the options map read for isRePrint. Null is allowed and leaves the reprint marker out.
	 */
	public void setPrintParaments(HashMap<String, Object> printParaments) {
		this.printParaments = printParaments;
	}

	/**
	 * Returns the number of copies each contents method emits.
	 */
	public int getPrintTime() {
		return printTime;
	}

	/**
	 * Sets how many copies each contents method builds. Values of zero or below produce an empty
	 * list, and the copy labels depend on the printer's own print-times setting, not on this
	 * value.
	 */
	public void setPrintTime(int printTime) {
		this.printTime = printTime;
	}
	
	
	
}
