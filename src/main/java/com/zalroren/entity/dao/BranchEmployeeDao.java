/*
 * Repository for BranchEmployee rows keyed by String, listed by employee id or by branch
 * restaurant id; both finders return an empty list rather than null when nothing matches.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchEmployee;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchEmployeeDao extends JpaRepository<BranchEmployee, String> {

	public List<BranchEmployee> findByEmpId(String empId);
	public List<BranchEmployee> findByBranchRestId(Integer branchRestId);
}
