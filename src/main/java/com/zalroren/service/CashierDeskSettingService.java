/*
 * Resolves an employee's cashier desk setting, falling back to the admin employee's setting and
 * then to a new, unsaved default built in memory. None of the finders persist a default they
 * create, so a caller must pass it to save to store it. loadOne caches by TAG plus the id, and
 * findOne and save go straight to the DAO.
 */
package com.zalroren.service;

import com.zalroren.entity.CashierDeskSetting;
import com.zalroren.entity.Employee;
import com.zalroren.entity.dao.CashierDeskSettingDao;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashierDeskSettingService {
	private static String TAG = "CashierDeskSettingService";
	@Autowired
	private CashierDeskSettingDao cashierDeskSettingDao;
	@Autowired
	EmployeeService employeeService;

	public List<CashierDeskSetting> findAll() {
		return cashierDeskSettingDao.findAll();
	}

	public CashierDeskSetting findByEmpId(String empId, String restId, Integer branchRestId) {
		// If the employee has no stored setting, a default is built with createBy set to empId and
		// createTime from DateProvider.DEFAULT. It is returned without being saved.
		CashierDeskSetting cashierDeskSetting = cashierDeskSettingDao.findByEmpId(empId);
		if (cashierDeskSetting == null) {
			cashierDeskSetting = new CashierDeskSetting();
			cashierDeskSetting.setRestId(restId);
			cashierDeskSetting.setBranchRestId(branchRestId);
			cashierDeskSetting.setEmpId(empId);
			cashierDeskSetting.setCreateBy(empId);
			cashierDeskSetting.setCreateTime(DateProvider.DEFAULT.getDate());
		}
		return cashierDeskSetting;
	}

	public CashierDeskSetting findByAdminEmpId(String empId, String restId, Integer branchRestId) {
		// Lookup order: the employee's own setting first, then the admin's setting, then a new
		// default.
		CashierDeskSetting cashierDeskSetting = cashierDeskSettingDao.findByEmpId(empId);
		if (cashierDeskSetting == null) {
			// The admin is used directly, so findByAdmin must return an employee for this fallback
			// to work.
			Employee e=employeeService.findByAdmin();
			cashierDeskSetting = cashierDeskSettingDao.findByEmpId(e.getEmpId());
			if(cashierDeskSetting==null) {
				// The default belongs to the requested empId, not the admin, even though the
				// admin's setting was checked first.
				cashierDeskSetting = new CashierDeskSetting();
				cashierDeskSetting.setRestId(restId);
				cashierDeskSetting.setBranchRestId(branchRestId);
				cashierDeskSetting.setEmpId(empId);
				cashierDeskSetting.setCreateBy(empId);
				cashierDeskSetting.setCreateTime(DateProvider.DEFAULT.getDate());
			}
		}
		return cashierDeskSetting;
	}

	
	public CashierDeskSetting findBy() {
		// Always resolves the admin's setting. A default built here takes restId from the admin
		// and leaves branchRestId unset.
		Employee e=employeeService.findByAdmin();
		CashierDeskSetting cashierDeskSetting = cashierDeskSettingDao.findByEmpId(e.getEmpId());
		if (cashierDeskSetting == null) {
			cashierDeskSetting = new CashierDeskSetting();
			cashierDeskSetting.setRestId(e.getRestId());
			cashierDeskSetting.setEmpId(e.getEmpId());
			cashierDeskSetting.setCreateBy(e.getEmpId());
			cashierDeskSetting.setCreateTime(DateProvider.DEFAULT.getDate());
		}
		return cashierDeskSetting;
	}

	public CashierDeskSetting loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// The key is TAG plus the id. A cached null counts as a miss, so a missing id queries the
		// DAO each time.
		CashierDeskSetting entity = cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		entity = cashierDeskSettingDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public CashierDeskSetting findOne(String id) {
		return cashierDeskSettingDao.findOne(id);
	}

	public CashierDeskSetting save(CashierDeskSetting cashierDeskSetting) {
		return cashierDeskSettingDao.save(cashierDeskSetting);
	}
}
