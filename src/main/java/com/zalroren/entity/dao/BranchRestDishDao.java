/*
 * Repository that lists branch dishes by deleteFlag.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRestDish;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestDishDao extends JpaRepository<BranchRestDish, String> {

	List<BranchRestDish> findByDeleteFlagOrderByShowSeqAsc(String deleteFlag);

	/**
	 * Not becomes <> in the query, so rows with a null orderDishAddType are also left out.
	 */
	List<BranchRestDish> findByDeleteFlagAndOrderDishAddTypeNot(String deleteFlag, Integer orderDishAddType);

}
