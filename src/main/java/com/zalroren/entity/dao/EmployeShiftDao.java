package com.zalroren.entity.dao;

import com.zalroren.entity.EmployeShift;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmployeShiftDao extends JpaRepository<EmployeShift, String> {

    /**
     * 查询交班信息
     *
     * @param restId     /
     * @param employeeId /
     * @return /
     */
    List<EmployeShift> findByRestIdAndCreateByOrderByCreateTimeDesc(String restId, String employeeId);

    /**
     * 查询交班信息
     *
     * @param restId /
     * @return /
     */
    List<EmployeShift> findByRestIdOrderByCreateTimeDesc(String restId);


    /**
     * 查询交接班信息
     *
     * @param restId     /
     * @param createTime /
     * @return /
     */
    List<EmployeShift> findByRestIdAndCreateTimeLessThanOrderByCreateTimeDesc(String restId, Date createTime);
}
