/*
 * Declares a MyBatis mapper for branch tables with a paged query and a count query over the same
 * filters; pass identical filter values to both so that the total matches the pages.
 */
package com.zalroren.entity.mybatis.dao;

import com.zalroren.entity.BranchTable;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public abstract interface BranchTableMyDao
{
  /**
   * branchRestId is a primitive int here, so a caller cannot pass null to leave the branch
   * unfiltered.
   */
  public abstract List<BranchTable> getByAreaIdAndTabIdNotAndDinnerStatus(@Param("branchRestId") int branchRestId, @Param("areaId") String areaId, @Param("tabId") String tabId, @Param("dinnerStatus") String dinnerStatus, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getCountByAreaIdAndTabIdNotAndDinnerStatus(@Param("branchRestId") int branchRestId, @Param("areaId") String areaId, @Param("tabId") String tabId, @Param("dinnerStatus") String dinnerStatus);
}
