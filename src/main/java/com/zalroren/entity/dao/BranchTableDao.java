/*
 * Repository for branch tables, found by table number or listed by isEnable in showSeq order.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchTable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchTableDao extends JpaRepository<BranchTable, String> {

	public List<BranchTable> findByTabNo(String tabNo);

	public List<BranchTable> findByIsEnableOrderByShowSeqAsc(String isEnable);
}
