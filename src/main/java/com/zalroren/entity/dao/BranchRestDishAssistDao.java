/*
 * Repository for a branch's dish assist options, found by dish, by dish plus default flag, by dish
 * plus assist id, or by brdId; every finder returns a list that may be empty.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRestDishAssist;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestDishAssistDao extends JpaRepository<BranchRestDishAssist, String> {

	public List<BranchRestDishAssist> findByDishesIdAndIsDefault(String dishesId, String isDefault);

	public List<BranchRestDishAssist> findByDishesId(String dishesId);

	public List<BranchRestDishAssist> findByDishesIdAndDaId(String dishesId, String daId);

	public List<BranchRestDishAssist> findByBrdId(String brdId);

}
