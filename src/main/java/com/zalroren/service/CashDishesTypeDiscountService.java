/*
 * Reads dish-type cash discounts, either all of them or those matching a restaurant and ccdId,
 * through CashDishesTypeDiscountDao. loadOne keeps entities in EntityEhcache keyed by TAG plus the
 * id. findOne bypasses that cache.
 */
package com.zalroren.service;

import com.zalroren.entity.CashDishesTypeDiscount;
import com.zalroren.entity.dao.CashDishesTypeDiscountDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashDishesTypeDiscountService {
	private static String TAG = "CashDishesTypeDiscountService";
	@Autowired
	private CashDishesTypeDiscountDao cashDishesTypeDiscountDao;

	public List<CashDishesTypeDiscount> findAll() {
		return cashDishesTypeDiscountDao.findAll();
	}

	/**
	 * Both restId and ccdId must match, and the result may hold several rows.
	 */
	public List<CashDishesTypeDiscount> findByRestIdAndCcdId(String restId, String ccdId) {
		return cashDishesTypeDiscountDao.findByRestIdAndCcdId(restId, ccdId);
	}

	public CashDishesTypeDiscount loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// The TAG prefix keeps these entries apart from other services' entries in the shared
		// "entityCache" region.
		CashDishesTypeDiscount entity = cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		entity = cashDishesTypeDiscountDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public CashDishesTypeDiscount findOne(String id) {
		return cashDishesTypeDiscountDao.findOne(id);
	}

}
