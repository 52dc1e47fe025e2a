/*
 * Records employee shift handovers and lists them page by page for a restaurant. Searches go
 * through a bill-query DAO that returns one page of shifts plus a total count, and the two are
 * wrapped into a Spring Page. Saving a handover first stores the shift with its author, timestamps
 * and branch. It then writes one income row for each payment type with a positive amount. Each row
 * is tied to the shift's id, and non-cash types also carry a per-mille fee rate from the branch
 * payment settings.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchPaymentType;
import com.zalroren.entity.EmployeShift;
import com.zalroren.entity.EmployeShiftIncome;
import com.zalroren.entity.Employee;
import com.zalroren.entity.dao.EmployeShiftDao;
import com.zalroren.entity.dao.EmployeShiftIncomeDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.vo.PaymentTypeVO;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class EmployeShiftService{
	private static String TAG = EmployeShiftService.class.getSimpleName();
	@Autowired
	private EmployeShiftDao employeShiftDao;
	@Autowired
	private EmployeShiftIncomeDao employeShiftIncomeDao;
	@Autowired
	private DinnerBillMyDao dinnerBillMyDao;
	@Autowired
	private EmployeeService employeeService;
	@Autowired
	private PaymentTypeService paymentTypeService;
	@Autowired
	private BranchePaymentTypeService branchePaymentTypeService;

	public List<EmployeShift> findAll() {
		return employeShiftDao.findAll();
	}
	
	/**
	 * pageNumber is 1-based and is lowered by one for PageRequest, so page 3 of size 20 asks the
	 * DAO for offset 40 and 20 rows; a pageNumber below 1 gives a negative index, which
	 * PageRequest rejects. The billNo sort is kept only in the returned page's request, because
	 * the DAO call receives just the offset and size.
	 */
	public Page<EmployeShift> searchEmployeShifts(String restId, String startDay, int pageNumber, int pagzSize,
			String keywords,String endDay) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize,
				new Sort(Sort.Direction.DESC, "billNo"));

		// Empty strings become null, so an empty filter and a missing one reach both DAO queries
		// the same way.
		startDay = (startDay != null && !startDay.isEmpty()) ? startDay : null;
		endDay = (endDay != null && !endDay.isEmpty()) ? endDay : null;
		keywords = (keywords != null && !keywords.isEmpty()) ? keywords : null;
		
		List<EmployeShift> list = dinnerBillMyDao.getAllShifts(restId, startDay, endDay,keywords, pageRequest.getOffset(),pageRequest.getPageSize());
		
		// The count uses the same filters as the list but no paging, so the Page can report the
		// total number of pages.
		int totalSize = dinnerBillMyDao.getAllShiftsCount(restId, startDay, endDay, keywords);
		
		Page<EmployeShift> page = new PageImpl<>(list, pageRequest, totalSize);
		return page;
	}


	public List<EmployeShift> findByRestIdAndCreateByOrderByCreateTimeDesc(String restId, String createBy) {
		return employeShiftDao.findByRestIdAndCreateByOrderByCreateTimeDesc(restId, createBy);
	}

	public EmployeShift findOne(String id){
		EmployeShift e = employeShiftDao.findOne(id);
		return e;
	}

	public EmployeShift save(EmployeShift employeShift){
		return employeShiftDao.save(employeShift);
	}

	public EmployeShift saveShift(EmployeShift employeShift, List<PaymentTypeVO> paymentTypeVOs,String restId,Integer branchRestId,String employeeId) {

		// 员工id
		Employee employee = employeeService.loadOne(employeeId);
		employeShift.setShiftEmployeeName(employee.getName());
		employeShift.setCreateBy(employeeId);
		employeShift.setUpdateBy(employeeId);
		employeShift.setCreateTime(DateProvider.DEFAULT.getDate());
		employeShift.setUpdateTime(DateProvider.DEFAULT.getDate());
		employeShift.setBranchRestId(branchRestId);
		// The shift is saved before its income rows because each row copies its cesId.
		this.save(employeShift);

		// 填充交班金额明细
		for (PaymentTypeVO paymentTypeVO : paymentTypeVOs) {
			// Only amounts above zero get an income row, and null or zero amounts are skipped, so
			// a payment type with nothing collected leaves no record.
			if (paymentTypeVO.getMoney() != null
					&& paymentTypeVO.getMoney()
							.compareTo(BigDecimal.ZERO) > 0) {
				EmployeShiftIncome shiftIncome = new EmployeShiftIncome();
				shiftIncome.setCesId(employeShift.getCesId());// 交班Id
				
				shiftIncome.setCptId(paymentTypeVO.getCptId());

				shiftIncome.setPaymentType(paymentTypeVO.getPaymentType());
				shiftIncome.setRestId(restId);
				shiftIncome.setCptMoney(paymentTypeVO.getMoney());
				// Cash keeps only its gross amount. Every other type looks up its branch rate,
				// which is read as parts per thousand.
				if(!PaymentTypeEnum.CASH.getCode().equals(paymentTypeVO.getPaymentType())){
					BranchPaymentType branchPaymentType = branchePaymentTypeService.findByCptId(paymentTypeVO.getCptId());
					BigDecimal rate = branchPaymentType.getRate();
					// Only a rate in [0, 1000) sets the net amount and the rate; any other rate
					// leaves both unset. For example, money 200 with rate 6 gives 200 × 994/1000 =
					// 198.8. Dividing by 1000 always gives a finite decimal, so BigDecimal.divide
					// without a scale does not throw here.
					if(rate!=null && rate.compareTo(new BigDecimal(1000))<0 && rate.compareTo(new BigDecimal(0))>=0){
						shiftIncome.setTaxAfterMoney(paymentTypeVO.getMoney().multiply(new BigDecimal(1000).subtract(rate).divide(new BigDecimal(1000))));
						shiftIncome.setRate(rate);
					}
				}

				shiftIncome.setCreateBy(employeeId);
				shiftIncome.setUpdateBy(employeeId);
				shiftIncome.setCreateTime(DateProvider.DEFAULT.getDate());
				shiftIncome.setUpdateTime(DateProvider.DEFAULT.getDate());
				shiftIncome.setBranchRestId(branchRestId);
				employeShiftIncomeDao.save(shiftIncome);

			}
		}

		return employeShift;
	}
}
