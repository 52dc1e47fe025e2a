/*
 * The data layer as the program joins it: the Spring context of BeanUtil on MariaDB, the services
 * the login and the screens call, and a repository with JPQL.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Date;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.Employee;
import com.zalroren.entity.dao.DinerBillPaymentDao;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.EmployeeService;

public class DataLayerTest {

	@BeforeClass
	public static void loadData() throws Exception {
		TestData.load();
	}

	@Test
	public void cashierIsFoundByLoginAndRefusedWithWrongPassword() {
		EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
		// The lookup takes the plain password and gives null, not an exception, when it does not
		// match.
		Employee cashier = employeeService.findByLoginUsernameAndPlainPassword("cashier", "123456");
		assertNotNull(cashier);
		assertEquals("emp-cashier", cashier.getEmpId());
		assertNull(employeeService.findByLoginUsernameAndPlainPassword("cashier", "wrong"));
	}

	@Test
	public void branchRestIsTheBoundShop() {
		BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
		BranchRest shop = branchRestService.getBranchRest();
		assertEquals(Integer.valueOf(1001), shop.getBranchRestId());
		assertEquals("R001", shop.getRestId());
		// The shop row is expected to be 1001 of R001, in the LIXIAN bind status.
		assertEquals(BindStatusEnum.LIXIAN.getCode(), shop.getBindStatus());
	}

	@Test
	public void shiftCashSumLeavesOutSettledCredit() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		// Payments are deleted before the bill, so a rerun starts with no rows for bill-dl. The
		// bill is written with status '3' and a pay_time of NOW().
		jdbc.update("DELETE FROM cm_diner_bill_payment WHERE bill_id = 'bill-dl'");
		jdbc.update("DELETE FROM cm_diner_bill WHERE bill_id = 'bill-dl'");
		jdbc.update("INSERT INTO cm_diner_bill (bill_id, rest_id, cashier_id, bill_status, pay_time) VALUES ('bill-dl', 'R001', 'emp-cashier', '3', NOW())");
		jdbc.update("INSERT INTO cm_diner_bill_payment (dbp_id, bill_id, rest_id, payment_type_id, money, credit_status) VALUES"
				+ " ('dbp-dl-1', 'bill-dl', 'R001', 'cpt-cash', 30.00, NULL), ('dbp-dl-2', 'bill-dl', 'R001', 'cpt-cash', 12.50, '1'),"
				+ " ('dbp-dl-3', 'bill-dl', 'R001', 'cpt-cash', 99.00, '2')");
		DinerBillPaymentDao dao = (DinerBillPaymentDao) BeanUtil.getBean("dinerBillPaymentDao");
		// A shift start one hour back puts the NOW() pay time inside the shift.
		Date shiftStart = new Date(System.currentTimeMillis() - 3600000L);
		// The cash sum takes 30.00 (no credit status) plus 12.50 (status '1'), giving 42.50, and
		// leaves out the 99.00 at '2'. The count still takes all three rows.
		assertEquals(0, new BigDecimal("42.50").compareTo(dao.getMoneySumByCptId("R001", "emp-cashier", shiftStart, "cpt-cash", "3")));
		assertEquals(Long.valueOf(3), dao.getCountByPaymentType("R001", "emp-cashier", shiftStart, "cpt-cash", "3"));
	}
}
