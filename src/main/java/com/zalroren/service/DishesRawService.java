/*
 * Reads dish raw-material rows, either for a dish and daId pair or by rmId.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesRaw;
import com.zalroren.entity.dao.DishesRawDao;
import com.zalroren.libUtil.common.TrueFalseEnum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DishesRawService {
	
	@Autowired
	private DishesRawDao dishesRawDao;
	
	public List<DishesRaw> findAll() {
		return dishesRawDao.findAll();
	}

	public List<DishesRaw> findByDishesIdAndDaId(String dishesId, String daId) {
		// Only rows whose deleteFlag equals the FALSE code are returned, here and in findByRmId.
		return dishesRawDao.findByDishesIdAndDaIdAndDeleteFlag(dishesId,daId,TrueFalseEnum.FALSE.getCode());
	}
	public List<DishesRaw> findByRmId(String rmId) {
		return dishesRawDao.findByRmIdAndDeleteFlag(rmId,TrueFalseEnum.FALSE.getCode());
	}

}
