/*
 * Spring Data repository for BranchCashDiscount rows keyed by String, with inherited CRUD only.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchCashDiscount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchCashDiscountDao extends JpaRepository<BranchCashDiscount, String> {

}
