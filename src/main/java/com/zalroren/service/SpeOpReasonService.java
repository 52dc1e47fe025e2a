/*
 * Reads and saves SpeOpReason entities through SpeOpReasonDao; loadOne checks the shared
 * EntityEhcache region entityCache first, while list queries and saves always go to the DAO.
 */
package com.zalroren.service;

import com.zalroren.entity.SpeOpReason;
import com.zalroren.entity.dao.SpeOpReasonDao;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SpeOpReasonService {
	private static String TAG = "SpeOpReasonService";
	
	@Autowired
	private SpeOpReasonDao speOpReasonDao;
	
	public List<SpeOpReason> findAll(){
		return speOpReasonDao.findAll();
	}
	
	public List<SpeOpReason> findByRestIdAndReaType(String restId, String reaType){
		// Only records whose enable status equals the NORMAL code are returned.
		return speOpReasonDao.findByRestIdAndReaTypeAndEnableStatus(restId,reaType,EnableStatusEnum.NORMAL.getCode());
	}
	
	public SpeOpReason loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// Keys are TAG plus id, so id 42 maps to SpeOpReasonService42. A null from get counts as a
		// miss, so an id with no row reaches the DAO on every call.
		SpeOpReason entity = (SpeOpReason) cache.get("entityCache", TAG + id);
		if(entity!=null){
			return entity;
		}
		entity = speOpReasonDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}
	
	/**
	 * Writes go straight to the DAO, and this method does not touch any cache entry that loadOne
	 * stored under the same id.
	 */
	public SpeOpReason save(SpeOpReason speOpReason){
		return speOpReasonDao.save(speOpReason);
	}

}
