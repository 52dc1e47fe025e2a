/*
 * Stores and queries links between table numbers and online bills. Writes are serialized and reads
 * are delegated to the DAO. The single-result finders reduce a list ordered by obrId to its first
 * element, or null when the list is empty.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.dao.BranchTableOnlineBillRelationDao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchTableOnlineBillRelationService {
	private static String TAG = "BranchTableOnlineBillRelationService";
	@Autowired
	private BranchTableOnlineBillRelationDao branchTableOnlineBillRelationDao;

	/**
	 * Writes are serialized twice: the method locks the service instance, and the DAO call also
	 * holds the monitor of the static key. The method returns the argument it was given, not the
	 * value the DAO's save returns.
	 */
	public synchronized BranchTableOnlineBillRelation save(BranchTableOnlineBillRelation tableObRelation) {
		synchronized (key) {
			branchTableOnlineBillRelationDao.save(tableObRelation);
		}
		return tableObRelation;
	}

	public List<BranchTableOnlineBillRelation> findAll() {
		return branchTableOnlineBillRelationDao.findAll();
	}

	public BranchTableOnlineBillRelation findOne(Integer id) {
		return branchTableOnlineBillRelationDao.findOne(id);
	}

	public List<BranchTableOnlineBillRelation> findByBillId(String billId) {
		return branchTableOnlineBillRelationDao.findByBillId(billId);
	}

	public List<BranchTableOnlineBillRelation> findByObId(String obId) {
		return branchTableOnlineBillRelationDao.findByObId(obId);
	}

	/**
	 * Ordering by obrId ascending means the relation with the lowest obrId for this table and
	 * status is chosen. A null or empty list gives null.
	 */
	public BranchTableOnlineBillRelation findByTabNoAndOnlineBillStatusOrderByObrIdAsc(String tabNo,
			String onlineBillStatus) {
		List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationDao
				.findByTabNoAndOnlineBillStatusOrderByObrIdAsc(tabNo, onlineBillStatus);
		if (ls != null && ls.size() > 0) {
			return ls.get(0);
		}
		return null;
	}

	/**
	 * Same first-element rule as above, but filtered by table number only.
	 */
	public BranchTableOnlineBillRelation findByTabNo(String tabNo) {
		List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationDao.findByTabNoOrderByObrIdAsc(tabNo);
		if (ls != null && ls.size() > 0) {
			return ls.get(0);
		}
		return null;
	}

	public List<BranchTableOnlineBillRelation> findByOnlineBillStatus(String onlineBillStatus, Date lastTime) {
		return branchTableOnlineBillRelationDao.findByOnlineBillStatus(onlineBillStatus, lastTime);
	}
	/**
	 * Shared lock object used only in save. Because it is static, every instance of this service
	 * uses the same monitor.
	 */
	private static final String key = "";
}
