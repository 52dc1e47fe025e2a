/*
 * Declares the MyBatis mapper for employee lists: a paged query with a matching count, a lookup of
 * authority modules by userId, and an unpaged list per restaurant.
 */
package com.zalroren.entity.mybatis.dao;

import com.zalroren.entity.AuthorityModule;
import com.zalroren.entity.Employee;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public abstract interface EmployeeMyDao
{
  /**
   * jobStatus and roleType must be passed identically to getAllCount for its total to match these
   * pages.
   */
  public abstract List<Employee> getAll(@Param("restId") String restId, @Param("jobStatus") String jobStatus, @Param("roleType") String roleType, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getAllCount(@Param("restId") String restId, @Param("jobStatus") String jobStatus, @Param("roleType") String roleType);
  
  public abstract List<AuthorityModule> getAuthorityModule(@Param("userId") String userId);
  
  public abstract List<Employee> getSendmans(@Param("restId") String restId);
}
