/*
 * Thin pass-through for dish picture records: all pictures, the pictures of one dish, one picture
 * by id, and save.
 */
package com.zalroren.service;

import com.zalroren.entity.DishesPic;
import com.zalroren.entity.dao.DishesPicDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DishesPicService {
	private static String TAG ="DishesPicService";
	@Autowired
	private DishesPicDao dishesPicDao;
	
	public List<DishesPic> findByDishesId(String dishesId) {
	  return dishesPicDao.findByDishesId(dishesId);
	}

	public List<DishesPic> findAll() {
		return dishesPicDao.findAll();
	}

	public DishesPic findOne(String dpId) {
		return dishesPicDao.findOne(dpId);
	}

	public DishesPic save(DishesPic e) {
		return dishesPicDao.save(e);
	}
}
