/*
 * Repository for CashDiscount entities keyed by String, with inherited CRUD only.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.CashDiscount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CashDiscountDao extends JpaRepository<CashDiscount, String> {

}
