/*
 * Spring Data JPA repository for ResettleLog rows, queried by a String restId together with an
 * Integer branchRestId. One finder lists all logs for that pair. A JPQL count query returns how
 * many of those logs have a resettleTime at or after the given date, and it filters on
 * resettleTime even though the method name says CreateTime.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.ResettleLog;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ResettleLogDao extends JpaRepository<ResettleLog, String> {
    /**
     * 根据餐厅ID和门店ID查询反结账日志
     * @param restId
     * @param branchRestId
     * @return
     */
    List<ResettleLog> findByRestIdAndBranchRestId(String restId, Integer branchRestId);

    /**
     * 返回指定时间之后的反结账次数
     * @param restId
     * @param branchRestId
     * @param createTime
     * @return
     */
    @Query("select count(d) as count from ResettleLog d where d.restId=?1 and d.branchRestId=?2 and d.resettleTime >= ?3 ")
    Long findCountByRestIdAndBranchRestIdAndCreateTime(String restId, Integer branchRestId, Date createTime);
}
