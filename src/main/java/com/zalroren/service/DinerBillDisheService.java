/*
 * Reads and writes the dish lines of diner bills through DinerBillDisheDao, mostly as one-call
 * pass-throughs that run in a writable transaction. findByParentBdIdAndReplace is the one method
 * with its own logic. It loads the child lines under a parent line and gives each one the list of
 * dishes that may replace it. When a line already holds a swapped dish, the matching list entry is
 * rewritten in memory so that it describes the set's original dish with the opposite price change.
 * DisheService, DisheAssistService and DishesUnitAssistDao supply the set, dish and unit data for
 * that step.
 */
package com.zalroren.service;

import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.SetDishe;
import com.zalroren.entity.SetReplaceDishe;
import com.zalroren.entity.dao.DinerBillDisheDao;
import com.zalroren.entity.dao.DishesUnitAssistDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class DinerBillDisheService {

	@Autowired
	private DinerBillDisheDao dinerBillDisheDao;
	@Autowired
	private DisheService disheService;
	@Autowired
	private DisheAssistService disheAssistService;
	@Autowired
	private DishesUnitAssistDao dishesUnitAssistDao;

	public List<DinerBillDishe> findByDishesId(String dishesId) {
		return dinerBillDisheDao.findByDishesId(dishesId);
	}

	public List<DinerBillDishe> findByBillIdAndDiscountType(String billId, String discountType) {
		return dinerBillDisheDao.findByBillIdAndDiscountType(billId, discountType);
	}

	public List<DinerBillDishe> findAll() {
		return dinerBillDisheDao.findAll();
	}

	public DinerBillDishe findOne(String id) {
		return dinerBillDisheDao.findOne(id);
	}

	public void deleteInBatch(List<DinerBillDishe> entities) {
		dinerBillDisheDao.deleteInBatch(entities);
	}

	public void delete(String id) {
		dinerBillDisheDao.delete(id);		
	}
	
	public void batchUpdate(List<DinerBillDishe> list) {
		dinerBillDisheDao.save(list);		
	}

	/**
	 * Only lines whose dishSetDiv is one of the given values are returned, ordered by createTime
	 * from oldest to newest.
	 */
	public List<DinerBillDishe> findByBillIdAndDishSetDivIn(String billId, String[] dishAndSetDiv) {
		return dinerBillDisheDao.findByBillIdAndDishSetDivInOrderByCreateTimeAsc(billId, dishAndSetDiv);
	}
	
	public List<DinerBillDishe> findByBillId(String billId) {
		return dinerBillDisheDao.findByBillIdOrderByCreateTimeAsc(billId);
	}
	
	public List<DinerBillDishe> findByBillIdAndDishAssistId(String billId, String daId) {
		return dinerBillDisheDao.findByBillIdAndDishAssistId(billId, daId);
	}

	/**
	 * Overrides the class setting with a read-only transaction; each child line's
	 * beforeReplaceSdId names the SetDishe slot it was ordered in.
	 */
	@Transactional(readOnly = true)
	public List<DinerBillDishe> findByParentBdIdAndReplace(String parentBdId) {
		List<DinerBillDishe> dinerBillDishes = dinerBillDisheDao.findByParentBdId(parentBdId);
		for(DinerBillDishe dinerBillDishe: dinerBillDishes) {
			//查询单菜
			String sdId = dinerBillDishe.getBeforeReplaceSdId();
			// The slot's setDaId is the dish assist the set holds there by default, so a line
			// whose dishAssistId differs has been swapped.
			SetDishe setDishe = disheService.findOneSetDishe(sdId);
			//判断单菜是否是换菜
			if(!StringUtils.equals(dinerBillDishe.getDishAssistId(), setDishe.getSetDaId())) {
				//查询所有可替换的单菜
				List<SetReplaceDishe> setReplaceDishes = disheService.findSetReplaceDishesBySdId(sdId);
				//将该菜所对应的套菜替换加价替换成换菜的加价
				for(SetReplaceDishe setReplaceDishe: setReplaceDishes) {
					// Picks the replacement entry for the dish now on the line; StringUtils.equals
					// counts two nulls as equal.
					if(StringUtils.equals(setReplaceDishe.getDaId(), dinerBillDishe.getDishAssistId())) {
						String setDishesId = setDishe.getSetDishesId();
						Dishe dishe = disheService.findOne(setDishesId);
						String daId = setDishe.getSetDaId();
						DishesAssist dishesAssist = disheAssistService.findOne(daId);
						String duaId = dishesAssist.getDuaId();
						// The unit name comes from the unit assist linked to the set's default
						// dish assist, while unitId comes from the Dishe record.
						DishesUnitAssist dishesUnitAssist = dishesUnitAssistDao.findOne(duaId);
						setReplaceDishe.setDishesName(dishe.getDishesName());
						setReplaceDishe.setDishesCode(dishe.getDishesCode());
						setReplaceDishe.setUnitId(dishe.getUnitId());
						setReplaceDishe.setUnitName(dishesUnitAssist.getName());
						setReplaceDishe.setPortionNum(setDishe.getPortionNum());
						setReplaceDishe.setDishesId(setDishesId);
						setReplaceDishe.setDaId(daId);
						// Flips the sign of the stored price change because the entry now stands
						// for going back to the default dish: a swap priced at 5 becomes -5.
						setReplaceDishe.setPriceChange(setReplaceDishe.getPriceChange().negate());
						break;
					}
				}
				// The attached list may hold one rewritten entry, whose daId and dishesId now
				// point back to the set's default dish.
				dinerBillDishe.setSetReplaceDishes(setReplaceDishes);
			}else {
				//查询所有可替换的单菜
				List<SetReplaceDishe> setReplaceDishes = disheService.findSetReplaceDishesBySdId(sdId);
				dinerBillDishe.setSetReplaceDishes(setReplaceDishes);
			}
		}
		return dinerBillDishes;
	}

	public List<DinerBillDishe> findByParentBdId(String parentBdId){
		return dinerBillDisheDao.findByParentBdId(parentBdId);
	}

	/**
	 * The repository method takes restId first, the reverse of this method's parameters.
	 */
	public List<DinerBillDishe> getDinerBillDishesByDish(String dishesCode, String restId) {
		return dinerBillDisheDao.findByRestIdAndDishesCode(restId, dishesCode);

	}

	public DinerBillDishe save(DinerBillDishe dinerBillDishe) {
		return dinerBillDisheDao.save(dinerBillDishe);
	}
}
