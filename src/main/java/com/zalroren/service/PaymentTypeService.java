/*
 * Looks up a restaurant's payment types by id, by payment type code, or by enable status and a
 * list of codes, and saves them. loadOne reads through the shared "entityCache" region under a key
 * prefixed with the class's simple name. findOne always reads the DAO. The single-result finders
 * take the first match the DAO returns, or null when nothing matches.
 */
package com.zalroren.service;

import com.zalroren.entity.PaymentType;
import com.zalroren.entity.dao.PaymentTypeDao;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentTypeService {
	private static String TAG = PaymentTypeService.class.getSimpleName();
	@Autowired
	private PaymentTypeDao paymentTypeDao;

	public List<PaymentType> findAll() {
		return paymentTypeDao.findAll();
	}

	/**
	 * Only a non-null cached value counts as a hit, so an id with no row goes to the database on
	 * every call. save does not touch the cache, so loadOne can keep returning the earlier copy
	 * until the region is cleared.
	 */
	public PaymentType loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		PaymentType entity = (PaymentType) cache.get("entityCache", TAG + id);
		if (entity != null) {
			return entity;
		}
		// 查询数据库
		entity = paymentTypeDao.findOne(id);
		// 存入到cache
		cache.put("entityCache", TAG + id, entity);
		return entity;
	}

	public PaymentType findOne(String id){
		PaymentType e = paymentTypeDao.findOne(id);
		return e;
	}

	//通过restid查询微信是否存过
	public PaymentType findByRestIdAndWxPublicNumber(String restId){
		// Works like findOneByRestIdAndPaymentType with the WX_PUBLIC_NUMBER code fixed.
		List<PaymentType> paymentTypes = paymentTypeDao.findByRestIdAndPaymentType(restId, PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode());
		if(paymentTypes != null && ! paymentTypes.isEmpty()){
			return paymentTypes.get(0);
		}
		return null;
	}

	//通过paymentType和restId查询
	public PaymentType findOneByRestIdAndPaymentType(String restId, String paymentType){
		List<PaymentType> paymentTypes = paymentTypeDao.findByRestIdAndPaymentType(restId, paymentType);
		if(paymentTypes != null && ! paymentTypes.isEmpty()){
			return paymentTypes.get(0);
		}
		return null;
	}

	//找出正常使用的
	public List<PaymentType> findByRestIdAndEnableStatusAndPaymentTypeIn(String restId, List<String> paymentTypes){
		// The enable status is fixed to NORMAL, so the caller chooses only the payment type codes.
		return paymentTypeDao.findByRestIdAndEnableStatusAndPaymentTypeIn(restId, EnableStatusEnum.NORMAL.getCode(), paymentTypes);
	}

	//按系统数据类型、启用状态和付款方式查询
	public List<PaymentType> findByRestIdAndSysdataTypeAndEnableStatusAndPaymentTypeIn(String restId, String sysdataType, String enableStatus, List<String> paymentTypes){
		return paymentTypeDao.findByRestIdAndSysdataTypeAndEnableStatusAndPaymentTypeIn(restId, sysdataType, enableStatus, paymentTypes);
	}

	public PaymentType save(PaymentType paymentType){
		return paymentTypeDao.save(paymentType);
	}
}
