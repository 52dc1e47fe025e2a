/*
 * Gives access to branch dish records and dish view objects. Dish queries go through
 * BranchRestDishDao and skip soft-deleted rows. The view list comes from DinnerBillMyDao.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestDish;
import com.zalroren.entity.dao.BranchRestDishDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.vo.DishXcxVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestDishService {
	@Autowired
	private BranchRestDishDao branchRestDishDao;
	@Autowired
	private DinnerBillMyDao dinnerBillMyDao;

	public List<BranchRestDish> findAll(){
		// Returns only rows whose delete flag equals the FALSE code, so soft-deleted dishes are
		// left out, ordered by showSeq ascending.
		return branchRestDishDao.findByDeleteFlagOrderByShowSeqAsc(TrueFalseEnum.FALSE.getCode());
	}

	public List<BranchRestDish> findByOrderDishAddTypeNot(Integer orderDishAddType){
		// Uses the same delete-flag filter and also drops dishes whose orderDishAddType equals the
		// argument.
		return branchRestDishDao.findByDeleteFlagAndOrderDishAddTypeNot(TrueFalseEnum.FALSE.getCode(),orderDishAddType);
	}

	public BranchRestDish findOne(String brdId){
		return branchRestDishDao.findOne(brdId);
	}
	
	public BranchRestDish save(BranchRestDish branchRestDish) {
		return branchRestDishDao.save(branchRestDish);
	}
	
	
	public List<DishXcxVO> getDishXcxVOs(){
		// These view objects come from the bill DAO, not from the dish repository, so the
		// delete-flag filter above does not apply.
		return dinnerBillMyDao.getDishXcxVOs();
	}

}
