/*
 * Reads SocketRecord entities by string id and saves them, passing each call straight to
 * SocketRecordDao and returning its result.
 */
package com.zalroren.service;

import com.zalroren.entity.SocketRecord;
import com.zalroren.entity.dao.SocketRecordDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SocketRecordService {
	private static String TAG = "SocketRecordService";
	@Autowired
	private SocketRecordDao socketRecordDao;

	public SocketRecord findOne(String id) {
		return socketRecordDao.findOne(id);
	}

	public SocketRecord save(SocketRecord socketRecord) {
		return socketRecordDao.save(socketRecord);
	}
}
