/*
 * Looks up dish categories. loadOne reads the shared "entityCache" region of the EntityEhcache
 * singleton under TAG plus the id, falls back to DishesCategoryDao and stores what it finds. The
 * list queries by restaurant id, enable status and delete flag go to the DAO on every call without
 * caching.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.dao.DishesCategoryDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜品大类
 *
 */
@Service
public class DisheCategoryService {

	private static String TAG = "DisheCategoryService";
	
	@Autowired
	private DishesCategoryDao dishesCategoryDao;
	/**
	 * 查询一个菜品大类
	 * 
	 * @param id
	 * @return
	 */
	public DishesCategory loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		DishesCategory entity = (DishesCategory) cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		// A null DAO result fails the check above, so that id is looked up again on each call.
		entity = dishesCategoryDao.findOne(id);
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}
	
	public List<DishesCategory> findByBranchRestId(String restId)
	{
		return dishesCategoryDao.findByRestId(restId);
	}

	public List<DishesCategory> findByRestIdAndEnableStatus(String restId)
	{
		// Returns only categories whose enable status equals the code of TrueFalseEnum.TRUE.
		return dishesCategoryDao.findByRestIdAndEnableStatus(restId,TrueFalseEnum.TRUE.getCode());
	}
	public List<DishesCategory> findAll()
	{
		return dishesCategoryDao.findAll();
	}

	/**
	 * 按启用状态和删除标记查找菜品分类
	 * @param restId
	 * @return
	 */
	public List<DishesCategory> findByRestIdAndEnableStatusAndDeleteFlag(String restId,String enableStatus,String deleteFlag)
	{
		// The status and flag values are passed through unchanged, with no defaults applied.
		return dishesCategoryDao.findByRestIdAndEnableStatusAndDeleteFlag(restId, enableStatus, deleteFlag);
	}
}
