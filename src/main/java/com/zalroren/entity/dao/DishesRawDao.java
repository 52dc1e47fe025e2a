/*
 * Spring Data JPA repository for DishesRaw rows, with two derived finders that both filter on
 * deleteFlag and otherwise match by dishesId with daId, or by rmId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesRaw;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesRawDao extends JpaRepository<DishesRaw, String> {
    List<DishesRaw> findByDishesIdAndDaIdAndDeleteFlag(String dishesId, String daId, String deleteFlag);
    List<DishesRaw> findByRmIdAndDeleteFlag(String rmId, String deleteFlag);
}
