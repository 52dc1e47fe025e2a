/*
 * Thin Spring service over ResettleLogDao: each method passes its arguments to the DAO method of
 * the same purpose and returns the result unchanged, with no caching or validation added.
 */
package com.zalroren.service;

import com.zalroren.entity.ResettleLog;
import com.zalroren.entity.dao.ResettleLogDao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResettleLogService{
	@Autowired
	private ResettleLogDao resettleLogDao;

	public List<ResettleLog> getAll() {
		return resettleLogDao.findAll();
	}
	
	public ResettleLog save(ResettleLog resettleLog) {
		return resettleLogDao.save(resettleLog);
	}
	
	public List<ResettleLog> findByRestIdAndBranchRestId(String restId,Integer branchRestId) {
		return resettleLogDao.findByRestIdAndBranchRestId(restId, branchRestId);
	}
	
	/**
	 * Returns the DAO's boxed Long count; how createTime is matched is decided by the DAO query.
	 */
	public Long findCountByRestIdAndBranchRestIdAndCreateTime(String restId,Integer branchRestId,Date createTime) {
		return resettleLogDao.findCountByRestIdAndBranchRestIdAndCreateTime(restId, branchRestId, createTime);
	}
	
	
}
