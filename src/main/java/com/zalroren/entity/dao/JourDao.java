/*
 * Spring Data JPA repository for Jour entities, offering only the inherited CRUD methods.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Jour;

import org.springframework.data.jpa.repository.JpaRepository;

public interface JourDao extends JpaRepository<Jour, String> {
}
