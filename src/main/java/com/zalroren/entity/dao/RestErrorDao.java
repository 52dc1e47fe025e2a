/*
 * Spring Data JPA repository for RestError entities, exposing only the inherited CRUD methods.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.RestError;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RestErrorDao extends JpaRepository<RestError, String> {

}
