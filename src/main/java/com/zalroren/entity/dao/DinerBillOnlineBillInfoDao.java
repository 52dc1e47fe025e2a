/*
 * Repository for online bill info, listing all entries of a bill or fetching one by onlineBillId,
 * which is null when absent.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DinerBillOnlineBillInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DinerBillOnlineBillInfoDao extends JpaRepository<DinerBillOnlineBillInfo, String> {

	public List<DinerBillOnlineBillInfo> findByBillId(String billId);
	
	public DinerBillOnlineBillInfo findByOnlineBillId(String onlineBillId);
}
