/*
 * Repository listing the table areas that belong to a given branch restaurant id.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchTableArea;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchTableAreaDao extends JpaRepository<BranchTableArea, String> {

	public List<BranchTableArea> findByBranchRestId(int branchRestId);
}
