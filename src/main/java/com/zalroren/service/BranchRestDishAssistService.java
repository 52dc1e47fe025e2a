/*
 * Spring service over the dish assist repository that adds a cached lookup by dish id and unit id.
 * loadDishesIdAndDaId fills the shared "entityCache" region and clearDishesIdAndDaId empties the
 * same entry. save and the other finders never touch the cache, so after changing an assist row,
 * callers must clear the matching entry or the load method keeps returning the old list.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.dao.BranchRestDishAssistDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestDishAssistService {
	
	/**
	 * Prefix for cache keys; for dish "d1" and unit "a2", the key is
	 * BranchRestDishAssistServiced1a2.
	 */
	private static String TAG = "BranchRestDishAssistService";

	@Autowired
    private BranchRestDishAssistDao branchRestDishAssistDao;
	
	public List<BranchRestDishAssist> findByBrdId(String brdId) {
	    return branchRestDishAssistDao.findByBrdId(brdId);
	}
	
	public List<BranchRestDishAssist> findAll(){
	    return branchRestDishAssistDao.findAll();
	}
	
	public BranchRestDishAssist findOne(String brdaId) {
	    return branchRestDishAssistDao.findOne(brdaId);
	}
	
	public List<BranchRestDishAssist> findByDishesIdAndDaId(String dishesId,String daId){
	    return branchRestDishAssistDao.findByDishesIdAndDaId(dishesId, daId);
	}
	
	/**
	 * Returns the first match in repository order, or null when there is none.
	 */
	public BranchRestDishAssist findOneByDishesIdAndDaId(String dishesId,String daId){
	    List<BranchRestDishAssist> list = branchRestDishAssistDao.findByDishesIdAndDaId(dishesId, daId);
	    if(list != null && !list.isEmpty()){
	        return list.get(0);
	    }
	    return null;
	}
	
	public List<BranchRestDishAssist> loadDishesIdAndDaId(String dishesId,String daId){
		
		EntityEhcache cache = EntityEhcache.getInstance();
		List<BranchRestDishAssist> entity = (List<BranchRestDishAssist>)cache.get("entityCache", TAG+dishesId+daId);
		// An empty result is still a non-null list, so it is cached and returned on later calls
		// without querying again.
		if(entity != null){
			return entity;
		}
		
		entity = branchRestDishAssistDao.findByDishesIdAndDaId(dishesId, daId);
		
		cache.put("entityCache", TAG+dishesId+daId, entity);
		
		return entity;
	}
	
	public void clearDishesIdAndDaId(String dishesId,String daId){

		EntityEhcache cache = EntityEhcache.getInstance();
		// Must be given the same two ids used to load the entry, since the key is rebuilt from
		// them.
		cache.remove("entityCache", TAG+dishesId+daId);

	}
	
	/**
	 * Like findOneByDishesIdAndDaId, this returns only the first match, or null when the query
	 * finds nothing.
	 */
	public BranchRestDishAssist findByDishesIdAndIsDefault(String dishesId,String isDefault){
		List<BranchRestDishAssist> list = branchRestDishAssistDao.findByDishesIdAndIsDefault(dishesId,isDefault);
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}

	public List<BranchRestDishAssist> findByDishesId(String dishesId){
	    return branchRestDishAssistDao.findByDishesId(dishesId);
	}
	
	public BranchRestDishAssist save(BranchRestDishAssist branchRestDishAssist){
	    return branchRestDishAssistDao.save(branchRestDishAssist);
	}	

}
