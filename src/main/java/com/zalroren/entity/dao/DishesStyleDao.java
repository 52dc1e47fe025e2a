/*
 * Spring Data JPA repository for DishesStyle entities that uses only the inherited CRUD methods.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesStyle;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesStyleDao extends JpaRepository<DishesStyle, String> {
}
