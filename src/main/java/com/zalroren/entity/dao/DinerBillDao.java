/*
 * Repository for diner bills, keyed by the bill id. Only the inherited lookups are used.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DinerBill;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DinerBillDao extends JpaRepository<DinerBill, String> {

}
