/*
 * Reads dish units, either as a filtered list or one at a time through the shared entity cache.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.dao.DishesUnitDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisheUnitService {
	private static String TAG ="DisheUnitService";
	@Autowired
	private DishesUnitDao dishesUnitDao;
	public List<DishesUnit> findAll(){
		// Unlike most findAll methods here, this one returns only units that are enabled and not
		// deleted.
		return dishesUnitDao.findByEnableStatusAndDeleteFlag(TrueFalseEnum.TRUE.getCode(),TrueFalseEnum.FALSE.getCode());
	}
/**
 * Read-through cache under TAG+id; once an entry is cached, later changes to the unit are not
 * seen.
 */
public DishesUnit loadOne(String id){
		 EntityEhcache cache = EntityEhcache.getInstance();
		 DishesUnit entity=(DishesUnit) cache.get("entityCache", TAG+id);
		 if(entity!=null){
			 return entity;
		 }
		 entity= dishesUnitDao.findOne(id);
		 cache.put("entityCache", TAG+id, entity);
		 return entity;
	}
}
