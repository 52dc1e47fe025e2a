/*
 * Spring Data JPA repository for DishesUnitAssist rows with a single-result finder.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesUnitAssist;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesUnitAssistDao extends JpaRepository<DishesUnitAssist, String> {
    /**
     * Returns null when no row matches, and Spring Data throws
     * IncorrectResultSizeDataAccessException if several rows match.
     */
    DishesUnitAssist findByUnitIdAndIsDefault(String unitId, String isDefault);
}
