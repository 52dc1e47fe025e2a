/*
 * Reads cash discounts. loadOne caches each one in EntityEhcache and findOne always queries
 * CashDiscountDao.
 */
package com.zalroren.service;

import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.dao.CashDiscountDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashDiscountService {
	private static String TAG = "CashDiscountService";
	@Autowired
	private CashDiscountDao cashDiscountDao;

	public List<CashDiscount> findAll() {
		return cashDiscountDao.findAll();
	}

	public CashDiscount loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// The cache key is TAG plus the id, for example "CashDiscountServiceX". A null result is
		// stored, but it reads back as a miss and triggers a new query.
		CashDiscount entity = cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		entity = cashDiscountDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public CashDiscount findOne(String id) {
		return cashDiscountDao.findOne(id);
	}
}
