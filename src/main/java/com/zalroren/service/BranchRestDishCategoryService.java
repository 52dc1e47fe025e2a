/*
 * Spring service over the dish category repository: it lists every category, lists one branch's
 * categories ordered by ascending show sequence, or saves one category.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.dao.BranchRestDishCategoryDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestDishCategoryService {
	
	@Autowired
    private BranchRestDishCategoryDao branchRestDishCategoryDao;
	
	public List<BranchRestDishCategory> getAll(){
		return branchRestDishCategoryDao.findAll();
	}
	
	/**
	 * The ordering comes from the derived query name, so renaming this repository method changes
	 * the sort as well as the filter.
	 */
	public List<BranchRestDishCategory> findByBranchRestIdOrderByShowSeqAsc(Integer branchRestId){
	    return branchRestDishCategoryDao.findByBranchRestIdOrderByShowSeqAsc(branchRestId);
	}
	
	public BranchRestDishCategory save(BranchRestDishCategory branchRestDishCategory){
	    return branchRestDishCategoryDao.save(branchRestDishCategory);
	}

}
