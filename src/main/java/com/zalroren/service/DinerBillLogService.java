/*
 * Writes one audit row for each bill operation. saveDinerBillLog copies the restaurant, branch,
 * bill id and number, notes and operator into a new DinerBillLog and stores it. The table number
 * comes from the bill's table when it has one; otherwise a fixed label is chosen by bill type. A
 * bill with no table and none of the four listed types is saved with no table number.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.entity.dao.DinerBillLogDao;
import com.zalroren.libUtil.common.BillOpTypeEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.config.DateProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class DinerBillLogService {

	@Autowired
	private DinerBillLogDao dinerBillLogDao;
	@Autowired
	private BranchTableService branchTableService;

	public List<DinerBillLog> findAll() {
		return dinerBillLogDao.findAll();
	}

	public void saveDinerBillLog(String restId, Integer branchRestId, DinerBill dinerBill,
			BillOpTypeEnum billOpTypeEnum, String notes, String loginEmpId) {
		DinerBillLog dinerBillLog = new DinerBillLog();
		dinerBillLog.setBillOpType(billOpTypeEnum.getCode());
		dinerBillLog.setRestId(restId);
		dinerBillLog.setBranchRestId(branchRestId);
		// A table id takes priority over the bill type; isEmpty treats null and "" alike, and the
		// BranchTable is loaded only to copy its tabNo.
		if (!StringUtils.isEmpty(dinerBill.getTabId())) {
			BranchTable table = branchTableService.loadOne(dinerBill.getTabId());
			dinerBillLog.setTabId(dinerBill.getTabId());
			dinerBillLog.setTabNo(table.getTabNo());
		} else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
			// Bills without a table get a fixed label in place of a table number, one label per
			// bill type.
			dinerBillLog.setTabNo("快餐");
		} else if (BillTypeEnum.ZIZHU_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillLog.setTabNo("终端自助");
		} else if (BillTypeEnum.SELFORDER_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillLog.setTabNo("手机自助");
		} else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillLog.setTabNo("外卖");
		}
		dinerBillLog.setBillId(dinerBill.getBillId());
		dinerBillLog.setBillNo(dinerBill.getBillNo());
		dinerBillLog.setNotes(notes);
		dinerBillLog.setCreateBy(loginEmpId);
		dinerBillLog.setUpdateBy(loginEmpId);
		// Create time and update time come from two separate calls to DateProvider.DEFAULT.
		dinerBillLog.setCreateTime(DateProvider.DEFAULT.getDate());
		dinerBillLog.setUpdateTime(DateProvider.DEFAULT.getDate());
		save(dinerBillLog);
	}

	public DinerBillLog save(DinerBillLog e) {
		return dinerBillLogDao.save(e);
	}
}
