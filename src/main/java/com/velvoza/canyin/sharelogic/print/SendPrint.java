/*
 * Builds a takeout receipt model from a bill, its ordinary dish lines and its set lines, then
 * sends it to a printer. print copies the bill header, adds delivery contact data for takeout
 * bills, and merges duplicate dish lines through mergeSameDish and isTheBillHasSameDish. It then
 * splits the lines into wine and non-wine lists, zeroes the cost of cancelled lines and sums three
 * subtotals. Finally it prints once per configured copy, using the route chosen by the printer's
 * mode.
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
import com.velvoza.canyin.sharelogic.printer.impl.SendPrinter;
import com.velvoza.canyin.sharelogic.printer.net.impl.SendNetPrinter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 外卖打印类
 */
public class SendPrint {
	
	/**
	 * Every argument except printParaments is dereferenced, so a null bill, dish list, set list or
	 * printer throws NullPointerException; printParaments is only handed on to the mode "1"
	 * printer.
	 */
	public static void print(String restName, DinerBill dinerBill, List<DinerBillDishe> dinerBillDishes, List<DinerBillDishe> dinerBillDishesSets, HashMap<String, Object> printParaments,Printer printer) throws PrinterConnectException, PrinterException {

		DinerBillVo dinerBillVo = new DinerBillVo();
		String message="欢迎您的光临！";
		dinerBillVo.setMessage(message);
		dinerBillVo.setRestName(restName);
		dinerBillVo.setBillNo(dinerBill.getBillNo());
		dinerBillVo.setCashierName(dinerBill.getCashierName());
		dinerBillVo.setOriCost(dinerBill.getOriCost());
		dinerBillVo.setOriginalPrice(dinerBill.getOriginalPrice());
		dinerBillVo.setPayableCost(dinerBill.getPayableCost());
		dinerBillVo.setBillType(dinerBill.getBillType());
		dinerBillVo.setNotes(dinerBill.getAllNotes());
		dinerBillVo.setOrderTime(dinerBill.getCreateTime());
		dinerBillVo.setIsDrawBill(dinerBill.getIsDrawBill());
		dinerBillVo.setTabName(dinerBill.getTabNo());
		dinerBillVo.setOnlineBillNo(dinerBill.getOnlineBillNos());
		// The online bill type is set only for the two takeout sources below; bills from any other
		// source leave it unset.
		if(StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.ELEME_WM.getCode())){
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.ELEME_WM.getCode());
		}else if(StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.MEITUAN_WM.getCode())){
			dinerBillVo.setOnlineBillType(OnlineBillTypeEnum.MEITUAN_WM.getCode());
		}
		
		//外卖
		if(BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())){
			dinerBillVo.setContactName(dinerBill.getContactName()!=null?dinerBill.getContactName():"");
			String moblie=dinerBill.getMobile();
			if(StringUtils.isNotEmpty(moblie)){
				// Only this source has its mobile split on commas: "p0,p1,p2" gives mobile p0 and
				// virtual number "p1转p2", and "p0,p1" gives mobile p1. The other source's mobile
				// is printed unchanged, and any other source prints no mobile.
				if(StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.ELEME_WM.getCode())){
					String[] moblieArray=moblie.split(",");
					if(moblieArray.length>2){
						dinerBillVo.setMobile(moblieArray[0]);
						dinerBillVo.setMobileVirtual(moblieArray[1]+"转"+moblieArray[2]);
					}else{
						dinerBillVo.setMobile(moblieArray[moblieArray.length>1?1:0]);
					}
				}else if(StringUtils.equals(dinerBill.getBillFrom(),BillFromEnum.MEITUAN_WM.getCode())){
					dinerBillVo.setMobile(moblie);					
				}
			}
			dinerBillVo.setSendAddress(dinerBill.getSendAddress()!=null?dinerBill.getSendAddress():"");
			dinerBillVo.setSenderName(dinerBill.getSenderName()!=null?dinerBill.getSenderName():"");
			dinerBillVo.setDeliverCost(dinerBill.getDeliverCost()!=null?dinerBill.getDeliverCost():BigDecimal.ZERO);
			dinerBillVo.setSendTime(dinerBill.getSendTime());
			dinerBillVo.setDeliverCost(dinerBill.getDeliverCost()!=null?dinerBill.getDeliverCost():BigDecimal.ZERO);
			dinerBillVo.setLunchBoxFeeCost(dinerBill.getLunchBoxFeeCost()!=null?dinerBill.getLunchBoxFeeCost():BigDecimal.ZERO);
		}
		
		//合并商品
		dinerBillDishes = SendPrint.mergeSameDish(dinerBillDishes);
		
		//将退菜的金额置为0
		BigDecimal winesRealCost=BigDecimal.ZERO;
		BigDecimal dishesRealCost=BigDecimal.ZERO;
		BigDecimal dishesSetRealCost=BigDecimal.ZERO;
		List<DinerBillDisheVo> dinerBillDisheVos = new ArrayList<DinerBillDisheVo>();
		List<DinerBillDisheVo> winesList= new ArrayList<DinerBillDisheVo>();
		for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
			// Cancelled lines, served or not, stay on the receipt, but their cost is zeroed before
			// it is copied and summed, so they add nothing to the subtotals.
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus()) || DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus())) {
				dinerBillDishe.setRealCost(BigDecimal.ZERO);
			}
			DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
			dinerBillDisheVo.setDishesName(dinerBillDishe.getDishesName());
			dinerBillDisheVo.setUnitNum(dinerBillDishe.getUnitNum());
			dinerBillDisheVo.setUnitName(dinerBillDishe.getUnitName());
			dinerBillDisheVo.setUnitPrice(dinerBillDishe.getUnitPrice());
			dinerBillDisheVo.setRealUnitPrice(dinerBillDishe.getRealUnitPrice());
			dinerBillDisheVo.setDiscountType(dinerBillDishe.getDiscountType());
			dinerBillDisheVo.setDiscount(dinerBillDishe.getDiscount());
			dinerBillDisheVo.setRealCost(dinerBillDishe.getRealCost());
			dinerBillDisheVo.setOriCost(dinerBillDishe.getOriCost());
			dinerBillDisheVo.setDishesStatus(dinerBillDishe.getDishesStatus());
			
			//判断是否酒水
			if(TrueFalseEnum.TRUE.getCode().equals(dinerBillDishe.getIsWine())){
				winesRealCost=winesRealCost.add(dinerBillDishe.getRealCost());
				winesList.add(dinerBillDisheVo);
			}else{
				dishesRealCost=dishesRealCost.add(dinerBillDishe.getRealCost());
				dinerBillDisheVos.add(dinerBillDisheVo);
			}
		}
		dinerBillVo.setWinesList(winesList);
		dinerBillVo.setDinerBillDishes(dinerBillDisheVos);
		
		// 将退菜的金额置为0
		List<DinerBillDisheVo> dinerBillDishesSetVos = new ArrayList<DinerBillDisheVo>();
		// One entry per set, copied as is; here the cancel reset writes to the caller's own set
		// objects.
		for (DinerBillDishe dinerBillDishe : dinerBillDishesSets) {
			if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus())
					|| DishesStatusEnum.SERVED_CANCEL.getCode().equalsIgnoreCase(dinerBillDishe.getDishesStatus())) {
				dinerBillDishe.setRealCost(BigDecimal.ZERO);
			}
			DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
			dinerBillDisheVo.setDishesName(dinerBillDishe.getDishesName());
			dinerBillDisheVo.setUnitNum(dinerBillDishe.getUnitNum());
			dinerBillDisheVo.setUnitName(dinerBillDishe.getUnitName());
			dinerBillDisheVo.setUnitPrice(dinerBillDishe.getUnitPrice());
			dinerBillDisheVo.setRealUnitPrice(dinerBillDishe.getRealUnitPrice());
			dinerBillDisheVo.setDiscountType(dinerBillDishe.getDiscountType());
			dinerBillDisheVo.setDiscount(dinerBillDishe.getDiscount());
			dinerBillDisheVo.setRealCost(dinerBillDishe.getRealCost());
			dinerBillDisheVo.setOriCost(dinerBillDishe.getOriCost());
			dinerBillDisheVo.setRealCost(dinerBillDishe.getRealCost());
			dinerBillDisheVo.setOriCost(dinerBillDishe.getOriCost());
			dinerBillDisheVo.setDishesStatus(dinerBillDishe.getDishesStatus());
			List<DinerBillDisheVo> disheSetDisheVos = new ArrayList<DinerBillDisheVo>();
			// Each set needs a non-null child list; children keep only name, count and unit, and
			// the set subtotal adds only the set's own cost.
			List<DinerBillDishe> dishesSetDishesList =dinerBillDishe.getDishesSetDishesList();
			for(DinerBillDishe d:dishesSetDishesList){
				DinerBillDisheVo dDinerBillDisheVo = new DinerBillDisheVo();
				dDinerBillDisheVo.setDishesName(d.getDishesName());
				dDinerBillDisheVo.setUnitNum(d.getUnitNum());
				dDinerBillDisheVo.setUnitName(d.getUnitName());
				disheSetDisheVos.add(dDinerBillDisheVo);
			}
			dinerBillDisheVo.setDishesSetDishesList(disheSetDisheVos);
			dishesSetRealCost=dishesSetRealCost.add(dinerBillDishe.getRealCost());
			dinerBillDishesSetVos.add(dinerBillDisheVo);
		}
		
		dinerBillVo.setDinerBillDishesSet(dinerBillDishesSetVos);
		
		dinerBillVo.setWinesRealCost(winesRealCost);
		dinerBillVo.setDishesRealCost(dishesRealCost);
		dinerBillVo.setDishesSetRealCost(dishesSetRealCost);

		// Runs one pass per configured copy, and zero copies prints nothing. Mode "2" builds a
		// network printer for the stored IP each pass, mode "1" passes the 1-based copy number,
		// and any other mode prints nothing. An exception on one copy stops the remaining copies.
		int times = printer.getPrintTimes();// 打印次数
		for (int i = 0; i < times; i++) {
			if (StringUtils.equals(printer.getMode(), "2")) {
				String ip = printer.getNetPrintIp();
				SendNetPrinter aprinter = PrinterFactory.getSendNetPrinter(dinerBillVo, printer, ip);
				aprinter.print();
			} else if (StringUtils.equals(printer.getMode(), "1")) {
				SendPrinter aprinter = PrinterFactory.getSendPrinter(dinerBillVo);
				aprinter.print(printer, i + 1, printParaments);
			}
		}
	}
	
	
	
	/**
	 * 合并订单中相同的菜
	 * @param dinerBillDishes
	 * @return
	 */
	private static List<DinerBillDishe> mergeSameDish(List<DinerBillDishe> dinerBillDishes){
		// Each distinct dish appears once, in order of first appearance: the first line is
		// deep-copied in, and later matches add into that entry. Example: two lines of one dish at
		// real unit price 10 with counts 1 and 2 become one line with count 3 and real cost 30.
		List<DinerBillDishe> newDishes = new ArrayList<DinerBillDishe>();
		for(DinerBillDishe dinerBillDishe : dinerBillDishes ){
			DinerBillDishe isHas = isTheBillHasSameDish(dinerBillDishe,newDishes);
			if(isHas == null){
				//复制此菜到新的菜价表
				BeanUtils bu = new BeanUtils();
				try {
					DinerBillDishe newDIsh = bu.deepCopy(dinerBillDishe);
					newDishes.add(newDIsh);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{//累加数目
				// Only the count and both costs accumulate; unit price and discount fields keep
				// the first line's values.
				isHas.setUnitNum(isHas.getUnitNum()+dinerBillDishe.getUnitNum());
				isHas.setRealCost(isHas.getRealCost().add(dinerBillDishe.getRealCost()));
				isHas.setOriCost(isHas.getOriCost().add(dinerBillDishe.getOriCost()));
			}
		}
		return newDishes;
	}
	
	
	/**
	 * 该订单中是否存在相同的该品
	 * @param newDishes
	 * @param dinerBillDishe
	 * @return
	 */
	private static DinerBillDishe isTheBillHasSameDish(DinerBillDishe dinerBillDishe,List<DinerBillDishe> newDishes){
		
		// Returns the first entry with equal assist id, status and real unit price whose discount
		// type is null or equal to the line's. Returns null when none matches, which makes
		// mergeSameDish add a copy. Each entry's three compared fields must be non-null.
		for(DinerBillDishe each : newDishes){
			//比较 dishAssistId, dishesStatus, realUnitPrice, discountType
			if(each.getDishAssistId().equals(dinerBillDishe.getDishAssistId()) && each.getDishesStatus().equals(dinerBillDishe.getDishesStatus())
					 && each.getRealUnitPrice().equals(dinerBillDishe.getRealUnitPrice())){
				//折扣类型为空也认为是相同的
				if(each.getDiscountType() != null){
					if(each.getDiscountType().equals(dinerBillDishe.getDiscountType())){
						return each;
					}
				}else{
					return each;
				}
			}
		}
		return null;
	}
	

	
}
