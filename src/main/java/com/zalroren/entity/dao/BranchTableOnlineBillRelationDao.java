/*
 * Repository that links branch tables to online bills and is queried by branch, table, table and
 * status, bill id, or obId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchTableOnlineBillRelation;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BranchTableOnlineBillRelationDao extends JpaRepository<BranchTableOnlineBillRelation, Integer> {

	public List<BranchTableOnlineBillRelation> findByBranchRestId(int branchRestId);

	/**
	 * Relations for a table come back in ascending obrId order.
	 */
	public List<BranchTableOnlineBillRelation> findByTabNoOrderByObrIdAsc(String tabNo);

	public List<BranchTableOnlineBillRelation> findByTabNoAndOnlineBillStatusOrderByObrIdAsc(String tabNo,
			String onlineBillStatus);

	public List<BranchTableOnlineBillRelation> findByBillId(String billId);
	
	/**
	 * The explicit JPQL overrides the derived name and also requires onlineBillTime to be at or
	 * after the given time, inclusive.
	 */
	@Query(value = "SELECT r FROM BranchTableOnlineBillRelation r WHERE r.onlineBillStatus=?1 and r.onlineBillTime >= ?2")
	public List<BranchTableOnlineBillRelation> findByOnlineBillStatus(String onlineBillStatus, Date time);

	public List<BranchTableOnlineBillRelation> findByObId(String obId);
}
