/*
 * Repository for BranchRest keyed by Integer, fetching one branch by its id, or null.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRest;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestDao extends JpaRepository<BranchRest, Integer> {
	
	public BranchRest findByBranchRestId(int restId);
}
