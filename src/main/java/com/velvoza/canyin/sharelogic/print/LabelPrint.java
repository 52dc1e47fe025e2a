/*
 * Turns one bill and its dishes into individual labels, one LabelPrinter job per portion. print
 * builds one shared DinerBillVo from the bill, then walks the dish list twice and converts every
 * dish with getPrintDisheInfo each time. The first pass prints only set dishes, one label per
 * component portion inside every set portion, and the second pass prints everything else. All set
 * labels therefore come out before any single-dish label, whatever the list order. Only the
 * Printer-entity path is used, and the printer's mode is never checked.
 */
package com.velvoza.canyin.sharelogic.print;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.UnitTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DinerBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.DinerBillVo;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.LabelPrinter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 标签打印
 * </p> 
 *
 */
public class LabelPrint {

	/**
	 * @param dinerBill
	 * @param dinerBillDishes
	 * @param printer
	 * @throws PrinterException
	 *
	 */
	public static void print(DinerBill dinerBill, List<DinerBillDishe> dinerBillDishes, Printer printer) throws PrinterException {
		// A null or empty list returns before the bill is read, so dinerBill may be null only in
		// that case.
		if(dinerBillDishes == null || dinerBillDishes.size() == 0) {
			return;
		}

		DinerBillVo dinerBillVo = getDinerBillVo(dinerBill);
		
		for(DinerBillDishe dishe : dinerBillDishes) {
			DinerBillDisheVo disheVo = getPrintDisheInfo(dishe);
			if(StringUtils.equals(TrueFalseEnum.TRUE.getCode(), disheVo.getIsSet())){	// 套餐项目必须每份套餐单独成行
				// Unit counts are truncated to whole portions: 2.5 sets give 2, and 0.5 gives 0,
				// which prints nothing for that set.
				int isSetUnitNume = (int) disheVo.getUnitNum().floatValue();
				disheVo.setSize(isSetUnitNume);
				for(int i = 0; i < isSetUnitNume; i++) {
					disheVo.setNumberOfSize(i + 1);
					List<DinerBillDisheVo> dsDishes = disheVo.getDishesSetDishesList();
					// Each component's count is repeated inside every set portion. For example, a
					// set with unitNum 2 and a component with unitNum 3 prints 6 labels, numbered
					// set 1–2 by component 1–3 through the size and numberOfSize fields set just
					// before each call.
					for(DinerBillDisheVo setDisheVo : dsDishes) {
						int unitNume = (int) setDisheVo.getUnitNum().floatValue();
						setDisheVo.setSize(unitNume);
						for(int j = 0; j < unitNume; j++) {
							setDisheVo.setNumberOfSize(j + 1);
							LabelPrinter aprinter = PrinterFactory.getLabelPrinter(dinerBillVo, disheVo, setDisheVo);
							aprinter.print(printer, 1, null);
						}
					}
				}
			}
		}
		
		for(DinerBillDishe dishe : dinerBillDishes) {
			DinerBillDisheVo disheVo = getPrintDisheInfo(dishe);
			if(!StringUtils.equals(TrueFalseEnum.TRUE.getCode(), disheVo.getIsSet())){
				// Items whose unit type is UnitTypeEnum.CHENGZHONG print exactly one label, with
				// no size or numberOfSize set, whatever their unit number.
				if(StringUtils.equals(disheVo.getUnitType(), UnitTypeEnum.CHENGZHONG.getCode())) {
					LabelPrinter aprinter = PrinterFactory.getLabelPrinter(dinerBillVo, disheVo, null);
					aprinter.print(printer, 1, null);
				} else {
					int unitNume = (int) disheVo.getUnitNum().floatValue();
					disheVo.setSize(unitNume);
					for(int i = 0; i < unitNume; i++) {
						disheVo.setNumberOfSize(i + 1);
						LabelPrinter aprinter = PrinterFactory.getLabelPrinter(dinerBillVo, disheVo, null);
						aprinter.print(printer, 1, null);
					}
				}
			}
		}
	}
	
	/**
	 * @param dinerBill
	 * @return
	 *
	 */
	private static DinerBillVo getDinerBillVo(DinerBill dinerBill) { 
		DinerBillVo dinerBillVo = new DinerBillVo();
		dinerBillVo.setTabName(dinerBill.getTabName());
		dinerBillVo.setBillType(dinerBill.getBillType());
		dinerBillVo.setEatPlaceType(EatPlaceTypeEnum.getDesc(dinerBill.getEatPlaceType()));
		dinerBillVo.setBillNo(dinerBill.getBillNo());
		dinerBillVo.setOpenTableTime(dinerBill.getBillTime());
		dinerBillVo.setOpenTableName(dinerBill.getBillEmployeeName()); // 开帐人
		// The order time is the current date from DateProvider when the labels are built, not a
		// time read from the bill.
		dinerBillVo.setOrderTime(DateProvider.DEFAULT.getDate());
		dinerBillVo.setHuacaiCode(dinerBill.getHuacaiCode());
		dinerBillVo.setNotes(dinerBill.getAllNotes());
		dinerBillVo.setPaiHao(dinerBill.getCallNo());
		return dinerBillVo;
	}
	/**
	 * @param dishe
	 * @return
	 *
	 */
	private static DinerBillDisheVo getPrintDisheInfo(DinerBillDishe dishe) {
		DinerBillDisheVo dinerBillDisheVo = new DinerBillDisheVo();
		dinerBillDisheVo.setDishesName(dishe.getDishesName());
		dinerBillDisheVo.setUnitType(dishe.getUnitType());
		dinerBillDisheVo.setUnitNum(dishe.getUnitNum());
		dinerBillDisheVo.setUnitName(dishe.getUnitName());
		dinerBillDisheVo.setNotes(dishe.getAllNotes());
		dinerBillDisheVo.setHuacaiCode(dishe.getHuacaiCode());
		// 表明点的套餐
		if(StringUtils.equals(DishAndSetDivEnum.SET.getCode(), dishe.getDishSetDiv())) {
			dinerBillDisheVo.setIsSet(TrueFalseEnum.TRUE.getCode());
			List<DinerBillDisheVo> dishesSetDishesList = new ArrayList<DinerBillDisheVo>();
			List<DinerBillDishe> billDishes = dishe.getDishesSetDishesList();
			for (DinerBillDishe dinerBillDishe : billDishes) {
				DinerBillDisheVo billDisheVo = new DinerBillDisheVo();
				billDisheVo.setDishesName(dinerBillDishe.getDishesName());
				billDisheVo.setUnitType(dinerBillDishe.getUnitType());
				billDisheVo.setUnitNum(dinerBillDishe.getUnitNum());
				billDisheVo.setUnitName(dinerBillDishe.getUnitName());
				billDisheVo.setHuacaiCode(dinerBillDishe.getHuacaiCode());
				dishesSetDishesList.add(billDisheVo);
			}
			
			dinerBillDisheVo.setDishesSetDishesList(dishesSetDishesList);
			return dinerBillDisheVo;
		} else {
			return dinerBillDisheVo;
		}
		
	}
}
