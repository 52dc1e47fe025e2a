package com.zalroren.entity.dao;

import com.zalroren.entity.BranchMaterialNew;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 商品扩展信息Dao
 */
public interface BranchMaterialNewDao extends JpaRepository<BranchMaterialNew, String> {

}
