/*
 * Prints Cuicai slips on back-kitchen printers, either for one dish or for a whole bill. Each
 * enabled back-kitchen printer is checked against two flags. isAllDishe decides whether its
 * disheCategory string must contain the dish's category id, and isAllArea decides whether its
 * tableArea string must contain the table's area id. Both tests match whole comma-separated
 * ids. CuicaiPrint
 * receives "URGE" for a single dish or "URGEALL" for the whole bill.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.CuicaiPrint;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 厨打相关服务
 */
@Component
@Transactional(readOnly = true)
public class CuicaiPrinterService extends BasePrinterService {

    /**
     * 催菜单品打印
     */
    public void printCuiCaiOne(int branchRestId, String branchRestName, String areaId, String tabName, String employeeName, DinerBill dinerBill, DinerBillDishe dinerBillDishe)
            throws PrinterException, PrinterConnectException {
        // A null areaId becomes "", and an empty id matches every area-limited printer whose
        // tableArea is not null.
        if (areaId == null) {
            areaId = "";
        }
        // A null table name is passed to CuicaiPrint as an empty string instead.
        if (tabName == null) {
            tabName = "";
        }

        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for (Printer printer : printers) {
            String disheCategory = printer.getDisheCategory();
            String areaIds = printer.getTableArea();
            // Four cases: all dishes and all areas always prints; all dishes with limited areas
            // needs an area match; limited dishes with all areas needs a category match; limited
            // dishes with limited areas needs both.
            if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllDishe())) {
                if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllArea())) {
                    CuicaiPrint.print(branchRestName, dinerBill, dinerBillDishe, tabName, employeeName, printer, "URGE");
                } else {
                    if (containsId(areaIds, areaId)) {
                        CuicaiPrint.print(branchRestName, dinerBill, dinerBillDishe, tabName, employeeName, printer, "URGE");
                    }
                }
            } else {
                if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllArea())) {
                    // Example: a printer with disheCategory "12,15" and a dish in category "15"
                    // prints; a dish in category "7" does not.
                    if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                        CuicaiPrint.print(branchRestName, dinerBill, dinerBillDishe, tabName, employeeName, printer, "URGE");
                    }
                } else {
                    if (containsId(areaIds, areaId)) {
                        if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                            CuicaiPrint.print(branchRestName, dinerBill, dinerBillDishe, tabName, employeeName, printer, "URGE");
                        }
                    }
                }
            }
        }
    }

    /**
     * 催菜单打印所有未上菜单品
     */
    public void printCuiCaiAll(int branchRestId, String branchRestName, String areaId, String tabName, String employeeName, DinerBill dinerBill)
            throws PrinterException, PrinterConnectException {
        if (areaId == null) {
            areaId = "";
        }
        // Dishes are loaded oldest first, so the category-limited branches trigger on the earliest
        // unserved dish that matches.
        String billId = dinerBill.getBillId();
        List<DinerBillDishe> dinerBillDishes = dinerBillDisheDao.findByBillIdOrderByCreateTimeAsc(billId);
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for (Printer printer : printers) {
            String disheCategory = printer.getDisheCategory();
            String areaIds = printer.getTableArea();

            // A printer taking all dishes gets the URGEALL slip whenever its area matches, without
            // checking whether any dish is still unserved.
            if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllDishe())) {
                if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllArea())) {
                    // The dish argument is null because the slip covers the bill as a whole, not a
                    // single dish.
                    CuicaiPrint.print(branchRestName, dinerBill, null, tabName, employeeName, printer, "URGEALL");
                } else {
                    if (containsId(areaIds, areaId)) {
                        CuicaiPrint.print(branchRestName, dinerBill, null, tabName, employeeName, printer, "URGEALL");
                    }
                }
            } else {
                // A category-limited printer prints only if at least one dish in its categories
                // has the UNSERVE status.
                if (TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllArea())) {
                    for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
                        if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                            String dishesStatus = dinerBillDishe.getDishesStatus();
                            // The category test repeats the one on the enclosing if, so in effect
                            // only the UNSERVE status is new here.
                            if (DishesStatusEnum.UNSERVE.getCode().equals(dishesStatus) && containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                                CuicaiPrint.print(branchRestName, dinerBill, null, tabName, employeeName, printer, "URGEALL");
                                // The break limits each printer to one URGEALL slip. Example:
                                // categories "2,4", with dish A in category 2 served and dish B in
                                // category 4 unserved, prints once at B.
                                break;
                            }
                        }
                    }
                } else {
                    for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
                        // The area test does not depend on the dish, so it gives the same result
                        // on every pass through the loop.
                        if (containsId(areaIds, areaId)) {
                            if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                                String dishesStatus = dinerBillDishe.getDishesStatus();
                                if (DishesStatusEnum.UNSERVE.getCode().equals(dishesStatus) && containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                                    CuicaiPrint.print(branchRestName, dinerBill, null, tabName, employeeName, printer, "URGEALL");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
