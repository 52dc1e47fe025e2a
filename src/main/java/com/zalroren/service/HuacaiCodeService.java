/*
 * Reads and saves HuacaiCode records, with every call running in the class-level read-write
 * transaction. findAll goes through the repository DAO, while getAll runs the MyBatis mapper's own
 * query.
 */
package com.zalroren.service;

import com.zalroren.entity.HuacaiCode;
import com.zalroren.entity.dao.HuacaiCodeDao;
import com.zalroren.entity.mybatis.dao.HuacaiCodeMyDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=false)
public class HuacaiCodeService {
	@Autowired
	private HuacaiCodeDao huacaiCodeDao;
	@Autowired
	private HuacaiCodeMyDao huacaiCodeMyDao;

	public List<HuacaiCode> findAll(){
		return huacaiCodeDao.findAll();
	}
	
	public List<HuacaiCode> getAll (){
		return huacaiCodeMyDao.getAll();
	}

	public HuacaiCode save(HuacaiCode e){
		return huacaiCodeDao.save(e);
	}

}
