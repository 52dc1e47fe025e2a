/*
 * Reads and saves branch payment types through BranchPaymentTypeDao. Lookups cover the whole
 * table, one restaurant ordered by showSeq ascending, or a single cptId.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchPaymentType;
import com.zalroren.entity.dao.BranchPaymentTypeDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchePaymentTypeService {
	@Autowired
	private BranchPaymentTypeDao branchPaymentTypeDao;

	public List<BranchPaymentType> findAll() {
		return branchPaymentTypeDao.findAll();
	}
	
	public List<BranchPaymentType> findByRestIdOrderByShowSeqAsc(String restId){
		return branchPaymentTypeDao.findByRestIdOrderByShowSeqAsc(restId);
	}

	public BranchPaymentType findByCptId(String cptId) {
		// The DAO returns a list for cptId. The first element is used, and a null or empty list
		// gives null.
		List<BranchPaymentType> ls=branchPaymentTypeDao.findByCptId(cptId);
		if(ls!=null&&ls.size()>0) {
			return ls.get(0);
		}
		return null;
	}

	public BranchPaymentType save(BranchPaymentType branchPaymentType) {
		return branchPaymentTypeDao.save(branchPaymentType);
	}
}
