/*
 * Loads a Jour by id and saves Jour records through JourDao, with every call running in the
 * class-level read-write transaction.
 */
package com.zalroren.service;

import com.zalroren.entity.Jour;
import com.zalroren.entity.dao.JourDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=false)
public class JourService {
	@Autowired
	private JourDao jourDao;

	public Jour findOne(String id) {
		Jour jour = jourDao.findOne(id);
		return jour;
	}


	public Jour save(Jour jour){
		return jourDao.save(jour);
	}

}
