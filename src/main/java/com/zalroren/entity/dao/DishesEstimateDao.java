/*
 * Spring Data JPA repository for DishesEstimate rows, adding one single-result lookup by dishesId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesEstimate;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesEstimateDao extends JpaRepository<DishesEstimate, String> {
    DishesEstimate findByDishesId(String dishesId);
}
