/*
 * Spring service that lists dish pages of one page type, sorted by ascending page number through
 * the repository's derived query.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestDishPage;
import com.zalroren.entity.dao.BranchRestDishPageDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestDishPageService {
	
	@Autowired
    private BranchRestDishPageDao branchRestDishPageDao;
	
	public List<BranchRestDishPage> findByPageType(String pageType){
	    return branchRestDishPageDao.findByPageTypeOrderByPageNumAsc(pageType);
	}

}
