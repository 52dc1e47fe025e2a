/*
 * Sends a diner bill's dishes to the printers that should receive them. Printers are chosen by
 * area code: takeout and fast-food codes have their own lookups, and any other value is treated as
 * a plain area id. For each printer, the dishes are filtered by the printer's category string
 * unless the printer is flagged to take every dish, and the result goes to the matching print
 * class. Set dishes are trimmed to the members whose category matches. The filtering loop is
 * repeated in both methods, so a change to one must be mirrored in the other.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtils;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.LabelPrint;
import com.velvoza.canyin.sharelogic.print.XiadanPrint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class XiadanPrinterService extends BasePrinterService {

    /**
     * Prints kitchen order tickets on the back-kitchen printers. Each printer gets its own
     * filtered list, sorted by category show sequence. One PrinterException or
     * PrinterConnectException stops the loop, so later printers get nothing.
     */
    public void printXiadan(int branchRestId, String areaId, String tabName, DinerBill dinerBill, boolean isAddDishes, String operatorName) throws PrinterException, PrinterConnectException {
        // One map is shared by every printer in the loop below, and it only carries the add-dishes
        // flag through to XiadanPrint.
        HashMap<String, Object> printParaments = new HashMap<>();
        printParaments.put("isAddDishes", isAddDishes);
        List<DinerBillDishe> dinerBillDishes = dinerBill.getDinerBillDishes();
        List<Printer> printers = new ArrayList<Printer>();
        // StringUtils.equals is null-safe, so a null areaId falls through to the area lookup and
        // does not throw here.
        if (StringUtils.equals(AreaTypeEnum.WAIMAI.getCode(), areaId)) {
            printers = super.findPrintersByWaimai(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        } else if (StringUtils.equals(AreaTypeEnum.KUAICAN.getCode(), areaId)) {
            printers = super.findPrintersByKuaican(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        } else {
            printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        }
        for (Printer printer : printers) {
            String disheCategory = printer.getDisheCategory();
            List<DinerBillDishe> list = new ArrayList<>();
            // The all-dishes test compares against the TRUE code, so a null or any other flag
            // value means filtering. In that case disheCategory must be non-null, or the category
            // match throws.
            if (!TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllDishe())) {
                for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
                    if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
                        List<DinerBillDishe> sets = new ArrayList<>();
                        for (DinerBillDishe setDishe : dinerBillDishe.getDishesSetDishesList()) {
                            // A match is a lookup in the printer's comma-separated category list.
                            // For example, category "12" does not match the string "3,120".
                            if (containsId(disheCategory, setDishe.getCategoryId())) {
                                sets.add(setDishe);
                            }
                        }
                        // If no member of a set matches, the whole set is left off this printer's
                        // list, just as a plain dish with no match is.
                        if (!sets.isEmpty()) {
                            DinerBillDishe newBillDishe = new DinerBillDishe();
                            try {
                                // The set is deep-copied so that swapping in the trimmed member
                                // list leaves the bill's own set untouched for the next printer.
                                // If copying throws, the stack trace is printed and the empty
                                // DinerBillDishe from the line above is used instead.
                                newBillDishe = BeanUtils.deepCopy(dinerBillDishe);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            newBillDishe.setDishesSetDishesList(sets);
                            list.add(newBillDishe);
                        }
                    } else {
                        if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                            list.add(dinerBillDishe);
                        }
                    }
                }
            } else {
                // This is the bill's own list, not a copy, so the sort below reorders dinerBill's
                // dishes in place.
                list = dinerBillDishes;
            }
            // Dishes with a null show sequence come first, then the rest in ascending order. For
            // example, sequences 2, null, 1 become null, 1, 2. Collections.sort is stable, so
            // dishes with equal sequences keep their bill order.
            Collections.sort(list, new Comparator<DinerBillDishe>() {
                @Override
                public int compare(DinerBillDishe o1, DinerBillDishe o2) {
                    if (o1.getCategoryShowSeq() == null) {
                        return o2.getCategoryShowSeq() == null ? 0 : -1;
                    } else if (o2.getCategoryShowSeq() == null) {
                        return 1;
                    } else {
                        return o1.getCategoryShowSeq().compareTo(o2.getCategoryShowSeq());
                    }
                }
            });
            // The print call happens even when the filtered list is empty.
            XiadanPrint.print(tabName, dinerBill, list, printer, operatorName, printParaments);
        }
    }

    /**
     * This uses the same printer selection and filtering as printXiadan but with the label printer
     * type. There is no sorting and no parameter map, so dishes stay in bill order.
     */
    public void printLable(int branchRestId, String areaId, DinerBill dinerBill) throws PrinterException {
        List<DinerBillDishe> dinerBillDishes = dinerBill.getDinerBillDishes();
        List<Printer> printers = new ArrayList<Printer>();
        if (StringUtils.equals(AreaTypeEnum.WAIMAI.getCode(), areaId)) {
            printers = super.findPrintersByWaimai(branchRestId, PrinterTypeEnum.LABEL.getCode());
        } else if (StringUtils.equals(AreaTypeEnum.KUAICAN.getCode(), areaId)) {
            printers = super.findPrintersByKuaican(branchRestId, PrinterTypeEnum.LABEL.getCode());
        } else {
            printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.LABEL.getCode());
        }
        for (Printer printer : printers) {
            String disheCategory = printer.getDisheCategory();
            List<DinerBillDishe> list = new ArrayList<>();
            if (!TrueFalseEnum.TRUE.getCode().equals(printer.getIsAllDishe())) {
                for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
                    if (StringUtils.equals(dinerBillDishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
                        List<DinerBillDishe> sets = new ArrayList<>();
                        for (DinerBillDishe setDishe : dinerBillDishe.getDishesSetDishesList()) {
                            if (containsId(disheCategory, setDishe.getCategoryId())) {
                                sets.add(setDishe);
                            }
                        }
                        if (!sets.isEmpty()) {
                            DinerBillDishe newBillDishe = new DinerBillDishe();
                            try {
                                newBillDishe = BeanUtils.deepCopy(dinerBillDishe);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            newBillDishe.setDishesSetDishesList(sets);
                            list.add(newBillDishe);
                        }
                    } else {
                        if (containsId(disheCategory, dinerBillDishe.getCategoryId())) {
                            list.add(dinerBillDishe);
                        }
                    }
                }
            } else {
                list = dinerBillDishes;
            }
            LabelPrint.print(dinerBill, list, printer);
        }
    }
}
