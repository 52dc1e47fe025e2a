/*
 * Spring service passing straight through to the cash discount repository, listing every record or
 * saving one and returning what the repository hands back from save.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchCashDiscount;
import com.zalroren.entity.dao.BranchCashDiscountDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchCashDiscountService {
	
	@Autowired
    private BranchCashDiscountDao branchCashDiscountDao;
	
	public List<BranchCashDiscount> findAll() {
	    return branchCashDiscountDao.findAll();
	}
	
	public BranchCashDiscount save(BranchCashDiscount branchCashDiscount){
	    return branchCashDiscountDao.save(branchCashDiscount);
	}

}
