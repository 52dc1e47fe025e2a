/*
 * Repository for DinerBillLog entities keyed by String, with inherited CRUD only.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DinerBillLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DinerBillLogDao extends JpaRepository<DinerBillLog, String> {

}
