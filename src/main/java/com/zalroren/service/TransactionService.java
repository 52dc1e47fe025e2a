/*
 * Thin service over TransactionDao for finding, counting, saving and deleting Transaction records,
 * plus one date lookup through DinnerBillMyDao. Because @Transactional(readOnly = false) is set on
 * the class, every public method runs in a writable transaction, including the reads.
 */
package com.zalroren.service;

import com.zalroren.entity.Transaction;
import com.zalroren.entity.dao.TransactionDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.config.DateProvider;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class TransactionService {

	@Autowired
	private TransactionDao transactionDao;
	@Autowired
	private DinnerBillMyDao dinnerBillMyDao;

	public List<Transaction> findAll(){
		return transactionDao.findAll();
	}

	public void delete(String id){
		transactionDao.delete(Integer.valueOf(id));
	}

	public Long getCountByRestIdAndStatus(String restId,String tranStatus){
		return transactionDao.getCountByRestIdAndStatus(restId,tranStatus);
	}


	/**
	 * This returns the first date from the DAO list. When that list is null or empty it falls back
	 * to DateProvider.DEFAULT.getDate(), so the result is never taken from an empty list.
	 */
	public Date getLastTimeByRestIdAndStatus(){
		List<Date> times = dinnerBillMyDao.getLastTimeByRestIdAndStatus();
		if(times==null || times.size()==0){
			return DateProvider.DEFAULT.getDate();
		}
		return times.get(0);
	}

	/**
	 * The whole list is passed to the DAO's save in one call, inside the same transaction as the
	 * caller.
	 */
	public void batchUpdate(List<Transaction> es){
		transactionDao.save(es);
	}
	public Transaction save(Transaction e){
		return transactionDao.save(e);
	}
}
