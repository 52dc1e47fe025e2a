/*
 * Builds a gift-dish slip for one bill and prints it on the branch's front-desk printers. It loads
 * the plain dish rows with their category's wine flag and the set rows with their child dishes. It
 * then gives the bill and both lists to SendPrint for each selected printer. The result is true
 * when at least one printer was sent the slip.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.SendPrint;
import com.velvoza.canyin.sharelogic.util.PrintUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 赠菜单 打印
 */
@Component
@Transactional(readOnly = true)
public class SendPrinterService extends BasePrinterService {

    // ################## 赠菜单 ##################
    public boolean printSend(int branchRestId, String branchRestName, String printerId, DinerBill dinerBill) throws PrinterException, PrinterConnectException {
        // The map carries the requested printerId for printer selection and is also passed into
        // SendPrint.print.
        HashMap<String, Object> printParaments = new HashMap<String, Object>();
        printParaments.put("printerId", printerId);

        String billId = dinerBill.getBillId();

        // 菜品
        List<DinerBillDishe> dinerBillDishes = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.DISH.getCode() });
        // Each dish costs one category lookup. The wine flag is stored on the dish for the print
        // layer.
        for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
            String categoryId = dinerBillDishe.getCategoryId();
            DishesCategory dishesCategory = dishesCategoryDao.findOne(categoryId);
            dinerBillDishe.setIsWine(dishesCategory.getIsWine());// 把是否是酒水类带出来
        }

        // 套餐
        List<DinerBillDishe> dinerBillDishesSets = dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, new String[] { DishAndSetDivEnum.SET.getCode() });
        // Children are the rows whose parent id is the set's bdId. They are kept in creation order
        // by the query.
        for (DinerBillDishe dinerBillDishe : dinerBillDishesSets) {
            List<DinerBillDishe> dishesSetDishesList = dinerBillDisheDao.findByParentBdId(dinerBillDishe.getBdId());
            dinerBillDishe.setDishesSetDishesList(dishesSetDishesList);
        }

        // 查本门店的所有前台打印机
        boolean isPrinted = false;
        // The whole branch is searched, not one area as in the checkout print.
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        // 根据printerId处理printers
        printers = PrintUtil.getUserFrontdeskPrinter(printers, printParaments);
        for (Printer printer : printers) {
            // A blank title is replaced by the branch name on the loaded Printer object.
            if (StringUtils.isEmpty(printer.getTitle())) {
                printer.setTitle(branchRestName);
            }

            SendPrint.print(branchRestName, dinerBill, dinerBillDishes, dinerBillDishesSets, printParaments, printer);
            isPrinted = true;
        }

        // This is false when the selection leaves no printer.
        return isPrinted;
    }

}
