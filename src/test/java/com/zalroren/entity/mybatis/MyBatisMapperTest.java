/*
 * The MyBatis mappers' statements on MariaDB, grouped per mapper, through the services where they
 * compile and through the mapper beans otherwise. Each test inserts the rows it needs.
 */
package com.zalroren.entity.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zalroren.TestData;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.Employee;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.Transaction;
import com.zalroren.entity.mybatis.dao.BranchTableMyDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.AuthorityModuleService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.StorageService;

public class MyBatisMapperTest {

	private static JdbcTemplate jdbc;
	private static DinnerBillMyDao dinnerBillMyDao;

	@BeforeClass
	public static void loadData() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		dinnerBillMyDao = (DinnerBillMyDao) BeanUtil.getBean("dinnerBillMyDao");
		// Two bills settled on 2020-03-01 and one still open that day.
		jdbc.update("DELETE FROM cm_diner_bill_payment WHERE bill_id LIKE 'bill-mb-%'");
		jdbc.update("DELETE FROM cm_diner_bill WHERE bill_id LIKE 'bill-mb-%'");
		jdbc.update("INSERT INTO cm_diner_bill (bill_id, rest_id, branch_rest_id, bill_no, bill_status, bill_time, pay_time, people_num, payable_cost) VALUES"
				+ " ('bill-mb-1', 'R001', 1001, 'MB1', '3', '2020-03-01 11:00:00', '2020-03-01 12:00:00', 2, 30.50),"
				+ " ('bill-mb-2', 'R001', 1001, 'MB2', '3', '2020-03-01 18:00:00', '2020-03-01 19:00:00', 3, 12.25),"
				+ " ('bill-mb-3', 'R001', 1001, 'MB3', '2', '2020-03-01 20:00:00', NULL, 4, 99.00)");
		jdbc.update("INSERT INTO cm_diner_bill_payment (dbp_id, bill_id, rest_id, payment_type, money) VALUES"
				+ " ('dbp-mb-1', 'bill-mb-1', 'R001', '1', 30.50), ('dbp-mb-2', 'bill-mb-2', 'R001', '1', 10.00),"
				+ " ('dbp-mb-3', 'bill-mb-2', 'R001', '2', 2.25), ('dbp-mb-4', 'bill-mb-3', 'R001', '1', 99.00)");
	}

	@Test
	public void branchTablesPageByDinnerStatus() {
		jdbc.update("DELETE FROM cm_branch_table_bill_relation WHERE tbr_id = 'tbr-mb'");
		jdbc.update("INSERT INTO cm_branch_table_bill_relation (tbr_id, rest_id, branch_rest_id, tab_id, bill_id, tab_bill_type, dinner_status)"
				+ " VALUES ('tbr-mb', 'R001', 1001, 'tab-a1', 'bill-mb-3', '0', '2')");
		BranchTableMyDao dao = (BranchTableMyDao) BeanUtil.getBean("branchTableMyDao");
		List<BranchTable> idle = dao.getByAreaIdAndTabIdNotAndDinnerStatus(1001, "area-hall", null, "1", 0, 1);
		assertEquals("tab-a2", idle.get(0).getTabId());
		assertEquals(1, idle.size());
		assertEquals(2, dao.getCountByAreaIdAndTabIdNotAndDinnerStatus(1001, "area-hall", null, "1"));
		List<BranchTable> using = dao.getByAreaIdAndTabIdNotAndDinnerStatus(1001, "area-hall", "tab-a2", "2", 0, 10);
		assertEquals("tab-a1", using.get(0).getTabId());
		assertEquals("2", using.get(0).getDinnerStatus());
		assertEquals(0, dao.getCountByAreaIdAndTabIdNotAndDinnerStatus(1001, "area-hall", "tab-a1", "2"));
	}

	@Test
	public void settledBillsPageAndDayStats() {
		List<DinerBill> page = dinnerBillMyDao.getAll("R001", "3", null, null, 0, 1, null, null, "2020-03-01", "2020-03-01", null);
		assertEquals(Arrays.asList("bill-mb-2"), page.stream().map(DinerBill::getBillId).collect(Collectors.toList()));
		assertEquals(2, dinnerBillMyDao.getAllCount("R001", "3", null, null, null, null, "2020-03-01", "2020-03-01", null));

		List<Map<String, Object>> days = dinnerBillMyDao.getStatByDay("2020-03-01", "2020-03-01", "R001", 1001);
		assertEquals(1, days.size());
		assertEquals("2020-03-01", days.get(0).get("day"));
		assertEquals(5, ((Number) days.get(0).get("popoleNum")).intValue());
		assertEquals(Double.valueOf(42.75), days.get(0).get("payableCost"));

		List<Map<String, Object>> payments = dinnerBillMyDao.getStatPaymentByDay("2020-03-01", "R001", 1001);
		assertEquals(2, payments.size());
		assertEquals("1", payments.get(0).get("payment_type"));
		assertEquals(Double.valueOf(40.5), payments.get(0).get("totalmoney"));
		assertEquals("2", payments.get(1).get("payment_type"));
		assertEquals(Double.valueOf(2.25), payments.get(1).get("totalmoney"));
	}

	@Test
	public void tableChangeStatusCountsRowsAndLastUpdate() {
		Map<String, Object> status = dinnerBillMyDao.getTableChangeStatus("R001", "1001", "cm_branch_table_area");
		assertEquals(Long.valueOf(2), status.get("c"));
		assertTrue(((String) status.get("updateTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void unsynchronisedTransactionsAreReadInIdOrder() {
		jdbc.update("DELETE FROM cm_transaction");
		jdbc.update("INSERT INTO cm_transaction (id, rest_id, status, nop, ntable, nid_key, nid_value, syn_version) VALUES"
				+ " (1, 'R001', '0', 'insert', 'cm_employee', 'emp_id', 'e1', 0), (2, 'R001', '1', 'update', 'cm_employee', 'emp_id', 'e1', 1),"
				+ " (3, 'R001', '0', 'delete', 'cm_employee', 'emp_id', 'e2', 0), (4, 'R001', '0', 'method', NULL, NULL, NULL, 0),"
				+ " (5, 'R001', '0', 'upload', NULL, NULL, NULL, 0), (6, 'R001', '0', 'update', 'cm_employee', 'emp_id', 'e3', 0)");
		assertEquals(3, dinnerBillMyDao.getUnSynTransactionSize());
		assertEquals(Arrays.asList(3, 6), ids(dinnerBillMyDao.getUnSynTransaction(1, 10)));
		assertEquals(Arrays.asList(1, 3), ids(dinnerBillMyDao.getUnSynExTransaction(2)));
		assertEquals(Arrays.asList(4, 5), ids(dinnerBillMyDao.getUnSynUploadAndMethodTransaction(10)));
	}

	private static List<Integer> ids(List<Transaction> transactions) {
		return transactions.stream().map(Transaction::getId).collect(Collectors.toList());
	}

	@Test
	public void employeesPageByRoleType() {
		EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
		Page<Employee> all = employeeService.findEmployees("R001", "", 1, 1);
		assertEquals("emp-cashier", all.getContent().get(0).getEmpId());
		assertEquals(1, all.getContent().size());
		assertEquals(3, all.getTotalElements());
		assertEquals(1, employeeService.findEmployees("R001", "1", 1, 10).getTotalElements());
	}

	@Test
	public void authorityModulesAreThoseOfTheUsersRole() {
		AuthorityModuleService service = (AuthorityModuleService) BeanUtil.getBean("authorityModuleService");
		assertEquals(31, service.getAuthorityModule("emp-cashier").size());
		assertEquals("perms[frontdesk_bill_billPrint:create]", service.getAuthorityModule("emp-cashier").get(0).getPermission());
		assertTrue(service.getAuthorityModule("emp-waiter").isEmpty());
	}

	@Test
	public void physicalInventoriesPageOfTheBranch() {
		jdbc.update("DELETE FROM cm_store_house WHERE sh_id = 'sh-mb'");
		jdbc.update("DELETE FROM cm_physical_inventory WHERE pi_id LIKE 'pi-mb-%'");
		jdbc.update("INSERT INTO cm_store_house (sh_id, rest_id, branch_rest_id, sh_name) VALUES ('sh-mb', 'R001', 1001, '主仓')");
		jdbc.update("INSERT INTO cm_physical_inventory (pi_id, rest_id, pi_no, sh_id, state, create_time) VALUES"
				+ " ('pi-mb-1', 'R001', 'P1', 'sh-mb', '1', '2020-03-01 10:00:00'), ('pi-mb-2', 'R001', 'P2', 'sh-mb', '0', '2020-03-02 10:00:00'),"
				+ " ('pi-mb-3', 'R001', 'P3', 'sh-mb', '1', '2020-03-03 10:00:00')");
		StorageService storageService = (StorageService) BeanUtil.getBean("storageService");
		Page<PhysicalInventory> page = storageService.findPhysicalInventorys(1001, "2020-03-01", "2020-03-02", "", null, 1, 1);
		assertEquals("pi-mb-2", page.getContent().get(0).getPiId());
		assertEquals("2020-03-02 10:00:00", page.getContent().get(0).getPiTime());
		assertEquals(1, page.getContent().size());
		assertEquals(2, page.getTotalElements());
	}
}
