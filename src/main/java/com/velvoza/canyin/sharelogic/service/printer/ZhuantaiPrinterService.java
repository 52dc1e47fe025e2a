/*
 * Prints table-transfer notices on back-kitchen printers. printZhuantaiDinerBill sends one
 * bill-level notice to every back-kitchen printer of the branch, with no area or category filter.
 * printZhuanTai sends a single-dish notice only to that area's printers that either take all
 * dishes or whose category list contains the dish's category.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.print.ZhuantaiPrint;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class ZhuantaiPrinterService extends BasePrinterService{
    public void printZhuantaiDinerBill(int branchRestId, String billNo, String oriTabelName, String nowTableName, String waiterName) throws PrinterException, PrinterConnectException {
        List<Printer> printers = super.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for(Printer printer : printers){
            ZhuantaiPrint.print(billNo, oriTabelName, nowTableName, waiterName, printer);
        }
    }

    public boolean printZhuanTai(int branchRestId, String areaId ,String categoryId , String newBillNo,String waiterName, String operatorName, String operatorTime, String unitNum, String unitName,String disheName, String oriTabelName, String nowTableName) throws PrinterException, PrinterConnectException {
        List<Printer> printers = super.findPrintersByArea(branchRestId, areaId, PrinterTypeEnum.BACK_KITCHEN.getCode());
        for(Printer printer : printers){
            // A null all-dishes flag is not TRUE here, so it falls to the category check.
            if(StringUtils.equals(TrueFalseEnum.TRUE.getCode(), printer.getIsAllDishe() )){
                ZhuantaiPrint.print(newBillNo,waiterName,operatorName,operatorTime,unitNum,unitName,disheName,oriTabelName,nowTableName,printer);
            }else{
                List<String> disheCategory = printer.getDisheCategoryIdList();
                // Whole ids are compared, as in XiadanPrinterService. disheCategory must be
                // non-null for printers that don't take all dishes.
                if(disheCategory.contains(categoryId)){
                    ZhuantaiPrint.print(newBillNo,waiterName,operatorName,operatorTime,unitNum,unitName,disheName,oriTabelName,nowTableName,printer);
                }
            }
        }
        // The method always returns true when it returns at all; print failures reach the caller
        // only as exceptions.
        return true;
    }
}
