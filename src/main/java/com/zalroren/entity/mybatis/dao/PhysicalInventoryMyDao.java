/*
 * Declares the MyBatis mapper for physical inventory records as a paged query plus a count over
 * the same branch, time range, state and material filters.
 */
package com.zalroren.entity.mybatis.dao;

import com.zalroren.entity.PhysicalInventory;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public abstract interface PhysicalInventoryMyDao
{
  /**
   * branchRestId is a primitive int and cannot be null, while the time bounds are Strings whose
   * format the statement decides.
   */
  public abstract List<PhysicalInventory> getAll(@Param("branchRestId") int branchRestId, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("state") String state, @Param("materialId") String materialId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getAllCount(@Param("branchRestId") int branchRestId, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("state") String state, @Param("materialId") String materialId);
}
