/*
 * Repository for bill payments that also computes totals over bills and bill dishes. Row finders
 * work by bill, trade number, payment type or credit fields. The aggregate queries filter by
 * restaurant, by a cashier or creator id and by an inclusive lower time bound, and several read
 * DinerBill and DinerBillDishe directly. SUM queries return null rather than zero when no row
 * matches, while COUNT queries return 0.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DinerBillPayment;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DinerBillPaymentDao extends JpaRepository<DinerBillPayment, String> {

	public List<DinerBillPayment> findByBillId(String billId);
	
	/**
	 * This is a single-result lookup: it returns null when absent and throws if a bill has two
	 * rows with the same paymentTypeId.
	 */
	public DinerBillPayment findByBillIdAndPaymentTypeId(String billId, String paymentTypeId);
	
	public List<DinerBillPayment> findByBillIdAndPaymentType(String billId, String paymentType);// 查询子账单已有的支付方式列表

	public DinerBillPayment findByTradeNo(String tradeNo);

	public List<DinerBillPayment> findByBillIdAndIsCreditPay(String billId, String isCreditPay);

	/**
	 * A null isCreditPay is treated like '0', so payments with the flag unset are included.
	 */
	@Query("select dp from DinerBillPayment dp where dp.billId = ?1 and (dp.isCreditPay = '0' or dp.isCreditPay is null)")
	public List<DinerBillPayment> findByBillIdAndIsCreditPayNot(String billId);
	
	public List<DinerBillPayment> findByBillIdAndCreditStatus(String billId, String creditStatus);

	/**
	 * Keeps every payment whose creditStatus is not '2', including those where it is null.
	 */
	@Query("select dp from DinerBillPayment dp where dp.billId = ?1 and (dp.creditStatus <> '2' or dp.creditStatus is null)")
	public List<DinerBillPayment> findByBillIdAndCreditStatusNot(String billId);

	public List<DinerBillPayment> findByBillIdAndRestIdAndPaymentTypeIdIn(String billId, String restId,
			List<String> list);

	/**
	 * Sums money for one payment type on bills with the given status that the cashier paid at or
	 * after the time; only payments whose creditStatus is null or '1' count.
	 */
	@Query("select sum(d.money) from DinerBillPayment d , DinerBill db where db.billId = d.billId and d.restId=?1 and db.cashierId=?2 and db.payTime >= ?3 and d.paymentTypeId = ?4 and db.billStatus=?5 and (d.creditStatus is null or d.creditStatus ='1' ) ")
	public BigDecimal getMoneySumByCptId(String restId, String actionBy, Date time, String cptId, String billStatus);

	/**
	 * Uses the same joins and filters but has no creditStatus condition, so it can count payments
	 * that the sum leaves out.
	 */
	@Query("select count(d) from DinerBillPayment d , DinerBill db where db.billId = d.billId and d.restId=?1 and db.cashierId=?2 and db.payTime >= ?3 and d.paymentTypeId = ?4 and db.billStatus=?5")
	public Long getCountByPaymentType(String restId, String actionBy, Date time, String cptId, String billStatus);

	
	public DinerBillPayment findByBillIdAndRestIdAndPaymentTypeId(String billId, String restId, String paymentTypeId);
	
	/**
	 * Reads DinerBill only and totals memberSaveCost of the cashier's status '3' bills paid at or
	 * after the time; the next query sums molingModeCost the same way.
	 */
	@Query("select sum(d.memberSaveCost) as memberSaveCost from DinerBill d where d.restId=?1 and d.cashierId=?2 and d.payTime >= ?3 and d.billStatus='3' ")
	public BigDecimal getCurrentMemberPreferentialMoneySum(String restId, String actionBy, Date time);
	
	@Query("select sum(d.molingModeCost) as molingModeCost from DinerBill d where d.restId=?1 and d.cashierId=?2 and d.payTime >= ?3 and d.billStatus='3' ")
	public BigDecimal getCurrentTotalMolingModeCost(String restId, String actionBy, Date time);
	
	/**
	 * Filters by creator and updateTime instead of cashier and payTime, and counts bills with
	 * isFreeBill '1'; the next query sums payableCost over the same rows.
	 */
	@Query("select count(d) from DinerBill d where d.restId=?1 and d.createBy=?2 and d.updateTime >= ?3 and d.isFreeBill='1'")
	public Long getCurrentCountFreeBill(String restId, String createBy, Date time);
	
	@Query("select sum(d.payableCost) from DinerBill d where d.restId=?1 and d.createBy=?2 and d.updateTime >= ?3 and d.isFreeBill='1'")
	public BigDecimal getCurrentMoneyFreeBill(String restId, String createBy, Date time);

	/**
	 * Sums oriCost of the creator's bills created at or after the time with status '1', '2', '4'
	 * or '9'.
	 */
	@Query("select sum(d.oriCost) as oriCost from DinerBill d where d.restId=?1 and d.createBy=?2 and d.createTime >= ?3 and ( d.billStatus='1' or d.billStatus='2' or d.billStatus='4' or d.billStatus='9' ) ")
	public BigDecimal getCurrentTotalUnPayBillCost(String restId, String createBy, Date createTime);
	
	/**
	 * Bill status is a parameter here, and rows are selected by creator and updateTime; the next
	 * query sums drawBillAmount over the same rows.
	 */
	@Query("select count(d) as billCount from DinerBill d where d.restId=?1 and d.createBy=?2 and d.updateTime >= ?3 and d.billStatus=?4 ")
	public Long getCurrentTotalPayBill(String restId,String createBy, Date createTime, String billStatus);

	@Query("select sum(d.drawBillAmount) as drawBillAmount from DinerBill d where d.restId=?1 and d.createBy=?2 and d.updateTime >= ?3 and d.billStatus=?4 ")
	public BigDecimal getCurrentTotalDrawOfBill(String restId, String createBy, Date createTime, String billStatus);

	/**
	 * Uses the cashier, payTime and status '3' filters, as in the member saving sum, applied to
	 * saveCost; the next query does the same for serviceChargeMoney.
	 */
	@Query("select sum(d.saveCost) as saveCost from DinerBill d where d.restId=?1 and d.cashierId=?2 and d.payTime >= ?3 and d.billStatus='3' ")
	public BigDecimal getCurrentTotalSaveCost(String restId, String actionBy, Date time);

	@Query("select sum(d.serviceChargeMoney) as serviceChargeMoney from DinerBill d where d.restId=?1 and d.cashierId=?2 and d.payTime >= ?3 and d.billStatus='3' ")
	public BigDecimal getCurrentTotalServiceChargeMoney(String restId, String actionBy, Date time);

	/**
	 * Joins bills to their dishes and sums realCost of dishes with dishesStatus '3' or '4'.
	 */
	@Query("select sum(cdbd.realCost) as realCost from DinerBill cdb,DinerBillDishe cdbd where cdb.restId=?1 and cdb.cashierId=?2 and cdb.payTime >= ?3 and cdb.billId = cdbd.billId and cdb.billStatus='3'  and ( cdbd.dishesStatus = '3' or cdbd.dishesStatus = '4') ")
	public BigDecimal getCurrentTotalTuiCaiMoney(String restId, String actionBy, Date time);
	
	/**
	 * Groups the same rows by cancelReasonId and name, building a TuicaiMoneyGroupVO of id, name
	 * and summed realCost for each group.
	 */
	@Query("select new com.zalroren.libUtil.vo.TuicaiMoneyGroupVO(cdbd.cancelReasonId, cdbd.cancelReasonName, sum(cdbd.realCost)) from DinerBill cdb,DinerBillDishe cdbd where cdb.restId=?1 and cdb.cashierId=?2 and cdb.payTime >= ?3 and cdb.billId = cdbd.billId and cdb.billStatus='3'  and ( cdbd.dishesStatus = '3' or cdbd.dishesStatus = '4')  group by cdbd.cancelReasonId, cdbd.cancelReasonName")
	public List<TuicaiMoneyGroupVO> getCurrentTotalTuiCaiMoneyGroup(String restId, String actionBy, Date time);

	/**
	 * Sums giveCost for dishes with discountType '3' on the same bills.
	 */
	@Query("select sum(cdbd.giveCost) as realCost from DinerBill cdb,DinerBillDishe cdbd where cdb.restId=?1 and cdb.cashierId=?2 and cdb.payTime >= ?3 and cdb.billId = cdbd.billId and cdb.billStatus='3'  and  cdbd.discountType = '3'  ")
	public BigDecimal getCurrentTotalZengCaiMoney(String restId, String actionBy, Date time);
	
	/**
	 * Groups that sum by giveReasonId and name into ZengcaiMoneyGroupVO objects of id, name and
	 * total.
	 */
	@Query("select new com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO(cdbd.giveReasonId, cdbd.giveReasonName, sum(cdbd.giveCost)) from DinerBill cdb,DinerBillDishe cdbd where cdb.restId=?1 and cdb.cashierId=?2 and cdb.payTime >= ?3 and cdb.billId = cdbd.billId and cdb.billStatus='3'  and  cdbd.discountType = '3' group by cdbd.giveReasonId, cdbd.giveReasonName")
	public List<ZengcaiMoneyGroupVO> getCurrentTotalZengCaiMoneyGroup(String restId, String actionBy, Date time);

}
