/*
 * Reads dish materials from DishesMaterialDao. findAll and findByEnableStatus query it every time,
 * while loadOne checks the shared "entityCache" region under TAG plus the id and fills it from the
 * DAO on a miss.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.dao.DishesMaterialDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜品材料
 *
 */
@Service
public class DisheMaterialService {

	private static String TAG = "DisheMaterialService";
	
	@Autowired
	private DishesMaterialDao dishesMaterialDao;
	
	public List<DishesMaterial> findAll()
	{
		return dishesMaterialDao.findAll();
	}
	
	public List<DishesMaterial> findByEnableStatus(String enableStatus)
	{
		return dishesMaterialDao.findByEnableStatus(enableStatus);
	}
	
	public DishesMaterial loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		DishesMaterial entity = (DishesMaterial) cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		// Reached only when the cached value is null, so an id with no record is queried again on
		// each call.
		entity = dishesMaterialDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}
}
