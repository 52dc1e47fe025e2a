/*
 * Repository fetching the cashier desk setting tied to one employee id, or null.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.CashierDeskSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CashierDeskSettingDao extends JpaRepository<CashierDeskSetting, String> {
	public CashierDeskSetting findByEmpId(String empId);
}
