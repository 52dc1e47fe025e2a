/*
 * Reads and saves table areas. loadOne caches each area in EntityEhcache under TAG plus the id.
 * findOne always queries the DAO, and save does not evict cached entries.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.dao.BranchTableAreaDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchTableAreaService {
	private static String TAG = "BranchTableAreaService";
	@Autowired
	private BranchTableAreaDao branchTableAreaDao;

	public List<BranchTableArea> findAll() {
		return branchTableAreaDao.findAll();
	}

	public BranchTableArea loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// The key is TAG with the id appended. For example, id "A1" gives
		// "BranchTableAreaServiceA1", so each area has its own entry.
		BranchTableArea entity = cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		entity = branchTableAreaDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public BranchTableArea findOne(String id) {
		return branchTableAreaDao.findOne(id);
	}

	public List<BranchTableArea> findByBranchRestId(int branchRestId) {
		return branchTableAreaDao.findByBranchRestId(branchRestId);
	}

	public BranchTableArea save(BranchTableArea entity) {
		return branchTableAreaDao.save(entity);
	}

}
