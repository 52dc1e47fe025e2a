/*
 * Reads, totals and writes the payment rows of diner bills. Most methods pass straight to
 * DinerBillPaymentDao. Some fetch a bill's payments by payment type, credit flag or credit status.
 * Others return counts or money sums for a restaurant, employee and createTime. The two save
 * helpers build a new payment row from a bill: they find the restaurant's PaymentType by its type
 * code, copy its id, type and isCountBusiness flag into the row, and stamp the row with the
 * employee that EmployeeService.findByAdmin returns.
 */
package com.zalroren.service;

import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.Employee;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.dao.DinerBillPaymentDao;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.CreditStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.vo.TuicaiMoneyGroupVO;
import com.zalroren.libUtil.vo.ZengcaiMoneyGroupVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class DinerBillPaymentService {

	@Autowired
	private DinerBillPaymentDao dinerBillPaymentDao;
	@Autowired
	private PaymentTypeService paymentTypeService;
	@Autowired
	private BranchePaymentTypeService branchePaymentTypeService;
	@Autowired
	private EmployeeService employeeService;

	public List<DinerBillPayment> findAll() {
		return dinerBillPaymentDao.findAll();
	}

	public DinerBillPayment findByBillIdAndPaymentTypeId(String billId, String paymentTypeId) {
		return dinerBillPaymentDao.findByBillIdAndPaymentTypeId(billId, paymentTypeId);
	}

	/**
	 * Returns only the first of the rows the repository yields, or null when the list is null or
	 * empty.
	 */
	public DinerBillPayment findByBillIdAndPaymentType(String billId, String paymentType) {
		List<DinerBillPayment> ds = dinerBillPaymentDao.findByBillIdAndPaymentType(billId, paymentType);
		if (ds != null && ds.size() > 0) {
			return ds.get(0);
		}
		return null;
	}

	/**
	 * Runs the same query as findByBillIdAndPaymentType but returns every match.
	 */
	public List<DinerBillPayment> findByBillIdAndPaymentTypes(String billId, String paymentType) {
		return dinerBillPaymentDao.findByBillIdAndPaymentType(billId, paymentType);
	}
	
	public void delete(String id) {
		dinerBillPaymentDao.delete(id);
	}
	
	public void delete(DinerBillPayment dinerBillPayment){
		dinerBillPaymentDao.delete(dinerBillPayment);
	}

	/**
	 * The status filter is fixed to BillStatusEnum.SETTLE's code here, so this sum only ever
	 * covers settled bills.
	 */
	public BigDecimal getMoneySumByCptId(String restId, String empId, Date createTime, String cptId) {
		return dinerBillPaymentDao.getMoneySumByCptId(restId, empId, createTime, cptId, BillStatusEnum.SETTLE.getCode());
	}

	public List<DinerBillPayment> findByBillId(String billId) {
		return dinerBillPaymentDao.findByBillId(billId);
	}

	public List<DinerBillPayment> findByBillIdAndIsCreditPay(String billId) {
		// A credit payment is a row whose isCreditPay equals TrueFalseEnum.TRUE's code.
		return dinerBillPaymentDao.findByBillIdAndIsCreditPay(billId, TrueFalseEnum.TRUE.getCode());
	}

	public List<DinerBillPayment> findByBillIdAndIsCreditPayNot(String billId) {
		return dinerBillPaymentDao.findByBillIdAndIsCreditPayNot(billId);
	}

	public List<DinerBillPayment> findByBillIdAndCreditStatus(String billId) {
		// Filters on CreditStatusEnum.CREDIT_BILL's code.
		return dinerBillPaymentDao.findByBillIdAndCreditStatus(billId, CreditStatusEnum.CREDIT_BILL.getCode());
	}

	public List<DinerBillPayment> findByBillIdAndCreditStatusNot(String billId) {
		return dinerBillPaymentDao.findByBillIdAndCreditStatusNot(billId);
	}

	public List<DinerBillPayment> findByDinerBillAndRestIdAndPaymentTypeIn(String billId, String restId,
			List<PaymentType> paymentTypes) {
		// Collects each PaymentType's cptId. A null or empty list still reaches the query, as an
		// empty id list.
		List<String> paymentTypeIds = new ArrayList<String>();
		if (paymentTypes != null && paymentTypes.size() > 0) {
			for (PaymentType e : paymentTypes) {
				paymentTypeIds.add(e.getCptId());
			}
		}
		return dinerBillPaymentDao.findByBillIdAndRestIdAndPaymentTypeIdIn(billId, restId, paymentTypeIds);
	}
	
	public List<DinerBillPayment> findByDinerBillAndRestIdAndPaymentTypeIdsIn(String billId, String restId,
			List<String> paymentTypeIds) {
		return dinerBillPaymentDao.findByBillIdAndRestIdAndPaymentTypeIdIn(billId, restId, paymentTypeIds);
	}

	public BigDecimal getCurrentMemberPreferentialMoneySum(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentMemberPreferentialMoneySum(restId, empId, createTime);
	}

	public BigDecimal getCurrentTotalMolingModeCost(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalMolingModeCost(restId, empId, createTime);
	}

	public BigDecimal getCurrentMoneyFreeBill(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentMoneyFreeBill(restId, empId, createTime);
	}

	public Long getCurrentCountFreeBill(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentCountFreeBill(restId, empId, createTime);
	}

	public BigDecimal getCurrentTotalUnPayBillCost(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalUnPayBillCost(restId, empId, createTime);
	}

	/**
	 * Unlike getMoneySumByCptId, the caller chooses which bill status is counted.
	 */
	public Long getCurrentTotalPayBill(String restId, String empId, Date createTime, String billStatus) {
		return dinerBillPaymentDao.getCurrentTotalPayBill(restId, empId, createTime, billStatus);
	}

	public BigDecimal getCurrentTotalDrawOfBill(String restId, String empId, Date createTime, String billStatus) {
		return dinerBillPaymentDao.getCurrentTotalDrawOfBill(restId, empId, createTime, billStatus);
	}

	public Long getCountByPaymentType(String restId, String empId, Date createTime, String cptId, String billStatus) {
		return dinerBillPaymentDao.getCountByPaymentType(restId, empId, createTime, cptId, billStatus);
	}

	public BigDecimal getCurrentTotalSaveCost(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalSaveCost(restId, empId, createTime);
	}

	public BigDecimal getCurrentTotalServiceChargeMoney(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalServiceChargeMoney(restId, empId, createTime);
	}

	public BigDecimal getCurrentTotalTuiCaiMoney(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalTuiCaiMoney(restId, empId, createTime);
	}

	public List<TuicaiMoneyGroupVO> getCurrentTotalTuiCaiMoneyGroup(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalTuiCaiMoneyGroup(restId, empId, createTime);
	}

	public BigDecimal getCurrentTotalZengCaiMoney(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalZengCaiMoney(restId, empId, createTime);
	}

	public List<ZengcaiMoneyGroupVO> getCurrentTotalZengCaiMoneyGroup(String restId, String empId, Date createTime) {
		return dinerBillPaymentDao.getCurrentTotalZengCaiMoneyGroup(restId, empId, createTime);
	}

	/**
	 * Deletes all rows in a single repository batch call.
	 */
	public void batchDelete(List<DinerBillPayment> list) {
		dinerBillPaymentDao.deleteInBatch(list);
	}

	public DinerBillPayment save(DinerBillPayment dinerBillPayment) {
		return dinerBillPaymentDao.save(dinerBillPayment);
	}

	/**
	 * 保存现金付款信息
	 */
	public void saveCashPaymentInfo(DinerBill dinerBill, BigDecimal money) {
		// Finds the restaurant's cash payment type; its cptId, paymentType and isCountBusiness are
		// copied into the new row.
		PaymentType paymentType = paymentTypeService.findOneByRestIdAndPaymentType(dinerBill.getRestId(),
				PaymentTypeEnum.CASH.getCode());
		DinerBillPayment dinerBillPayment = new DinerBillPayment();
		dinerBillPayment.setBranchRestId(dinerBill.getBranchRestId());
		dinerBillPayment.setBillId(dinerBill.getBillId());
		dinerBillPayment.setPaymentTypeId(paymentType.getCptId());
		dinerBillPayment.setPaymentType(paymentType.getPaymentType());
		dinerBillPayment.setBillNo(dinerBill.getBillNo());
		dinerBillPayment.setRestId(dinerBill.getRestId());
		// payTime reads the system clock through new Date(), while create and update time come
		// from DateProvider.DEFAULT, so the two sources can disagree.
		dinerBillPayment.setPayTime(new Date());
		dinerBillPayment.setMoney(money);
		dinerBillPayment.setIsCountBusiness(paymentType.getIsCountBusiness());
		// A new row starts with zero money paid on credit.
		dinerBillPayment.setCreditPayedMoney(BigDecimal.ZERO);
		dinerBillPayment.setCreateTime(DateProvider.DEFAULT.getDate());
		dinerBillPayment.setUpdateTime(DateProvider.DEFAULT.getDate());
		// The creator and updater are always the employee that findByAdmin returns, not one passed
		// in by the caller.
		Employee loginEmp = employeeService.findByAdmin();
		dinerBillPayment.setCreateBy(loginEmp.getEmpId());
		dinerBillPayment.setUpdateBy(loginEmp.getEmpId());
		save(dinerBillPayment);
	}

	/**
	 * 保存抵用券单品券付款信息
	 */
	public void saveVourcherPaymentInfo(DinerBill dinerBill, String voucherType, BigDecimal money, String dvId) {
		// Maps the voucher type to a payment type code: MANJIAN maps to MANJIAN and CASH_COUPON
		// maps to DIKOU.
		String paymentTypeStr = "";
		if (VoucherTypeEnum.MANJIAN.getCode().equals(voucherType)) {
			paymentTypeStr = PaymentTypeEnum.MANJIAN.getCode();
		}
		// The two checks are independent ifs, not an else-if chain.
		if (VoucherTypeEnum.CASH_COUPON.getCode().equals(voucherType)) {
			paymentTypeStr = PaymentTypeEnum.DIKOU.getCode();
		}
		PaymentType paymentType = paymentTypeService.findOneByRestIdAndPaymentType(dinerBill.getRestId(),
				paymentTypeStr);
		DinerBillPayment dinerBillPayment = new DinerBillPayment();
		dinerBillPayment.setBranchRestId(dinerBill.getBranchRestId());
		dinerBillPayment.setBillId(dinerBill.getBillId());
		dinerBillPayment.setPaymentTypeId(paymentType.getCptId());
		dinerBillPayment.setPaymentType(paymentType.getPaymentType());
		dinerBillPayment.setBillNo(dinerBill.getBillNo());
		dinerBillPayment.setRestId(dinerBill.getRestId());
		dinerBillPayment.setPayTime(new Date());
		// Stores the voucher id dvId in the row's mwoIds field; the cash helper leaves this field
		// unset.
		dinerBillPayment.setMwoIds(dvId);
		dinerBillPayment.setMoney(money);
		dinerBillPayment.setIsCountBusiness(paymentType.getIsCountBusiness());
		dinerBillPayment.setCreditPayedMoney(BigDecimal.ZERO);
		dinerBillPayment.setCreateTime(DateProvider.DEFAULT.getDate());
		dinerBillPayment.setUpdateTime(DateProvider.DEFAULT.getDate());
		// As in the cash helper, the row is attributed to the employee that findByAdmin returns.
		Employee loginEmp = employeeService.findByAdmin();
		dinerBillPayment.setCreateBy(loginEmp.getEmpId());
		dinerBillPayment.setUpdateBy(loginEmp.getEmpId());
		save(dinerBillPayment);
	}
}
