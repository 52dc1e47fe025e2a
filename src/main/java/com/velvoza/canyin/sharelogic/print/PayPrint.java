/*
 * Builds a checkout receipt from a bill, its dishes and its set meals, then sends it to a printer
 * once per configured copy. print copies bill-level fields into a DinerBillVo and runs
 * mergeSameDish so that repeated lines of the same dish collapse into one. It then walks the
 * merged dishes and the set meals, zeroing cancelled lines, splitting wines from other dishes and
 * summing three real-cost subtotals. isTheBillHasSameDish is the matching rule that mergeSameDish
 * relies on. Printer mode picks the output: mode "1" calls a PayPrinter once per copy, mode "2"
 * hands the copy count to a single PayNetPrinter, and any other mode prints nothing.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtils;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.PayPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.PayNetPrinter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 结账单打印
 *
 */
public class PayPrint {

	/**
	 * Fills a DinerBillVo and prints it. A type of "PREDICT", compared without case, turns the
	 * header message into a pre-settlement slip, and any other type keeps the welcome message.
	 * dinerBillDishesSets must not be null and each set must carry a dishes list, since both are
	 * iterated directly.
	 */
	public static void  print(String restName, DinerBill dinerBill, List<DinerBillDishe> dinerBillDishes,
			List<DinerBillDishe> dinerBillDishesSets, String tabName, String payments, String type, String from,
			HashMap<String, Object> printParaments, Printer printer) throws PrinterException, PrinterConnectException {
		DinerBillVo dinerBillVo = new DinerBillVo();

		String message = "欢迎光临";
		if ("PREDICT".equalsIgnoreCase(type)) {
			message = "预结小票";
		}

		dinerBillVo.setMessage(message);
		dinerBillVo.setRestName(restName);
		dinerBillVo.setIsFreeBill(dinerBill.getIsFreeBill());
		dinerBillVo.setBillNo(dinerBill.getBillNo());
		dinerBillVo.setResettleTime(dinerBill.getResettleTime());

		// The member card number and points are set only when the bill has a member card id; a
		// null or empty id leaves them unset.
		if(StringUtils.isNotEmpty(dinerBill.getMcId())){
			dinerBillVo.setCardNo(dinerBill.getMemberCardNo());
			dinerBillVo.setMemberIntegral(dinerBill.getMemberIntegral());
		}
		dinerBillVo.setPaiHao(dinerBill.getCardNo());
		dinerBillVo.setCallNo(dinerBill.getCallNo());
		dinerBillVo.setCashierName(dinerBill.getCashierName());
		dinerBillVo.setMolingModeCost(dinerBill.getMolingModeCost());
		dinerBillVo.setOddChange(dinerBill.getOddChange());
		dinerBillVo.setOriCost(dinerBill.getOriCost());
		dinerBillVo.setPayableCost(dinerBill.getPayableCost());
		dinerBillVo.setTabName(tabName);
		String peopleNum = "";
		// The people count is printed as text with a suffix, e.g. 4 becomes "4人"; a null count
		// prints as an empty string.
		if(dinerBill.getPeopleNum() != null) {
			peopleNum = dinerBill.getPeopleNum() + "人";
		}
		dinerBillVo.setPeopleNum(peopleNum);
		dinerBillVo.setRealCost(dinerBill.getRealCost());
		dinerBillVo.setBillType(dinerBill.getBillType());
		dinerBillVo.setBillFrom(from);
		dinerBillVo.setPayments(payments);
		dinerBillVo.setPayTime(dinerBill.getPayTime());
		dinerBillVo.setDisheGiveCost(dinerBill.getDisheGiveCost());
		dinerBillVo.setMemberSaveCost(dinerBill.getMemberSaveCost());
		dinerBillVo.setSaveCost(dinerBill.getSaveCost());
		dinerBillVo.setServiceChargeMoney(dinerBill.getServiceChargeMoney());
		dinerBillVo.setIsDrawBill(dinerBill.getIsDrawBill());
		dinerBillVo.setBillNotes(dinerBill.getBillNotes());
		dinerBillVo.setEatPlaceType(dinerBill.getEatPlaceType());
		// Only the two takeaway platform sources set an online bill type; every other source
		// leaves it unset.
		if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.ELEME_WM.getCode())) {
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.ELEME_WM.getCode());
		} else if(StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.MEITUAN_WM.getCode())) {
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.MEITUAN_WM.getCode());
		}
		dinerBillVo.setTabName(dinerBill.getTabNo());
		dinerBillVo.setOnlineBillNo(dinerBill.getOnlineBillNos());
		// Delivery and lunch-box fees are filled only for takeaway bills, and a null fee prints as
		// zero.
		if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillVo.setDeliverCost(dinerBill.getDeliverCost() == null ? BigDecimal.ZERO : dinerBill.getDeliverCost());
			dinerBillVo.setLunchBoxFeeCost(dinerBill.getLunchBoxFeeCost() == null ? BigDecimal.ZERO : dinerBill.getLunchBoxFeeCost());
		}
		// From here on the merged list is used, so quantities and costs on the receipt are per
		// dish group rather than per order line.
		dinerBillDishes = mergeSameDish(dinerBillDishes);

		//计算酒水金额
		BigDecimal winesRealCost = BigDecimal.ZERO;
		//计算非酒水菜品费用
		BigDecimal dishesRealCost = BigDecimal.ZERO;
		//计算套餐费用
		BigDecimal dishesSetRealCost = BigDecimal.ZERO;

		List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<>();
		//订单中的酒水列表
		List<DinerBillDisheVo> winesList = new ArrayList<>();
		for(DinerBillDishe dinerBillDishe : dinerBillDishes) {

			// A cancelled dish, served or not, stays on the receipt, but its real cost is zeroed
			// so that it adds nothing to the subtotals below.
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus()) || DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus())) {
				dinerBillDishe.setRealCost(BigDecimal.ZERO);
			}

			DinerBillDisheVo vo = new DinerBillDisheVo();
			vo.setDishesName(dinerBillDishe.getDishesName());
			vo.setUnitNum(dinerBillDishe.getUnitNum());
			vo.setUnitName(dinerBillDishe.getUnitName());
			vo.setUnitPrice(dinerBillDishe.getUnitPrice());
			vo.setRealUnitPrice(dinerBillDishe.getRealUnitPrice());
			vo.setDiscountType(dinerBillDishe.getDiscountType());
			vo.setDiscount(dinerBillDishe.getDiscount());
			vo.setRealCost(dinerBillDishe.getRealCost());
			vo.setOriCost(dinerBillDishe.getOriCost());
			vo.setDishesStatus(dinerBillDishe.getDishesStatus());
			vo.setGiveCost(dinerBillDishe.getGiveCost());
			vo.setSetOriCost(dinerBillDishe.getSetOriCost());
			vo.setOriUnitPrice(dinerBillDishe.getOriUnitPrice());
			vo.setDishSetDiv(dinerBillDishe.getDishSetDiv());
			// A dish whose wine flag equals the TRUE code goes to the wine list and the wine
			// subtotal; all others, including a null flag, go to the dish list.
			if(TrueFalseEnum.TRUE.getCode().equals(dinerBillDishe.getIsWine())) {
				winesRealCost = winesRealCost.add(dinerBillDishe.getRealCost());
				winesList.add(vo);
			} else {
				dishesRealCost = dishesRealCost.add(dinerBillDishe.getRealCost());
				dinerBillDisheVos.add(vo);
			}
		}

		dinerBillVo.setWinesList(winesList);
		dinerBillVo.setDinerBillDishes(dinerBillDisheVos);

		List<DinerBillDisheVo> dinerBillDishesSetVos = new ArrayList<>();
		for(DinerBillDishe dinerBillDishe : dinerBillDishesSets) {

			// This applies the same zeroing as for single dishes, but here it changes the caller's
			// set-meal objects, since this list is not merged first.
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus()) || DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus())) {
				dinerBillDishe.setRealCost(BigDecimal.ZERO);
			}

			DinerBillDisheVo vo = new DinerBillDisheVo();
			vo.setDishesName(dinerBillDishe.getDishesName());
			vo.setUnitNum(dinerBillDishe.getUnitNum());
			vo.setUnitName(dinerBillDishe.getUnitName());
			vo.setUnitPrice(dinerBillDishe.getUnitPrice());
			vo.setRealUnitPrice(dinerBillDishe.getRealUnitPrice());
			vo.setDiscountType(dinerBillDishe.getDiscountType());
			vo.setDiscount(dinerBillDishe.getDiscount());
			vo.setRealCost(dinerBillDishe.getRealCost());
			vo.setOriCost(dinerBillDishe.getOriCost());
			vo.setRealCost(dinerBillDishe.getRealCost());
			vo.setOriCost(dinerBillDishe.getOriCost());
			vo.setDishesStatus(dinerBillDishe.getDishesStatus());
			vo.setGiveCost(dinerBillDishe.getGiveCost());
			vo.setSetOriCost(dinerBillDishe.getSetOriCost());
			vo.setOriUnitPrice(dinerBillDishe.getOriUnitPrice());
			vo.setDishSetDiv(dinerBillDishe.getDishSetDiv());

			// The inner dishes of a set keep only name, quantity and unit; their cost is not
			// carried, only the set's.
			List<DinerBillDisheVo> disheSetDisheVos = new ArrayList<>();
			List<DinerBillDishe> dishesSetDishesList = dinerBillDishe.getDishesSetDishesList();
			for(DinerBillDishe d : dishesSetDishesList) {
				DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
				dinerBillDisheVo.setDishesName(d.getDishesName());
				dinerBillDisheVo.setUnitNum(d.getUnitNum());
				dinerBillDisheVo.setUnitName(d.getUnitName());
				disheSetDisheVos.add(dinerBillDisheVo);
			}
			vo.setDishesSetDishesList(disheSetDisheVos);
			// The set subtotal uses the set-level real cost, which is already zeroed if the set
			// was cancelled.
			dishesSetRealCost = dishesSetRealCost.add(dinerBillDishe.getRealCost());
			dinerBillDishesSetVos.add(vo);
		}

		dinerBillVo.setDinerBillDishesSet(dinerBillDishesSetVos);
		dinerBillVo.setWinesRealCost(winesRealCost);
		dinerBillVo.setDishesRealCost(dishesRealCost);
		dinerBillVo.setDishesSetRealCost(dishesSetRealCost);

		// times is the copy count. With zero copies the local loop never prints, while mode "2"
		// still receives zero.
		int times = printer.getPrintTimes();
		for (int i = 0; i < times; i++) {
			if (StringUtils.equals(printer.getMode(), "1")) {
				PayPrinter aprinter = PrinterFactory.getPayPrinter(dinerBillVo);
				// Each local print gets its 1-based copy number, e.g. copies 1 and 2 for a count
				// of two.
				aprinter.print(printer, i + 1, printParaments);
			}
		}
		if (StringUtils.equals(printer.getMode(), "2")) {
			String ip = printer.getNetPrintIp();
			// The network printer receives the whole copy count at once instead of being called
			// once per copy.
			PayNetPrinter aprinter = PrinterFactory.getPayNetPrinter(dinerBillVo, printer, printParaments, times, ip);
			aprinter.print();
		}

	}

	//合并相同的菜品
	private static List<DinerBillDishe> mergeSameDish(List<DinerBillDishe> dinerBillDishes) {
		// Builds a new list. The first dish of each group is stored as the object deepCopy
		// returns, and later matches add their quantity and costs into that stored object.
		List<DinerBillDishe> newDishes = new ArrayList<DinerBillDishe>();
		for(DinerBillDishe dinerBillDishe : dinerBillDishes) {
			DinerBillDishe isHas = isTheBillHasSameDish(dinerBillDishe,newDishes);
			if(isHas==null){
				BeanUtils beanUtils = new BeanUtils();
				try {
					DinerBillDishe newDIsh = beanUtils.deepCopy(dinerBillDishe);
					newDishes.add(newDIsh);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				// Example: two lines of the same dish, each with quantity 1, real cost 10 and
				// original cost 12, become one line with quantity 2, real cost 20 and original
				// cost 24. Unit prices and other fields stay as in the first line.
				isHas.setUnitNum(isHas.getUnitNum() + dinerBillDishe.getUnitNum());
				isHas.setRealCost(isHas.getRealCost().add( dinerBillDishe.getRealCost()));
				isHas.setOriCost(isHas.getOriCost().add(dinerBillDishe.getOriCost()));
			}
		}
		return newDishes;
	}

	/**
	 * 判断同一订单中是否有相同的菜品
	 * 判断依据,菜品ID、菜品状态、实际单价、折扣类型
	 */
	private static DinerBillDishe isTheBillHasSameDish(DinerBillDishe dinerBillDishe,List<DinerBillDishe> newDishes ) {
		// Returns the first stored dish that matches, or null so that the caller starts a new
		// group. Dish id, status and real unit price are compared with equals called on the stored
		// entry, so these must be non-null there.
		for(DinerBillDishe each :  newDishes) {
			if(each.getDishAssistId().equals(dinerBillDishe.getDishAssistId())//菜品ID相同
					&& each.getDishesStatus().equals(dinerBillDishe.getDishesStatus())
					&& each.getRealUnitPrice().equals(dinerBillDishe.getRealUnitPrice())) {//实际单价相同
				// A stored entry with no discount type matches whatever the new dish's discount
				// type is; a stored entry with a type matches only an equal type. So a discounted
				// line can merge into an earlier undiscounted group, but an undiscounted line
				// cannot merge into a discounted one.
				if(each.getDiscountType() != null ){
					if(each.getDiscountType().equals(dinerBillDishe.getDiscountType())){
						return each;
					}
				}else {
					return each;
				}
			}
		}
		return null;
	}
}
