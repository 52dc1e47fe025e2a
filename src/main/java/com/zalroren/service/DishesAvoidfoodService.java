/*
 * Reads and saves avoided-food options and turns a comma-separated id list into a comma-separated
 * list of names. Name lookups go through loadOne, so repeated ids are served from the shared
 * "entityCache" region instead of the DAO.
 */
package com.zalroren.service;

import com.google.common.collect.ImmutableList;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.entity.dao.DishesAvoidfoodDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DishesAvoidfoodService {
	private static String TAG ="DishesAvoidfoodService";
	@Autowired
	private DishesAvoidfoodDao dishesAvoidfoodDao;
	
	public List<DishesAvoidfood> findAll() {
		// Only enabled options are returned, and the code-and-restaurant lookup below applies the
		// same filter.
		return dishesAvoidfoodDao.findByEnableStatus(TrueFalseEnum.TRUE.getCode());
	}
	public List<DishesAvoidfood> findByCodeAndRestId(String code, String restId) {
		return dishesAvoidfoodDao.findByCodeAndRestIdAndEnableStatus(code,restId,TrueFalseEnum.TRUE.getCode());
	}
	/**
	 * Bypasses the cache; use loadOne to share cached entities.
	 */
	public DishesAvoidfood findOne(String id){
		return dishesAvoidfoodDao.findOne(id);
	}
	public DishesAvoidfood loadOne(String id) {
		 EntityEhcache cache = EntityEhcache.getInstance();
		 DishesAvoidfood entity=(DishesAvoidfood) cache.get("entityCache", TAG+id);
		 if(entity!=null){
			 return entity;
		 }
		 entity= dishesAvoidfoodDao.findOne(id);
		 cache.put("entityCache", TAG+id, entity);
		 return entity;
	}
/**
 * StringUtils.split treats runs of commas as one separator, so "a,,c" gives two ids. Ids that find
 * nothing are skipped: for "a,b,c" where only b is missing, a adds "A", b adds nothing, and c adds
 * ",C" since a name came before it, giving "A,C". Null or empty input returns "".
 */
public String findNameArray(String idArray) {
		StringBuffer nameArray=new StringBuffer();
		if(idArray==null || idArray.isEmpty()){
			return nameArray.toString();
		}
		List<String> ar=ImmutableList.copyOf(StringUtils.split(idArray, ","));
		for(int i=0;i<ar.size();i++){
			
			String e=ar.get(i);
			DishesAvoidfood dishesAvoidfood=loadOne(e);
			if(dishesAvoidfood!=null){
				if(nameArray.length()>0){
					nameArray.append(",");
				}
				nameArray.append(dishesAvoidfood.getName());
			}	
		}
		return nameArray.toString();
	}	
	public DishesAvoidfood save(DishesAvoidfood e){
		return dishesAvoidfoodDao.save(e);
	}

}
