/*
 * Loads branch records and keeps a single branch in EntityEhcache. getBranchRest stores the first
 * row of findAll in region "entityCache" under the key TAG. clear() evicts that entry.
 * saveUserName calls clear() after writing, so the next getBranchRest call reloads from the DAO.
 * Of the two write methods, only saveUserName evicts the cache.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.dao.BranchRestDao;
import com.zalroren.libUtil.common.CloudApiRequestAddressEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestService {
	private static String TAG="BranchRestService";
	@Autowired
	private BranchRestDao branchRestDao;
	
 	public List<BranchRest> getAll(){
 		return branchRestDao.findAll();
 	}
 	
 	public boolean isCrmApi(int branchRestId) {
 		BranchRest branchRest=branchRestDao.findByBranchRestId(branchRestId);
 		// StringUtils.equals is null-tolerant: it returns true when both values are null and false
 		// when only one is null.
 		return StringUtils.equals(branchRest.getCloudApiRequestAddress(),CloudApiRequestAddressEnum.CLOUD_CRM.getCode());
 	}
 	
 	public BranchRest getBranchRest(){
 		EntityEhcache cache = EntityEhcache.getInstance();
		// A cache hit returns at once. A cached null counts as a miss, so the DAO is queried
		// again.
		BranchRest entity = cache.get("entityCache", TAG);
		if (entity != null) {
			return entity;
		}
		// On a miss the first row returned by findAll becomes the branch. An empty or null result
		// leaves entity null, and null is stored.
		List<BranchRest> branchRests=branchRestDao.findAll();
		if(branchRests!=null&&branchRests.size()>0){
			entity=branchRests.get(0);
		}
		cache.put("entityCache", TAG, entity);
 		return entity;
 	}
 	
 	public BranchRest save(BranchRest branchRest) {
 		return branchRestDao.save(branchRest);
 	}
 	
 	public BranchRest saveUserName(Integer branchRestId,String userName) {
 		BranchRest branchRest=branchRestDao.findByBranchRestId(branchRestId);
 		branchRest.setLoginUsername(userName);
 		branchRestDao.save(branchRest);
 		// Evicting here stops getBranchRest from returning a cached copy that still holds the old
 		// login username.
 		clear();
 		return branchRest;
 	}
 	
 	public void clear() {
 		EntityEhcache cache = EntityEhcache.getInstance();
		BranchRest entity = cache.get("entityCache", TAG);
		cache.remove("entityCache", TAG);
 	}
}
