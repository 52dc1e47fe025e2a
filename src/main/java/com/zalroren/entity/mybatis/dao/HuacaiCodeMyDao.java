/*
 * Declares a MyBatis mapper with one unfiltered, unpaged query returning every HuacaiCode.
 */
package com.zalroren.entity.mybatis.dao;

import com.zalroren.entity.HuacaiCode;

import java.util.List;

public abstract interface HuacaiCodeMyDao
{
  public abstract List<HuacaiCode> getAll();
}
