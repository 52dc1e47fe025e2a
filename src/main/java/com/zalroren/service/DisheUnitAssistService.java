/*
 * Reads unit-assist records, either straight from the DAO or through the shared entity cache.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.dao.DishesUnitAssistDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisheUnitAssistService {
	private static String TAG ="DisheUnitAssistService";
	@Autowired
	private DishesUnitAssistDao dishesUnitAssistDao;
	public List<DishesUnitAssist> findAll(){
		return dishesUnitAssistDao.findAll();
	}
/**
 * Called by DisheService when it saves a temporary dish, with the TRUE code, to find a unit's
 * default unit-assist record.
 */
public DishesUnitAssist findByUnitIdAndIsDefault(String unitId,String isDefault){
	 return  dishesUnitAssistDao.findByUnitIdAndIsDefault(unitId, isDefault);
 }	
/**
 * Read-through cache under TAG+id; a miss stores whatever the DAO returned.
 */
public DishesUnitAssist loadOne(String id){
	 EntityEhcache cache = EntityEhcache.getInstance();
	 DishesUnitAssist entity=(DishesUnitAssist) cache.get("entityCache", TAG+id);
	 if(entity!=null){
		 return entity;
	 }
	 entity= dishesUnitAssistDao.findOne(id);
	 cache.put("entityCache", TAG+id, entity);
	 return entity;
}
}
