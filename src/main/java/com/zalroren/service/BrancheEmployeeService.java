/*
 * Read-only employee queries: all employees, those of one branch, or those with a given empId,
 * each returned as a list straight from BranchEmployeeDao.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchEmployee;
import com.zalroren.entity.dao.BranchEmployeeDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BrancheEmployeeService {
	@Autowired
	private BranchEmployeeDao branchEmployeeDao;

	public List<BranchEmployee> findAll() {
		return branchEmployeeDao.findAll();
	}

	public List<BranchEmployee> findByBranchRestId(Integer branchRestId) {
		return branchEmployeeDao.findByBranchRestId(branchRestId);
	}

	public List<BranchEmployee> findByEmpId(String empId) {
		return branchEmployeeDao.findByEmpId(empId);
	}
}
