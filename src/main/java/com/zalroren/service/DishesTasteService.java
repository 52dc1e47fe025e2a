/*
 * Reads and saves taste options and turns a comma-separated id list into a comma-separated list of
 * names, in the same way as the avoided-food service. Names are resolved through loadOne, which
 * uses the shared "entityCache" region under this class's TAG.
 */
package com.zalroren.service;

import com.google.common.collect.ImmutableList;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.dao.DishesTasteDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DishesTasteService {
	private static String TAG ="DishesTasteService";
@Autowired
private DishesTasteDao dishesTasteDao;
/**
 * Only enabled tastes are returned, and the code-and-restaurant lookup below applies the same
 * filter.
 */
public List<DishesTaste> findAll(){
	return dishesTasteDao.findByEnableStatus(TrueFalseEnum.TRUE.getCode());
}
public List<DishesTaste> findByCodeAndRestIdAndEnableStatus(String code, String restId) {
	return dishesTasteDao.findByCodeAndRestIdAndEnableStatus(code,restId,TrueFalseEnum.TRUE.getCode());
}
public DishesTaste loadOne(String id) {
	 EntityEhcache cache = EntityEhcache.getInstance();
	 DishesTaste entity=(DishesTaste) cache.get("entityCache", TAG+id);
	 if(entity!=null){
		 return entity;
	 }
	 entity= dishesTasteDao.findOne(id);
	 cache.put("entityCache", TAG+id, entity);
	 return entity;
}
/**
 * Adjacent commas count as one separator and ids that find nothing are skipped: for "t1,t2" with
 * both found the result is "Sweet,Sour", taking the names from each entity. Null or empty input
 * returns "".
 */
public String findNameArray(String idArray) {
	StringBuffer nameArray=new StringBuffer();
	if(idArray==null || idArray.isEmpty()){
		return nameArray.toString();
	}
	List<String> ar=ImmutableList.copyOf(StringUtils.split(idArray, ","));
	boolean first=true;
	for(int i=0;i<ar.size();i++){
		
		String e=ar.get(i);
		DishesTaste dishesTaste=loadOne(e);
		if(dishesTaste!=null){
			if(!first){
				nameArray.append(",");
			}
			nameArray.append(dishesTaste.getName());
			first=false;
		}	
	}
	return nameArray.toString();
}
/**
 * Bypasses the cache that loadOne uses.
 */
public DishesTaste findOne(String id) {
	return dishesTasteDao.findOne(id);
	
}
public DishesTaste save(DishesTaste e){
	return dishesTasteDao.save(e);
}

}
