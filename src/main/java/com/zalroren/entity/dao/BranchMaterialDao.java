/*
 * Repository for BranchMaterial rows, listed by rmId, by branch restaurant, or by branch
 * restaurant and deleteFlag.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchMaterial;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchMaterialDao extends JpaRepository<BranchMaterial, String> {
	
	public List<BranchMaterial> findByRmId(String rmId);

	public List<BranchMaterial> findByBranchRestId(int branchRestId);

	/**
	 * deleteFlag is compared as an exact string, so rows with a null flag are not returned.
	 */
	public List<BranchMaterial> findByBranchRestIdAndDeleteFlag(int branchRestId, String deleteFlag);
}
