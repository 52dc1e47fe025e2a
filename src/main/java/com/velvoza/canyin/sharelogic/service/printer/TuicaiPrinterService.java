/*
 * Prints a cancelled-dish slip on the back-kitchen printers of an area. Printers set to whole
 * order always print the item. The others print a plain dish only when its category is listed in
 * the printer's category string. For a set meal they print a deep copy that keeps only the matching
 * child dishes. The caller's dish object is never narrowed.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtils;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.TuicaiPrint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 退菜单 打印
 */
@Component
@Transactional(readOnly = true)
public class TuicaiPrinterService extends BasePrinterService {

    // ################## 退菜单 ##################
    public void printTuicai(int branchRestId, String areaId, String tabName, String billNo, String waiterName, Date orderTime, String cancelNum, DinerBillDishe dinerBillDishe)
            throws PrinterException, PrinterConnectException {
        // areaId和tabName为空时置为空串
        if (areaId == null) {
            // A null area becomes an empty string before the printer lookup.
            areaId = "";
        }
        // A null table name becomes an empty string before it reaches the slip.
        if (tabName == null) {
            tabName = "";
        }

        // Only back-kitchen printers in the area are used, and there is no selection by printer
        // id.
        List<Printer> printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for (Printer printer : printers) {
            // The printer's comma-separated category ids, matched whole by the checks below.
            List<String> disheCategory = printer.getDisheCategoryIdList();

            // Whole-order printers get the item as it is and skip every category check.
            if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), printer.getIsAllDishe())) {// true是全单
                TuicaiPrint.print(tabName, billNo, waiterName, orderTime, cancelNum, dinerBillDishe, printer);
                continue;
            }

            // 归类打印
            if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {// 打印单品中的套餐，要区分菜品是否在其中
                // Only child dishes whose categoryId is listed in the printer's category string are
                // collected. For example, the string "c1,c2" keeps a child with category "c2".
                List<DinerBillDishe> sets = new ArrayList<DinerBillDishe>();
                for (DinerBillDishe setDishe : dinerBillDishe.getDishesSetDishesList()) {
                    if (disheCategory.contains(setDishe.getCategoryId())) {
                        sets.add(setDishe);
                    }
                }
                // If no child matches, this printer prints nothing for the set.
                if (!sets.isEmpty()) {// 只有当套餐里面有此类菜才打印
                    DinerBillDishe newBillDishe = new DinerBillDishe();
                    try {
                        // The copy is narrowed, not the original, so later printers in the loop
                        // still see the full child list.
                        newBillDishe = BeanUtils.deepCopy(dinerBillDishe);// 克隆对象，防止原对象被修改
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The filtered children replace the list on the copy only.
                    newBillDishe.setDishesSetDishesList(sets);
                    TuicaiPrint.print(tabName, billNo, waiterName, orderTime, cancelNum, newBillDishe, printer);
                }
            } else if (disheCategory.contains(dinerBillDishe.getCategoryId())) {
                // 单品，打印位于此打印机中所设置的菜品分类
                TuicaiPrint.print(tabName, billNo, waiterName, orderTime, cancelNum, dinerBillDishe, printer);
            }
        }
    }

}
