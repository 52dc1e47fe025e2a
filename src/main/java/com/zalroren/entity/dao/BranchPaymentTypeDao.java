/*
 * Repository for per-restaurant payment types, listing the enabled ones in display order or
 * finding rows by cptId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchPaymentType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BranchPaymentTypeDao extends JpaRepository<BranchPaymentType, String> {

	/**
	 * The native SQL replaces the derived query and keeps only rows whose joined cm_payment_type
	 * has enable_status 1, so rows with an unmatched cpt_id drop out too.
	 */
	@Query(value = "select bpt.* from cm_branch_payment_type bpt left join cm_payment_type pt on bpt.cpt_id = pt.cpt_id where bpt.rest_id = ?1 and pt.enable_status = 1 order by bpt.show_seq asc", nativeQuery = true)
	public List<BranchPaymentType> findByRestIdOrderByShowSeqAsc(String restId);

	List<BranchPaymentType> findByCptId(String cptId);
}
