/*
 * Looks up and stores the records that link a diner bill to online bill information, with every
 * method passing straight to DinerBillOnlineBillInfoDao. findByBillId may return several records
 * for one bill, while findByOnlineBillId returns a single record for an online bill id.
 */
package com.zalroren.service;

import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.dao.DinerBillOnlineBillInfoDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DinerBillOnlineBillInfoService {

	@Autowired
	private DinerBillOnlineBillInfoDao dinerBillOnlineBillInfoDao;
	
	public List<DinerBillOnlineBillInfo> findByBillId(String billId) {
		return dinerBillOnlineBillInfoDao.findByBillId(billId);
	}

	/**
	 * 根据obId获取该信息
	 * @param obId 关联信息的id
	 */
	public DinerBillOnlineBillInfo findByOnlineBillId(String obId){
		return  dinerBillOnlineBillInfoDao.findByOnlineBillId(obId);
	}

	public DinerBillOnlineBillInfo save(DinerBillOnlineBillInfo dinerBillOnlineBillInfo) {
		return dinerBillOnlineBillInfoDao.save(dinerBillOnlineBillInfo);
	}
}
