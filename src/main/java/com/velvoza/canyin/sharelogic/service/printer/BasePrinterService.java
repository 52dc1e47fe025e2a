/*
 * Looks up a branch's enabled printers through PrinterDao and narrows them by the area they serve.
 * The other print services in this package extend this class, call these lookups and reach the
 * injected DAOs through their protected fields. Every lookup passes the NORMAL status code, so
 * disabled printers are never returned. The area filters keep a printer when its isAllArea flag
 * equals the TRUE code, or otherwise when its tableArea string contains the wanted area code (as a
 * comma-separated entry in findPrintersByArea, as a substring in the fixed-area lookups). The
 * class-level read-only transaction covers these queries.
 */
package com.velvoza.canyin.sharelogic.service.printer;

import com.zalroren.entity.Printer;
import com.zalroren.entity.dao.BranchRestDao;
import com.zalroren.entity.dao.BranchRestDishCategoryDao;
import com.zalroren.entity.dao.BranchTableAreaDao;
import com.zalroren.entity.dao.BranchTableDao;
import com.zalroren.entity.dao.DinerBillDisheDao;
import com.zalroren.entity.dao.DinerBillOnlineBillInfoDao;
import com.zalroren.entity.dao.DinerBillPaymentDao;
import com.zalroren.entity.dao.DisheDao;
import com.zalroren.entity.dao.DishesCategoryDao;
import com.zalroren.entity.dao.PaymentTypeDao;
import com.zalroren.entity.dao.PrinterDao;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class BasePrinterService {

    /**
     * The DAOs are protected so that subclasses can query bills, dishes and payments directly
     * within the same read-only transaction.
     */
    @Autowired
    protected PrinterDao printerDao;

    @Autowired
    protected BranchRestDao branchRestDao;

    @Autowired
    protected BranchTableAreaDao branchTableAreaDao;

    @Autowired
    protected BranchRestDishCategoryDao branchRestDishCategoryDao;

    @Autowired
    protected BranchTableDao branchTableDao;

    @Autowired
    protected DisheDao disheDao;

    @Autowired
    protected DinerBillDisheDao dinerBillDisheDao;

    @Autowired
    protected DinerBillPaymentDao dinerBillPaymentDao;

    @Autowired
    protected PaymentTypeDao paymentTypeDao;

    @Autowired
    protected DishesCategoryDao dishesCategoryDao;

    @Autowired
    protected DinerBillOnlineBillInfoDao dinerBillOnlineBillInfoDao;

    /**
     * 根据餐厅ID获取餐厅下开启的打印机列表
     */
    public List<Printer> findPrinters(int branchRestId) {
        return printerDao.findByBranchRestIdAndStatus(branchRestId, EnableStatusEnum.NORMAL.getCode());
    }

    /**
     * Same status filter as findPrinters, plus the printer type code, for example the back-kitchen
     * or front-desk code from PrinterTypeEnum.
     */
    public List<Printer> findByBranchRestIdAndType(int branchRestId, String type) {
        return printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), type);
    }

    /**
     * The match compares each comma-separated entry of tableArea, so with tableArea "3,5" an areaId
     * of "5" matches, while an areaId that only appears inside another code does not.
     */
    public List<Printer> findPrintersByArea(int branchRestId, String areaId, String type) {
        List<Printer> printers = printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), type);
        List<Printer> printersList = new ArrayList<>();
        for (Printer printer : printers) {
            // Printers flagged for all areas skip the tableArea check entirely, even when
            // tableArea is empty.
            if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), printer.getIsAllArea())) {
                printersList.add(printer);
            } else {
                String areaIds = printer.getTableArea();
                // An empty or null tableArea on a printer that is not all-area means the printer
                // serves no area and is dropped.
                if (StringUtils.isNotEmpty(areaIds) && containsId(areaIds, areaId)) {
                    printersList.add(printer);
                }
            }
        }
        return printersList;
    }

    /**
     * Whether the comma-separated ids hold id as a whole entry; an empty id matches any list.
     * Null ids throw.
     */
    protected static boolean containsId(String ids, String id) {
        String[] entries = ids.split(",");
        if ("".equals(id)) {
            return true;
        }
        for (String entry : entries) {
            if (entry.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same all-area check as findPrintersByArea, but tableArea gets a substring test and the wanted
     * area is fixed to the WAIMAI code from AreaTypeEnum instead of a caller's areaId.
     */
    public List<Printer> findPrintersByWaimai(int branchRestId, String type) {
        List<Printer> printers = printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), type);
        List<Printer> printersList = new ArrayList<>();
        for (Printer printer : printers) {
            if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), printer.getIsAllArea())) {
                printersList.add(printer);
            } else {
                String areaIds = printer.getTableArea();
                if (StringUtils.isNotEmpty(areaIds) && areaIds.indexOf(AreaTypeEnum.WAIMAI.getCode()) != -1) {
                    printersList.add(printer);
                }
            }
        }
        return printersList;
    }

    /**
     * Same filter again, fixed to the KUAICAN area code.
     */
    public List<Printer> findPrintersByKuaican(int branchRestId, String type) {
        List<Printer> printers = printerDao.findByBranchRestIdAndStatusAndType(branchRestId, EnableStatusEnum.NORMAL.getCode(), type);
        List<Printer> printersList = new ArrayList<>();
        for (Printer printer : printers) {
            if (StringUtils.equals(TrueFalseEnum.TRUE.getCode(), printer.getIsAllArea())) {
                printersList.add(printer);
            } else {
                String areaIds = printer.getTableArea();
                if (StringUtils.isNotEmpty(areaIds) && areaIds.indexOf(AreaTypeEnum.KUAICAN.getCode()) != -1) {
                    printersList.add(printer);
                }
            }
        }
        return printersList;
    }

}
