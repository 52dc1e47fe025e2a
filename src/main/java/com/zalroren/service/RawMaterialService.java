/*
 * Lists the raw materials visible to a branch restaurant and loads single ones through the shared
 * "entityCache" region. findAll applies a scope filter to every material, and findByRestId applies
 * the same filter to one restaurant's materials with a given enable status. A material marked "1"
 * is kept for every branch. A material marked "2" is kept when its comma-separated branch types
 * include the current branch's brtId. Any other value keeps it when its comma-separated branch ids
 * include the requested branchRestId.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.RawMaterial;
import com.zalroren.entity.dao.RawMaterialDao;
import com.zalroren.service.cache.EntityEhcache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RawMaterialService {
	private static String TAG = RawMaterialService.class.getSimpleName();
	@Autowired
	private RawMaterialDao rawMaterialDao;
	@Autowired
	private BranchRestService branchRestService;
	
	/**
	 * A null read is not treated as a hit, so a missing id queries the DAO each time.
	 */
	public RawMaterial loadOne(String id){
		EntityEhcache cache = EntityEhcache.getInstance();
		RawMaterial entity =(RawMaterial)  cache.get("entityCache", TAG + id);
		if(entity != null){
			return entity;
		}
		//查询数据库
		entity = rawMaterialDao.findOne(id);
		//存入到cache
		cache.put("entityCache", TAG + id , entity);
		return entity;
	}
	
	/**
	 * The id is compared as text. branchRestId 12 becomes "12" and matches the list "3,12" but not
	 * "3, 12", since split does not trim spaces, and a null branchRestId becomes "null". Each
	 * matching entry adds the material, so a repeated id or type adds it again.
	 */
	public List<RawMaterial> findAll(Integer branchRestId) {
		String branchRestIdStr = String.valueOf(branchRestId);
		// The type match uses the branch returned by branchRestService.getBranchRest(), not the
		// branchRestId passed in.
		BranchRest branchRest = branchRestService.getBranchRest();
		List<RawMaterial> list = rawMaterialDao.findAll();
		List<RawMaterial> newlist = new ArrayList<>();
		if(list != null && list.size()>0){
			for(RawMaterial e : list){
				if("1".equals(e.getIsBelongToAllBranchRest())){
					newlist.add(e);
				}else if("2".equals(e.getIsBelongToAllBranchRest())){
					if(!StringUtils.isEmpty(e.getBelongToBranchRestTypes())){
						String [] branchRestTypes=e.getBelongToBranchRestTypes().split(",");
						
						if(branchRestTypes!=null && branchRestTypes.length>0){
							for(String inBranchRestType:branchRestTypes){
								if(inBranchRestType.equals(branchRest.getBrtId())){
									newlist.add(e);
								}
							}
						}
					}
				}else{
					if(!StringUtils.isEmpty(e.getBelongToBranchRestIds())){
						String [] branchRestIds=e.getBelongToBranchRestIds().split(",");
						
						if(branchRestIds!=null && branchRestIds.length>0){
							for(String inBranchRestId:branchRestIds){
								if(inBranchRestId.equals(branchRestIdStr)){
									newlist.add(e);
								}
							}
						}
					}
				}
			}
		}
		return newlist;
	}
	
	
	/**
	 * Applies the same filtering as findAll to the restaurant's materials with the given enable
	 * status, and keeps the code order the DAO returns.
	 */
	public List<RawMaterial> findByRestId(String restId,Integer branchRestId,String enableStatus) {
		
		String branchRestIdStr = String.valueOf(branchRestId);
		BranchRest branchRest = branchRestService.getBranchRest();
		
		List<RawMaterial> list = rawMaterialDao.findByRestIdAndEnableStatusOrderByCodeAsc(restId,enableStatus);
		
		List<RawMaterial> newlist = new ArrayList<>();
		
		if(list != null && list.size()>0){
			for(RawMaterial e : list){
				
				if("1".equals(e.getIsBelongToAllBranchRest())){
					
					newlist.add(e);
					
				}else if("2".equals(e.getIsBelongToAllBranchRest())){
					
					if(!StringUtils.isEmpty(e.getBelongToBranchRestTypes())){
						
						String [] branchRestTypes=e.getBelongToBranchRestTypes().split(",");
						
						if(branchRestTypes!=null && branchRestTypes.length>0){
							for(String inBranchRestType:branchRestTypes){
								
								if(inBranchRestType.equals(branchRest.getBrtId())){
									
									newlist.add(e);
									
								}
							}
						}
					}
					
				}else{
					
					if(!StringUtils.isEmpty(e.getBelongToBranchRestIds())){
						
						String [] branchRestIds=e.getBelongToBranchRestIds().split(",");
						
						if(branchRestIds!=null && branchRestIds.length>0){
							for(String inBranchRestId:branchRestIds){
								if(inBranchRestId.equals(branchRestIdStr)){
									
									newlist.add(e);
									
								}
							}
						}
					}
				}
			}
		}
		
		return newlist;
	}


}
