/*
 * Repository for per-category cash discounts, scoped by restaurant and by the discount id ccdId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.CashDishesTypeDiscount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 商品类折扣
 */
public interface CashDishesTypeDiscountDao extends JpaRepository<CashDishesTypeDiscount, String> {

	/**
	 * Parameters bind by position, so dishesTypeId fills categoryId; the method returns null when
	 * nothing matches.
	 */
	public CashDishesTypeDiscount findByRestIdAndCategoryIdAndCcdId(
			String restId, String dishesTypeId, String ccdId
			);
	
	public List<CashDishesTypeDiscount> findByRestIdAndCcdId(String restId,String ccdId);
}
