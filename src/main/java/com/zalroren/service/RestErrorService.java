/*
 * Records errors tied to a bill by saving RestError entities through RestErrorDao, either as a
 * ready entity or built from separate fields.
 */
package com.zalroren.service;

import com.zalroren.entity.RestError;
import com.zalroren.entity.dao.RestErrorDao;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RestErrorService extends BaseService{
	private static String TAG = "RestErrorService";
	
	@Autowired
	private RestErrorDao restErrorDao;
	
	public RestError save(RestError entity){
		return restErrorDao.save(entity);
	}
	
	/**
	 * The two timestamps come from separate new Date() calls, so createTime and updateTime can
	 * differ by a millisecond; the saved entity from the DAO is returned.
	 */
	public RestError save(String restId,Integer branchRestId,String billId,String billNo,String errorMessage){
		RestError entity = new RestError();
		entity.setRestId(restId);
		entity.setBranchRestId(branchRestId);
		entity.setBillId(billId);
		entity.setBillNo(billNo);
		entity.setErrorMessage(errorMessage);
		entity.setCreateTime(new Date());
		entity.setUpdateTime(new Date());
		return restErrorDao.save(entity);
	}
	
}
