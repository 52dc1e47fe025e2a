/*
 * Spring Data JPA repository for EmployeShiftIncome rows, whose one finder lists every income row
 * whose cesId equals the given id.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.EmployeShiftIncome;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmployeShiftIncomeDao extends JpaRepository<EmployeShiftIncome, String> {
    /**
     * 查询交接班收入
     *
     * @param id /
     * @return /
     */
    List<EmployeShiftIncome> findByCesId(String id);
}
