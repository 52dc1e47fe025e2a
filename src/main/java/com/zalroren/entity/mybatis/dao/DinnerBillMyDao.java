/*
 * Declares the MyBatis mapper behind the bill, bill log, credit, shift, transaction sync, sales
 * report, stock and commission queries. Each @Param name binds a Java argument to the name the
 * mapped statement reads, so renaming an annotation without renaming it in the statement breaks
 * the query at run time. Most lists come in pairs: a paged query that takes start and pageSize,
 * and a count query that takes the same filters without them. Callers pass identical filters to
 * both so that the total agrees with the pages. Several report methods return a raw List whose
 * element type the compiler cannot check.
 */
package com.zalroren.entity.mybatis.dao;

import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.entity.Transaction;
import com.zalroren.libUtil.vo.DishXcxVO;
import com.zalroren.libUtil.vo.SaleSVO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public abstract interface DinnerBillMyDao
{
  /**
   * Every filter is a String, including the day bounds and isWaitCall, so their format is whatever
   * the mapped statement compares against rather than anything Java enforces.
   */
  public abstract List<DinerBill> getAll(@Param("restId") String restId, @Param("billStatus") String billStatus, @Param("billType") String billType, @Param("keywords") String keywords, @Param("start") int start, @Param("pageSize") int pageSize, @Param("userId") String userId, @Param("exType") String exType, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("isWaitCall") String isWaitCall);
  
  /**
   * Returns a primitive int, and MyBatis throws when a statement yields null for a primitive
   * return, so this count statement must always produce a number.
   */
  public abstract int getAllCount(@Param("restId") String restId, @Param("billStatus") String billStatus, @Param("billType") String billType, @Param("keywords") String keywords, @Param("userId") String userId, @Param("exType") String exType, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("isWaitCall") String isWaitCall);
  
  /**
   * Pairs with getDinerBillLogAllCount, which repeats restId, the day range, keywords and opType
   * but drops start and pageSize.
   */
  public abstract List<DinerBillLog> getDinerBillLogAll(@Param("restId") String restId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords, @Param("opType") String opType, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getDinerBillLogAllCount(@Param("restId") String restId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords, @Param("opType") String opType);
  
  /**
   * creditStatus is a String filter, and getAllCreditBillCount must receive the same value for its
   * total to match these pages.
   */
  public abstract List<DinerBill> getAllCreditBill(@Param("restId") String restId, @Param("creditStatus") String creditStatus, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getAllCreditBillCount(@Param("restId") String restId, @Param("creditStatus") String creditStatus, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords);
  
  /**
   * Shift pages pair with getAllShiftsCount in the same way as the bill queries.
   */
  public abstract List<EmployeShift> getAllShifts(@Param("restId") String restId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getAllShiftsCount(@Param("restId") String restId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("keywords") String keywords);
  
  /**
   * Takes no restaurant or branch argument, unlike the report and list queries.
   */
  public abstract int getUnSynTransactionSize();
  
  /**
   * Takes only a batch size and no start offset, unlike getUnSynTransaction, which walks batches
   * by start.
   */
  public abstract List<Transaction> getUnSynUploadAndMethodTransaction(@Param("synSizePerTime") int synSizePerTime);
  
  /**
   * start and synSizePerTime together select one batch, so a caller covering every row advances
   * start by the batch size on each call.
   */
  public abstract List<Transaction> getUnSynTransaction(@Param("start") int start, @Param("synSizePerTime") int synSizePerTime);
  
  public abstract List<Transaction> getUnSynExTransaction(@Param("synSizePerTime") int synSizePerTime);
  
  /**
   * Takes no arguments, so the restId and status in its name are not supplied by the caller.
   */
  public abstract List<Date> getLastTimeByRestIdAndStatus();
  
  /**
   * Returns a boxed Long, so an empty result reaches the caller as null instead of raising as a
   * primitive return would.
   */
  public abstract Long getCountByBillId(@Param("billId") String billId);
  
  public abstract List<TableBillRelation> getTableBillRelations();
  
  /**
   * Returns a raw List, so each caller casts the elements to whatever the statement maps.
   * branchRestId is an Integer and may be null.
   */
  public abstract List getStatByDay(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  public abstract List getStatPaymentByDay(@Param("day") String day, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * Uses dateStart and dateEnd where its neighbours use startDate and endDate, and the annotation
   * names must match the statement exactly.
   */
  public abstract List getSalesByDishCategoryDayBrief(@Param("dateStart") String dateStart, @Param("dateEnd") String dateEnd, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * orderBy is a free String handed to the statement, and branchRestId is a nullable Integer.
   */
  public abstract List<SaleSVO> getSalesByDishCategory(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("restId") String restId, @Param("orderBy") String orderBy, @Param("branchRestId") Integer branchRestId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  /**
   * Takes the same filters as getSalesByDishCategory minus orderBy, start and pageSize, since
   * ordering and paging do not change a total. It returns a boxed Integer that may be null.
   */
  public abstract Integer getSalesByDishCategoryCount(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * Filters by categoryId with no date range, unlike the surrounding sales queries.
   */
  public abstract List<SaleSVO> getDishSalesByDishCategory(@Param("categoryId") String categoryId, @Param("restId") String restId, @Param("orderBy") String orderBy, @Param("branchRestId") Integer branchRestId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract Integer getDishSalesByDishCategoryCount(@Param("categoryId") String categoryId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * Another raw List whose element type is left to the caller, paired with getSalesByDishCount
   * over the same date, category and branch filters.
   */
  public abstract List getSalesByDish(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("categoryId") String categoryId, @Param("restId") String restId, @Param("orderBy") String orderBy, @Param("branchRestId") Integer branchRestId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract Integer getSalesByDishCount(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("categoryId") String categoryId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * MyBatis maps the single row to a Map keyed by column label and throws TooManyResultsException
   * if the statement returns more than one row. Here branchRestId is a String, not the Integer the
   * report methods use.
   */
  public abstract Map<String, Object> getTableChangeStatus(@Param("restId") String restId, @Param("branchRestId") String branchRestId, @Param("table") String table);
  
  /**
   * A single BigDecimal result; getCurrentDayRealCostTotal takes exactly the same three arguments.
   */
  public abstract BigDecimal getCurrentDayPayableCostTotal(@Param("restId") String restId, @Param("isHasAllArea") String isHasAllArea, @Param("userId") String userId);
  
  public abstract BigDecimal getCurrentDayRealCostTotal(@Param("restId") String restId, @Param("isHasAllArea") String isHasAllArea, @Param("userId") String userId);
  
  /**
   * getWushiTotal filters by billBelongDay while getWanshiTotal filters by bussiBelongDay, so each
   * annotation must keep its own name.
   */
  public abstract BigDecimal getWushiTotal(@Param("restId") String restId, @Param("branchRestId") Integer branchRestId, @Param("billBelongDay") String billBelongDay);
  
  public abstract BigDecimal getWanshiTotal(@Param("restId") String restId, @Param("branchRestId") Integer branchRestId, @Param("bussiBelongDay") String bussiBelongDay);
  
  /**
   * The stock queries take branchRestId as a String, and getRestRawMaterialsCount repeats every
   * filter except start and pageSize.
   */
  public abstract List<BranchMaterial> getRestRawMaterials(@Param("restId") String restId, @Param("branchRestId") String branchRestId, @Param("keywords") String keywords, @Param("materialId") String materialId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getRestRawMaterialsCount(@Param("restId") String restId, @Param("branchRestId") String branchRestId, @Param("keywords") String keywords, @Param("materialId") String materialId);
  
  /**
   * consumeType is a String code, and the count query repeats all six filters without paging.
   */
  public abstract List<BranchMaterialRecord> getRestRawMaterialRecords(@Param("restId") String restId, @Param("branchRestId") String branchRestId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("consumeType") String consumeType, @Param("keywords") String keywords, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract int getRestRawMaterialRecordsCount(@Param("restId") String restId, @Param("branchRestId") String branchRestId, @Param("startDay") String startDay, @Param("endDay") String endDay, @Param("consumeType") String consumeType, @Param("keywords") String keywords);
  
  /**
   * Commission sequence and per-waiter commission each come as a raw List page plus an Integer
   * count over the same date, waiter, restaurant and branch filters.
   */
  public abstract List getSalesCommissionSeq(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("waiterId") String waiterId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract Integer getSalesCommissionSeqCount(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("waiterId") String waiterId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  public abstract List getWaiterSalesCommission(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("waiterId") String waiterId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId, @Param("start") int start, @Param("pageSize") int pageSize);
  
  public abstract Integer getWaiterSalesCommissionCount(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("waiterId") String waiterId, @Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  /**
   * Takes no arguments and no paging, so it returns every row the statement selects.
   */
  public abstract List<DishXcxVO> getDishXcxVOs();
  
  /**
   * Both uncall counts return a boxed Integer, so callers must handle null.
   */
  public abstract Integer getDishCountOfUnCall(@Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
  
  public abstract Integer getBillCountOfUnCall(@Param("restId") String restId, @Param("branchRestId") Integer branchRestId);
}
