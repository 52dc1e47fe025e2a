/*
 * Serves side-dish records from DishesAssistDao. loadOne and loadDishs first check the shared
 * "entityCache" region of the EntityEhcache singleton, under a key of TAG plus the argument (with
 * "List:" between them for loadDishs), and
 * fill it from the DAO on a miss. findOne and findAll always go straight to the DAO.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.dao.DishesAssistDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisheAssistService {

	/**
	 * Cache key prefix; for example, id "7" gives the key "DisheAssistService7".
	 */
	private static String TAG = "DisheAssistService";
	
	@Autowired
	private DishesAssistDao dishesAssistDao;

	/**
	 * 查询一个菜品属性
	 * 
	 * @param id
	 * @return
	 */
	public DishesAssist loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		DishesAssist entity = (DishesAssist) cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		// Reached whenever the cached value is null, so an id the DAO returns null for is queried
		// again on every call.
		entity = dishesAssistDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	/**
	 * 查询所有菜之下的配菜
	 * 
	 * @param dishedId
	 * @return
	 */
	public List<DishesAssist> loadDishs(String dishedId) {
		EntityEhcache cache = EntityEhcache.getInstance();
		List<DishesAssist> entitys = (List<DishesAssist>) cache.get("entityCache", TAG + "List:" + dishedId);
		if (entitys != null) {
			return entitys;
		}
		// The whole list returned by the DAO is stored under one key for this dish id.
		entitys = dishesAssistDao.findByDishesId(dishedId);
		cache.put("entityCache", TAG + "List:" + dishedId, entitys);
		return entitys;
	}

	/**
	 * Skips the cache entirely and never fills it.
	 */
	public DishesAssist findOne(String id)
	{
		return dishesAssistDao.findOne(id);
	}
	
	public List<DishesAssist> findAll()
	{
		return dishesAssistDao.findAll();
	}

}
