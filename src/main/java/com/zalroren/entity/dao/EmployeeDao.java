/*
 * Spring Data JPA repository for Employee rows, with single-result lookups and a list filtered by
 * jobStatus and deleteFlag.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Employee;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmployeeDao extends JpaRepository<Employee, String> {
    /**
     * Compares the stored plainPassword column with the given value exactly, and returns null when
     * no row matches.
     */
    Employee findByLoginUsernameAndPlainPassword(String username, String password);

    Employee findByLoginUsername(String username);

    Employee findBySysdataType(int sysdataType);

    /**
     * 在职员工
     *
     * @return
     */
    List<Employee> findByJobStatusAndDeleteFlag(String jobStatus, String deleteFlag);

}
