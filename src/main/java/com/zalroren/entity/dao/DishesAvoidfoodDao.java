/*
 * Repository for avoid-food entries, listed by enableStatus across all restaurants or by code,
 * restaurant and status.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesAvoidfood;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesAvoidfoodDao extends JpaRepository<DishesAvoidfood, String> {

	List<DishesAvoidfood> findByEnableStatus(String enableStatus);

	List<DishesAvoidfood> findByCodeAndRestIdAndEnableStatus(String code, String restId, String enableStatus);

}
