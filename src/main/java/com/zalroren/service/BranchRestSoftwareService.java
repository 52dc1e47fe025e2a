/*
 * Read-only lookups of branch software records by soft type, or by soft type and bind serial,
 * passed straight to BranchRestSoftwareDao.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.entity.dao.BranchRestSoftwareDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchRestSoftwareService {
	private static String TAG="BranchRestSoftwareService";
	@Autowired
	private BranchRestSoftwareDao branchRestSoftwareDao;

 	public List<BranchRestSoftware> findAll(){
 		return branchRestSoftwareDao.findAll();
 	}
 	
 	public List<BranchRestSoftware> findBySoftType(String softType){
 		return branchRestSoftwareDao.findBySoftType(softType);
 	}
 	
 	/**
 	 * Returns one entity, not a list, so the DAO defines what happens when several rows share this
 	 * soft type and serial.
 	 */
 	public BranchRestSoftware findBySoftTypeAndBindSerial(String softType,String bindSerial){
 		return branchRestSoftwareDao.findBySoftTypeAndBindSerial(softType, bindSerial);
 	}
}
