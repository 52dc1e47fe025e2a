/*
 * Read-only access to employee shift income rows: all rows, one row by esfiId, or every row that
 * shares a cesId.
 */
package com.zalroren.service;

import com.zalroren.entity.EmployeShiftIncome;
import com.zalroren.entity.dao.EmployeShiftIncomeDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmployeShiftIncomeService {
	private static String TAG ="EmployeShiftIncomeService";
	@Autowired
	private EmployeShiftIncomeDao employeShiftIncomeDao;

	
	public List<EmployeShiftIncome> findByCesId(String cesId){
		return employeShiftIncomeDao.findByCesId(cesId);
	}
	
	public List<EmployeShiftIncome> findAll() {
		return employeShiftIncomeDao.findAll();
	}

	public EmployeShiftIncome findOne(String esfiId) {
		return employeShiftIncomeDao.findOne(esfiId);
	}

}
