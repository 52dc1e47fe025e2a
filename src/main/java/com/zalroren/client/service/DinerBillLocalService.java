/*
 * Builds bill order lines (DinerBillDishe) from a dish plus its price record, looking up units,
 * assist units and set components in the DataCacheManage cache. The base overloads copy identity,
 * name, status, commissions and timestamps, then derive original and real cost as unit price times
 * quantity. For set dishes, the summed price changes of the chosen components are added to both
 * unit prices and the costs are recomputed. calDinerBillDisheSet then adds one child line per
 * component, carrying list price but zero real price, and attaches them to the parent.
 */
package com.zalroren.client.service;

import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.service.pojo.SetDishePO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DinerBillLocalService {

	/**
	 * Builds the plain line first, then, only for set dishes, adds every component's priceChange
	 * to both unit prices. Example: price 30, component changes 0, 5 and 3 give 38, and quantity 2
	 * gives costs of 76. An empty list leaves the prices unchanged but still recomputes the costs.
	 */
	public static  DinerBillDishe calDinerBillDishe(DinerBill dinerBill,Dishe dishe, List<SetDishePO> setDishePOs, BranchRestDishAssist branchRestDishAssist,Float buyCount) {
		//菜品
		DinerBillDishe dinerBillDishe = calDinerBillDishe(dinerBill,dishe,branchRestDishAssist,buyCount);	    			
		if(StringUtils.equals(dishe.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {			
			BigDecimal unitPrice = dinerBillDishe.getUnitPrice();
			BigDecimal realUnitPrice = dinerBillDishe.getRealUnitPrice();
			// The Float quantity is read through its decimal string, so 0.1 stays 0.1 in the
			// product.
			BigDecimal unitNum = new BigDecimal(String.valueOf(dinerBillDishe.getUnitNum()));
			
			BigDecimal priceChange = BigDecimal.ZERO;
			// Each component's priceChange must be non-null, or add throws.
			for (SetDishePO po : setDishePOs) {
				priceChange = priceChange.add(po.getPriceChange());
			}		
			
			unitPrice = unitPrice.add(priceChange);
			realUnitPrice = realUnitPrice.add(priceChange);
			
			dinerBillDishe.setUnitPrice(unitPrice);
			dinerBillDishe.setRealUnitPrice(realUnitPrice);
			// These costs are passed through BigDecimalUtil.format, like the ones set by the
			// base overload.
			dinerBillDishe.setOriCost(BigDecimalUtil.format(unitPrice.multiply(unitNum)));
			dinerBillDishe.setRealCost(BigDecimalUtil.format(realUnitPrice.multiply(unitNum)));
						
		} 
		
		return dinerBillDishe;
	}
	
    /** 
     * 计算点菜对象 
     */  
    public static DinerBillDishe calDinerBillDishe(DinerBill dinerBill,Dishe dishe, BranchRestDishAssist branchRestDishAssist,Float buyCount) {
    	
    	// Every lookup result and branchRestDishAssist are used without null checks, so a missing
    	// unit or price record throws.
    	DinerBillDishe dinerBillDishe = new DinerBillDishe();
    	dinerBillDishe.setDishesId(dishe.getDishesId());
    	dinerBillDishe.setDishAssistId(branchRestDishAssist.getDaId());
    	dinerBillDishe.setDishSetDiv(dishe.getDishSetDiv());
    	dinerBillDishe.setDishesCode(dishe.getDishesCode());
    	
		DishesUnit dishesUnit = DataCacheManage.getDisheUnitById(dishe.getUnitId());
		dinerBillDishe.setUnitName(dishesUnit.getName());
    	
		// An assist-unit dish gets the assist unit name in parentheses, keyed by the price
		// record's duaId: "Rice" with assist unit "Bowl" becomes "Rice(Bowl)".
		if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())) {
			DishesUnitAssist dishesUnitAssist = DataCacheManage.getDisheUnitAssistById(branchRestDishAssist.getDuaId());
			String dishesName = dishe.getDishesName()+"("+dishesUnitAssist.getName()+")";
			dinerBillDishe.setDishesName(dishesName);
		}else {
			dinerBillDishe.setDishesName(dishe.getDishesName());
		}
    	
		// A null bill is treated like a non-KUAICAN bill. KUAICAN lines start as UNSERVE and all
		// others as UNXIADAN.
		if(dinerBill!=null && BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNSERVE.getCode()); 
		}else {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		}
    	
    	
    	dinerBillDishe.setIsRulingPrice(dishe.getIsRulingPrice());
    	dinerBillDishe.setRestId(DataCacheManage.restId);
    	dinerBillDishe.setSaleCommission(branchRestDishAssist.getBranchSaleCommission());
    	dinerBillDishe.setServiceCommission(branchRestDishAssist.getBranchServiceCommission());
    	dinerBillDishe.setIsOnsale(dishe.getIsOnsale());
    	dinerBillDishe.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
    	dinerBillDishe.setCreateTime(DateProvider.DEFAULT.getDate());
    	dinerBillDishe.setOrderTime(DateProvider.DEFAULT.getDate());
    	dinerBillDishe.setCategoryId(dishe.getCategoryId());
    	dinerBillDishe.setUnitType(dishesUnit.getUnitType());
    	dinerBillDishe.setDiscount(100);
    	dinerBillDishe.setUnitPrice(branchRestDishAssist.getPrice());
    	dinerBillDishe.setUnitNum(buyCount);
    	dinerBillDishe.setUnitId(dishe.getUnitId());
    	// List and real unit price come from the same branch price, so oriCost and realCost start
    	// equal.
    	dinerBillDishe.setRealUnitPrice(branchRestDishAssist.getPrice());
    	// Cost is unit price times quantity, then formatted: 12.5 × 3 gives 37.5 before
    	// BigDecimalUtil.format.
    	dinerBillDishe.setOriCost(BigDecimalUtil.format(dinerBillDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));
    	dinerBillDishe.setRealCost(BigDecimalUtil.format(dinerBillDishe.getRealUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));        	
		
        return dinerBillDishe;		
    }
    
    /** 
     * 计算点菜对象 
     */  
    public static DinerBillDishe calDinerBillDisheSet(DinerBill dinerBill,Dishe dishe, BranchRestDishAssist branchRestDishAssist,List<SetDishePO> setDishePOs,Float buyCount) {
    	
    	// The parent comes from the set overload, so its prices already include the component
    	// price changes.
    	DinerBillDishe dinerBillDishe = calDinerBillDishe(dinerBill,dishe, setDishePOs,branchRestDishAssist,buyCount);
    	
    	List<DinerBillDishe> dinerBillSetDishes = new ArrayList<>();
    	for (SetDishePO setDishePO : setDishePOs) {
    		// setDishe and setDishesUnit are dereferenced without checks, while a null branch
    		// price record is handled below.
    		Dishe setDishe = DataCacheManage.getDisheById(setDishePO.getSetDishesId());
        	DishesUnit setDishesUnit = DataCacheManage.getDisheUnitById(setDishePO.getUnitId());    		
    		BranchRestDishAssist branchRestSetDishAssist = DataCacheManage.getDishesAssistById(setDishePO.getSetDaId());
    		
    		DinerBillDishe dinerBillSetDishe = new DinerBillDishe();
    		dinerBillSetDishe.setBeforeReplaceSdId(setDishePO.getBeforeReplaceSdId());
    		dinerBillSetDishe.setDishSetDiv(DishAndSetDivEnum.SET_DISHES.getCode());
    		dinerBillSetDishe.setDishesId(setDishePO.getSetDishesId());
    		// Children always start as UNXIADAN, even on KUAICAN bills where the parent starts as
    		// UNSERVE.
    		dinerBillSetDishe.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
    		dinerBillSetDishe.setDishAssistId(setDishePO.getSetDaId());
    		dinerBillSetDishe.setDishesName(setDishePO.getDishesName());
    		dinerBillSetDishe.setDishesCode(setDishePO.getDishesCode());
        	dinerBillSetDishe.setUnitId(setDishePO.getUnitId());
        	dinerBillSetDishe.setUnitName(setDishePO.getUnitName());
        	dinerBillSetDishe.setUnitNum(setDishePO.getUnitNum());
        	dinerBillSetDishe.setIsRulingPrice(setDishe.getIsRulingPrice());
        	dinerBillSetDishe.setRestId(DataCacheManage.restId);
        	// With no branch record, the child's commissions stay unset.
        	if(branchRestSetDishAssist!=null) {
        		dinerBillSetDishe.setSaleCommission(branchRestSetDishAssist.getBranchSaleCommission());
        		dinerBillSetDishe.setServiceCommission(branchRestSetDishAssist.getBranchServiceCommission());
        	}
        	dinerBillSetDishe.setIsOnsale(setDishe.getIsOnsale());
        	dinerBillSetDishe.setIsUserDefined(TrueFalseEnum.FALSE.getCode());
        	dinerBillSetDishe.setCreateTime(DateProvider.DEFAULT.getDate());
        	dinerBillSetDishe.setOrderTime(DateProvider.DEFAULT.getDate());
        	dinerBillSetDishe.setCategoryId(setDishe.getCategoryId());
        	dinerBillSetDishe.setUnitType(setDishesUnit.getUnitType());
        	dinerBillSetDishe.setDiscount(100);
        	// Without a branch record, the child falls back to the dish's getPriceFormat price.
        	if(branchRestSetDishAssist==null) {
            	dinerBillSetDishe.setUnitPrice(setDishe.getPriceFormat());
        	}else {
        		dinerBillSetDishe.setUnitPrice(branchRestSetDishAssist.getPrice());
        	}    		
            
    		// Children keep their list cost but have zero real price and cost, so the charged
    		// amount sits on the parent. A component at 8 with quantity 2 gives oriCost 16 and
    		// realCost 0.
    		dinerBillSetDishe.setRealUnitPrice(BigDecimal.ZERO);
        	dinerBillSetDishe.setOriCost(BigDecimalUtil.format(dinerBillSetDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillSetDishe.getUnitNum()))));
        	dinerBillSetDishe.setRealCost(BigDecimal.ZERO);
        	
        	dinerBillSetDishes.add(dinerBillSetDishe);
		}
    	
    	// The child list replaces any list already on the parent, and the parent is returned.
    	dinerBillDishe.setDishesSetDishesList(dinerBillSetDishes);
        return dinerBillDishe;		
    }   
    
    /** 
     * 计算点菜对象 
     */  
    public static DinerBillDishe calDinerBillDishe(DinerBill dinerBill,Dishe dishe, DishesAssist dishesAssist,Float buyCount) {
    	
    	// Mirrors the BranchRestDishAssist overload but prices from DishesAssist. It sets no
    	// commissions and copies isUserDefined from the dish instead of forcing FALSE.
    	DinerBillDishe dinerBillDishe = new DinerBillDishe();
    	dinerBillDishe.setDishesId(dishe.getDishesId());
    	dinerBillDishe.setDishAssistId(dishesAssist.getDaId());
    	dinerBillDishe.setDishSetDiv(dishe.getDishSetDiv());
    	dinerBillDishe.setDishesCode(dishe.getDishesCode());
    	
		DishesUnit dishesUnit = DataCacheManage.getDisheUnitById(dishe.getUnitId());
		dinerBillDishe.setUnitName(dishesUnit.getName());
    	
		if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsHasAssistUnit())) {
			DishesUnitAssist dishesUnitAssist = DataCacheManage.getDisheUnitAssistById(dishesAssist.getDuaId());
			String dishesName = dishe.getDishesName()+"("+dishesUnitAssist.getName()+")";
			dinerBillDishe.setDishesName(dishesName);
		}else {
			dinerBillDishe.setDishesName(dishe.getDishesName());
		}
    	
		if(dinerBill!=null && BillTypeEnum.KUAICAN_BILL.getCode().equals(dinerBill.getBillType())) {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNSERVE.getCode()); 
		}else {
			dinerBillDishe.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		}
		
    	dinerBillDishe.setIsRulingPrice(dishe.getIsRulingPrice());
    	dinerBillDishe.setRestId(DataCacheManage.restId);
    	dinerBillDishe.setIsOnsale(dishe.getIsOnsale());
    	dinerBillDishe.setIsUserDefined(dishe.getIsUserDefined());
    	dinerBillDishe.setCreateTime(DateProvider.DEFAULT.getDate());
    	dinerBillDishe.setOrderTime(DateProvider.DEFAULT.getDate());
    	dinerBillDishe.setRestId(DataCacheManage.restId);
    	dinerBillDishe.setCategoryId(dishe.getCategoryId());
    	
    	// Notes are copied only for dishes marked user-defined with the TRUE code.
    	if(TrueFalseEnum.TRUE.getCode().equals(dishe.getIsUserDefined())) {
    		dinerBillDishe.setNotes(dishe.getNotes());
    	}
    	
    	dinerBillDishe.setUnitType(dishesUnit.getUnitType());
    	dinerBillDishe.setDiscount(100);
    	dinerBillDishe.setUnitPrice(dishesAssist.getPrice());   	
    	dinerBillDishe.setUnitNum(buyCount);
    	dinerBillDishe.setUnitId(dishe.getUnitId());
    	dinerBillDishe.setRealUnitPrice(dishesAssist.getPrice());
    	// Costs use the same price times quantity formula, formatted, so they start equal as in
    	// the other overload.
    	dinerBillDishe.setOriCost(BigDecimalUtil.format(dinerBillDishe.getUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));
    	dinerBillDishe.setRealCost(BigDecimalUtil.format(dinerBillDishe.getRealUnitPrice().multiply(BigDecimal.valueOf(dinerBillDishe.getUnitNum()))));        	
		
        return dinerBillDishe;		
    }      
    
}
