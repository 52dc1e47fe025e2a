/*
 * Spring Data JPA repository for PhysicalInventory entities that uses only the inherited CRUD
 * methods.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.PhysicalInventory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PhysicalInventoryDao extends JpaRepository<PhysicalInventory, String> {

}
