/*
 * Spring Data JPA repository for SocketRecord entities, using only the inherited CRUD methods.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.SocketRecord;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SocketRecordDao extends JpaRepository<SocketRecord, String> {
}
