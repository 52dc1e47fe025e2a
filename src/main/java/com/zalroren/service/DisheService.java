/*
 * Serves dish records for a restaurant: lookups that leave out stop-sold dishes, a cached
 * single-dish load, creation of a user-defined dish with its default price row, repricing of
 * branch price rows, and assembly of set-menu items with their replacements. Most reads pass
 * straight to the DAOs. loadOne uses the process-wide "entityCache" region, which the other
 * services here also use, each under its own TAG prefix. saveUserDefinedDish must save the dish
 * before it builds the price row, because that row reads the dish id from the saved dish.
 * findSetDishesByDishesId calls findSetReplaceDishesBySdId for every set item it fills in.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRestDish;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.SetDishe;
import com.zalroren.entity.SetReplaceDishe;
import com.zalroren.entity.dao.BranchRestDishDao;
import com.zalroren.entity.dao.DisheDao;
import com.zalroren.entity.dao.DishesAssistDao;
import com.zalroren.entity.dao.DishesUnitAssistDao;
import com.zalroren.entity.dao.SetDisheDao;
import com.zalroren.entity.dao.SetReplaceDisheDao;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.cache.EntityEhcache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DisheService {
	/**
	 * Prefix for keys in the shared "entityCache" region, so that an id here cannot collide with
	 * the same id cached by another service.
	 */
	private static String TAG ="DisheService";
	@Autowired
	private DisheDao disheDao;
	
	@Autowired
	private BranchRestDishDao branchRestDishDao;
	@Autowired
	private DishesAssistDao dishesAssistDao;
	@Autowired
	private DishesUnitAssistDao dishesUnitAssistDao;
	@Autowired
	private DisheUnitAssistService disheUnitAssistService;
	@Autowired
	private BranchRestDishAssistService branchRestDishAssistService;
	
	@Autowired
	private SetDisheDao setDisheDao;
	@Autowired
	private SetReplaceDisheDao setReplaceDisheDao;
	public List<Dishe> findAll(){
		return disheDao.findAll();
	}
	
	public List<Dishe> findAllNotStopSell(String restId){
		return disheDao.findAllNotStopSell(restId);
	}
	public List<Dishe> findByDishesIdAndRestIdAndIsStopSell(String dishesId,String restId){
		// The FALSE code is passed as the stop-sell flag, so only dishes still on sale are
		// returned; the code and name lookups below filter the same way.
		return disheDao.findByDishesIdAndRestIdAndIsStopSell(dishesId,restId,TrueFalseEnum.FALSE.getCode());
	}
	public List<Dishe> findByDishesCodeAndRestIdAndIsStopSell(String dishesCode,String restId){
		return disheDao.findByDishesCodeAndRestIdAndIsStopSell(dishesCode,restId,TrueFalseEnum.FALSE.getCode());
	}
	public List<Dishe> findByDishesNameAndRestIdAndIsStopSell(String dishesName,String restId){
		return disheDao.findByDishesNameAndRestIdAndIsStopSell(dishesName,restId,TrueFalseEnum.FALSE.getCode());
	}
	public List<Dishe> findBranchDishs(){
		List<Dishe> list=new ArrayList<Dishe>();
		// Takes branch dish rows that are not deleted, in ascending showSeq order; the returned
		// list keeps that order.
		List<BranchRestDish> listRestDishes=branchRestDishDao.findByDeleteFlagOrderByShowSeqAsc(TrueFalseEnum.FALSE.getCode());
		for(BranchRestDish e:listRestDishes){
			Dishe dishe=disheDao.findOne(e.getDishesId());
		    // The TRUE code is compared against the flag, so a dish with a null isStopSell counts
		    // as on sale and is kept.
		    if (!TrueFalseEnum.TRUE.getCode().equals(dishe.getIsStopSell())) {
		    	// Replaces the dish's category for display with the branch row's brdcId, so
		    	// callers group the dish under its branch category.
		    	dishe.setShowCategoryId(e.getBrdcId());
			    list.add(dishe);
			}	
		}
		return list;
	}
	/**
	 * Read-through cache: a hit returns the cached entity and skips the DAO; a miss stores
	 * whatever the DAO returned under TAG+id, so later changes to the row are not seen while that
	 * entry stays cached.
	 */
	public Dishe loadOne(String id){
		 EntityEhcache cache = EntityEhcache.getInstance();
		 Dishe entity=(Dishe) cache.get("entityCache", TAG+id);
		 if(entity!=null){
			 return entity;
		 }
		 entity= disheDao.findOne(id);
		 cache.put("entityCache", TAG+id, entity);
		 return entity;
	}
	/**
	 * Goes straight to the DAO, bypassing the cache that loadOne uses.
	 */
	public Dishe findOne(String id) {
		return disheDao.findOne(id);
	}
	/**
	 * 点菜端保存临时菜
	 */
	public ServiceResultDone saveUserDefinedDish(String restId,String dishName, String price, String categoryId,String unitId, String isOnsale,
			String notes,String loginEmpId) {
		ServiceResultDone result = new ServiceResultDone();
		Dishe d = new Dishe();
		d.setDishesName(dishName);
		d.setNotes(notes);
		d.setCategoryId(categoryId);
		d.setUnitId(unitId);
		// A temporary dish is a plain dish, not a set; it is marked user-defined and in use, not
		// stop-sold, with no assist unit, no minimum-charge contribution and zero commissions.
		d.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
		d.setDishSetDiv(DishAndSetDivEnum.DISH.getCode());// 菜
		d.setIsHasAssistUnit(TrueFalseEnum.FALSE.getCode());// 否
		d.setIsInRestUse(TrueFalseEnum.TRUE.getCode());// 是
		d.setIsUserDefined(TrueFalseEnum.TRUE.getCode());// 是
		d.setIsOnsale(isOnsale);
		d.setIsAddMinCharge(TrueFalseEnum.FALSE.getCode());
		d.setRestId(restId);
		d.setIsStopSell(TrueFalseEnum.FALSE.getCode());
		d.setCreateBy(loginEmpId);
		d.setUpdateBy(loginEmpId);
		d.setCreateTime(DateProvider.DEFAULT.getDate());
		d.setUpdateTime(DateProvider.DEFAULT.getDate());
		d.setServiceCommission(BigDecimal.ZERO);	
		d.setSaleCommission(BigDecimal.ZERO);	
		// Must come before the price row, which takes its dishes id from d once it is saved.
		save(d);
		
		// The price row is linked to the unit's default unit-assist record and is itself marked as
		// the dish's default.
		DishesUnitAssist dishesUnitAssist=disheUnitAssistService.findByUnitIdAndIsDefault(unitId,TrueFalseEnum.TRUE.getCode());
		DishesAssist dishesAssist = new DishesAssist();
		dishesAssist.setDishesId(d.getDishesId());
		dishesAssist.setDuaId(dishesUnitAssist.getDuaId());
		dishesAssist.setIsDefault(TrueFalseEnum.TRUE.getCode());
		dishesAssist.setPrice(BigDecimalUtil.formatString(price));
		
		dishesAssist.setRestId(restId);
		dishesAssist.setUnitId(unitId);
		
		dishesAssist.setCreateBy(loginEmpId);
		dishesAssist.setUpdateBy(loginEmpId);
		dishesAssist.setCreateTime(DateProvider.DEFAULT.getDate());
		dishesAssist.setUpdateTime(DateProvider.DEFAULT.getDate());
		dishesAssistDao.save(dishesAssist);
		// Callers read the new price row from data and the new dish as the only item in list; the
		// status is always SUCCESS.
		result.setData(dishesAssist);
		
		List<Dishe> dishes=new ArrayList<Dishe>();
		dishes.add(d);
		result.setList(dishes);
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	/**
	 * Sets the same price on every branch price row that matches the dish and daId pair, saving
	 * each row. Data ends up holding the last row saved, or stays empty when none match, and the
	 * status code is never set. The service's clearDishesIdAndDaId is then called for the same
	 * pair.
	 */
	public ServiceResultDone saveRulingPricedDish(String restId, String dishesId, String daId, String price) {
		ServiceResultDone result = new ServiceResultDone();
		
		
		List<BranchRestDishAssist> branchRestDishAssists=branchRestDishAssistService.findByDishesIdAndDaId(dishesId,daId);
		for(BranchRestDishAssist e:branchRestDishAssists){
			e.setPrice(BigDecimalUtil.formatString(price));
			branchRestDishAssistService.save(e);
			result.setData(e);
		}
		branchRestDishAssistService.clearDishesIdAndDaId(dishesId,daId);
		return result;
	}
	/**
	 * For each set item, setDishesId is looked up as a dish to copy its category, name, code and
	 * unit id. The unit name comes from the chain setDaId → DishesAssist → duaId →
	 * DishesUnitAssist. Each item costs three lookups plus the replacement query, and the changes
	 * are made only on the returned objects.
	 */
	@Transactional(readOnly = true)
	public List<SetDishe> findSetDishesByDishesId(String dishesId) {
		String setDishesId;
		String daId;
		String duaId;
	
		List<SetDishe> setDishes = setDisheDao.findByDishesId(dishesId);
		for (SetDishe setDishe : setDishes) {
			setDishesId = setDishe.getSetDishesId();
			Dishe dishe = disheDao.findOne(setDishesId);
			setDishe.setCategoryId(dishe.getCategoryId());
			setDishe.setDishesName(dishe.getDishesName());
			setDishe.setDishesCode(dishe.getDishesCode());
			
			daId = setDishe.getSetDaId();
			DishesAssist dishesAssist = dishesAssistDao.findOne(daId);
			duaId = dishesAssist.getDuaId();
			DishesUnitAssist dishesUnitAssist = dishesUnitAssistDao.findOne(duaId);
			setDishe.setUnitId(dishe.getUnitId());
			setDishe.setUnitName(dishesUnitAssist.getName());
			
			// Attaches the item's replacement choices, which are filled in the same way.
			List<SetReplaceDishe> setReplaceDishes = findSetReplaceDishesBySdId(setDishe.getSdId());
			setDishe.setSetReplaceDishes(setReplaceDishes);
		}
		return setDishes;
	}
	
	@Transactional(readOnly = true)
	public List<SetReplaceDishe> findSetReplaceDishesBySdId(String sdId) {
		String dishesId;
		String daId;
		String duaId;
		List<SetReplaceDishe> setReplaceDishes = setReplaceDisheDao.findBySdId(sdId);
		for (SetReplaceDishe setReplaceDishe : setReplaceDishes) {
			dishesId = setReplaceDishe.getDishesId();
			Dishe dishe = disheDao.findOne(dishesId);
			setReplaceDishe.setCategoryId(dishe.getCategoryId());
			setReplaceDishe.setDishesName(dishe.getDishesName());
			setReplaceDishe.setDishesCode(dishe.getDishesCode());
			
			daId = setReplaceDishe.getDaId();
			DishesAssist dishesAssist = dishesAssistDao.findOne(daId);
			duaId = dishesAssist.getDuaId();
			DishesUnitAssist dishesUnitAssist = dishesUnitAssistDao.findOne(duaId);
			setReplaceDishe.setUnitId(dishe.getUnitId());
			setReplaceDishe.setUnitName(dishesUnitAssist.getName());
		}
		return setReplaceDishes;
	}
	public SetDishe findOneSetDishe(String sdId) {
		return setDisheDao.findOne(sdId);
	}
	public Dishe save(Dishe dishe) {
		return disheDao.save(dishe);
		
	}
}
