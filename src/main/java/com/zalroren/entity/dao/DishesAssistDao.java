/*
 * Repository listing the assist options that belong to one dish id.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesAssist;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesAssistDao extends JpaRepository<DishesAssist, String> {

	public List<DishesAssist> findByDishesId(String dishesId);
}
