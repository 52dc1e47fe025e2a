/*
 * Keeps the estimated remaining count for a dish, creating or updating one row per dish, and
 * clears one dish's row or all rows. A row is only created for a dish that DisheService.loadOne
 * finds, so that check may be answered from the cache.
 */
package com.zalroren.service;

import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.dao.DishesEstimateDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.vo.ServiceResultDone;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DishesEstimateService {
	@Autowired
	private DishesEstimateDao dishesEstimateDao;
	@Autowired
	private DisheService disheService;
	
	public DishesEstimate findByDishesId(String dishesId) {
		return dishesEstimateDao.findByDishesId(dishesId);
	}
	/**
	 * When a row exists, only num is changed; restId, branchRestId and updateTime keep their old
	 * values. When no row exists and the dish is unknown, nothing is saved and data stays empty.
	 * No status code is set on either path.
	 */
	public ServiceResultDone guqing(String dishesId, int num,String restId,int branchRestId) {
		ServiceResultDone result = new ServiceResultDone();
		DishesEstimate dishesEstimate= findByDishesId(dishesId);
		if (dishesEstimate != null) {
			dishesEstimate.setNum(num);
			dishesEstimateDao.save(dishesEstimate);
			result.setData(dishesEstimate);
		} else {
			Dishe dishe = disheService.loadOne(dishesId);
			if (dishe != null) {
				dishesEstimate = new DishesEstimate();
				dishesEstimate.setBranchRestId(branchRestId);
				dishesEstimate.setRestId(restId);
				dishesEstimate.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
				dishesEstimate.setDishesId(dishesId);
				dishesEstimate.setNum(num);
				dishesEstimate.setUpdateTime(DateProvider.DEFAULT.getDate());
				dishesEstimateDao.save(dishesEstimate);
				result.setData(dishesEstimate);
			}

		}	
		return result;
	}
	public ServiceResultDone quxiaiGuqing(String dishesId) {
		ServiceResultDone result = new ServiceResultDone();
		// Both a null and an empty dishesId mean removing every estimate row.
		if(StringUtils.isEmpty(dishesId)){
			//清理所有
			dishesEstimateDao.deleteAll();
		}else{//指定菜品清理
			DishesEstimate dishesEstimate= findByDishesId(dishesId);
			if (dishesEstimate != null) {
				dishesEstimateDao.delete(dishesEstimate);
			}
		}
		return result;
	}
	public DishesEstimate findOne(String id) {
		return dishesEstimateDao.findOne(id);
	}

	public List<DishesEstimate> findAll() {
		return dishesEstimateDao.findAll();
	}

	public void delete(DishesEstimate dishesEstimate) {
		dishesEstimateDao.delete(dishesEstimate);
	}

	public DishesEstimate save(DishesEstimate dishesEstimate) {
		return dishesEstimateDao.save(dishesEstimate);
	}
}
