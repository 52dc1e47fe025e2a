/*
 * Reads and saves cash settings through CashSettingDao. Lookups go by restaurant or by id, and
 * loadOne caches by TAG plus the id.
 */
package com.zalroren.service;

import com.zalroren.entity.CashSetting;
import com.zalroren.entity.dao.CashSettingDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashSettingService {
	private static String TAG = "CashSettingService";
	@Autowired
	private CashSettingDao cashSettingDao;

	public List<CashSetting> findAll() {
		return cashSettingDao.findAll();
	}
	
	public CashSetting findByRestId(String restId) {
		return cashSettingDao.findByRestId(restId);
	}

	public CashSetting loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// After the first miss, each id is served from the cache until the entry is evicted
		// elsewhere.
		CashSetting entity = cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		entity = cashSettingDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public CashSetting findOne(String id) {
		return cashSettingDao.findOne(id);
	}
	
	/**
	 * Saving does not touch the cache, so an entity already loaded through loadOne keeps its
	 * cached copy.
	 */
	public CashSetting save(CashSetting e) {
		return cashSettingDao.save(e);
	}
}
