/*
 * Repository returning a branch restaurant's dish categories sorted ascending by showSeq.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRestDishCategory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestDishCategoryDao extends JpaRepository<BranchRestDishCategory, String> {

	public List<BranchRestDishCategory> findByBranchRestIdOrderByShowSeqAsc(Integer branchRestId);
}
