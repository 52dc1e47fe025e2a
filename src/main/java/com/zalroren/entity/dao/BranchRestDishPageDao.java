/*
 * Repository listing the dish pages of one pageType, ordered by pageNum ascending.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRestDishPage;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestDishPageDao extends JpaRepository<BranchRestDishPage, String> {

	List<BranchRestDishPage> findByPageTypeOrderByPageNumAsc(String pageType);
}
