/*
 * The bill at the table as the server's handlers drive DinerBillService: opening a table, adding,
 * sending and returning dishes, the bill's totals, and moving and merging tables.
 */
package com.zalroren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zalroren.TestData;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.cache.EntityEhcache;
import com.zalroren.service.pojo.BingtaiResponsePO;
import com.zalroren.service.pojo.TuicaiResponsePO;
import com.zalroren.service.pojo.XiadanResponsePO;

/**
 * Bills, dishes, payments and table-bill links are cleared only once, in loadData, so bills from
 * earlier tests stay open; each test therefore opens its own table number (A1, A2, A3, V1, B2) so
 * that it is not refused as already open.
 */
public class DinerBillServiceTest {
	private static final String OK = StatusCodeEnum.SUCCESS.getCode();
	private static DinerBillService service;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void loadData() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		// Clears every bill-side table so that bill counts and table-bill links start empty for
		// the whole class.
		for (String table : new String[] { "cm_diner_bill", "cm_diner_bill_dishes", "cm_diner_bill_payment", "cm_branch_table_bill_relation" }) {
			jdbc.update("DELETE FROM " + table);
		}
		// Adds two tables, tab-b1 and tab-b2, in area-hall as targets for the move and merge test.
		jdbc.update("INSERT INTO cm_branch_table (tab_id, rest_id, branch_rest_id, area_id, tab_no, tab_name, seat, show_seq, is_enable) VALUES"
				+ " ('tab-b1', 'R001', 1001, 'area-hall', 'B1', 'B1', 4, 5, '1'), ('tab-b2', 'R001', 1001, 'area-hall', 'B2', 'B2', 4, 6, '1')");
		// Cleared after the inserts so the service reads the new tables from the database instead
		// of a cached copy.
		EntityEhcache.clear();
		service = (DinerBillService) BeanUtil.getBean("dinerBillService");
	}

	@Before
	public void resetSettings() {
		// Estimates, cash settings and category discounts are emptied before every test, because
		// the estimate and totals tests insert rows into them.
		for (String table : new String[] { "cm_dishes_estimate", "cm_cash_setting", "cm_cash_dishes_type_discount" }) {
			jdbc.update("DELETE FROM " + table);
		}
		// Puts area-room back on sale with no service charge, undoing the update the totals test
		// makes.
		jdbc.update("UPDATE cm_branch_table_area SET is_on_sale = '1', sevice_charge_type = NULL, sevice_charge_num = NULL WHERE area_id = 'area-room'");
		// Clearing the cache after the reset makes the service see the reset rows instead of
		// values cached by an earlier test.
		EntityEhcache.clear();
	}

	@Test
	public void openingATableThatIsOpenIsRefused() {
		// For a normal bill, kaitaiSave returns the table-bill link as its data; the bill itself
		// is then loaded by id.
		ServiceResultDone result = kaitai(BillTypeEnum.NORMAL_BILL.getCode(), "A1", 3);
		assertEquals(OK, result.getStatusCode());
		TableBillRelation relation = (TableBillRelation) result.getData();
		assertEquals("tab-a1", relation.getTabId());
		assertEquals(TabBillTypeEnum.ORDER.getCode(), relation.getTabBillType());
		DinerBill bill = service.findOne(relation.getBillId());
		assertEquals(BillStatusEnum.NOT_PLACE_ORDER.getCode(), bill.getBillStatus());
		assertEquals("A1", bill.getTabNo());
		assertEquals(Integer.valueOf(3), bill.getPeopleNum());
		assertEquals(12, bill.getBillNo().length());

		// A second kaitaiSave on A1 while its bill is open is refused with CHECK_ERROR.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), kaitai(BillTypeEnum.NORMAL_BILL.getCode(), "A1", 2).getStatusCode());
		// an open bill keeps its table
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.saveQingtaiDinerBill("tab-a1").getStatusCode());
	}

	@Test
	public void addingAndSendingDishesMarksThemSentAndReturnsTheTicket() {
		// An estimate of 3 portions: adding 2 leaves 1, so a second add of 2 must be refused.
		jdbc.update("INSERT INTO cm_dishes_estimate (de_id, rest_id, branch_rest_id, dishes_id, num, delete_flag) VALUES ('de-gbjd', 'R001', 1001, 'dish-gbjd', 3, '0')");
		DinerBill bill = openTable("A2");
		ServiceResultDone added = jiacai(bill, line("dish-gbjd", "da-gbjd", "cat-hot", "28", 2));
		assertEquals(OK, added.getStatusCode());
		assertEquals(Integer.valueOf(1), estimate("dish-gbjd"));
		// only one portion is left
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), jiacai(bill, line("dish-gbjd", "da-gbjd", "cat-hot", "28", 2)).getStatusCode());

		ServiceResultDone sent = service.xiadan(service.findOne(bill.getBillId()), "emp-cashier");
		assertEquals(OK, sent.getStatusCode());
		// The ticket comes back as print data, separate from the result's data.
		XiadanResponsePO ticket = (XiadanResponsePO) sent.getPrintData();
		assertEquals("area-hall", ticket.getAreaId());
		// The first send of a bill is not flagged as added dishes.
		assertFalse(ticket.getIsAddDishes());
		List<DinerBillDishe> ticketDishes = ticket.getDinerBill().getDinerBillDishes();
		assertEquals(1, ticketDishes.size());
		assertEquals(DishesStatusEnum.UNSERVE.getCode(), ticketDishes.get(0).getDishesStatus());
		assertNotNull(ticketDishes.get(0).getHuacaiCode());
		assertEquals(BillStatusEnum.PLACE_ORDER.getCode(), service.findOne(bill.getBillId()).getBillStatus());

		// Adding after a send moves the bill from PLACE_ORDER to SOME_PLACE_ORDER.
		jiacai(bill, line("dish-beer", "da-beer", "cat-drink", "8", 1));
		assertEquals(BillStatusEnum.SOME_PLACE_ORDER.getCode(), service.findOne(bill.getBillId()).getBillStatus());
		// This second send carries only the beer added since the first, and is flagged as added
		// dishes.
		ticket = (XiadanResponsePO) service.xiadan(service.findOne(bill.getBillId()), "emp-cashier").getPrintData();
		assertTrue(ticket.getIsAddDishes());
		assertEquals(1, ticket.getDinerBill().getDinerBillDishes().size());
		assertEquals("dish-beer", ticket.getDinerBill().getDinerBillDishes().get(0).getDishesId());
		// With every line already sent, a further xiadan is refused.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.xiadan(service.findOne(bill.getBillId()), "emp-cashier").getStatusCode());
	}

	@Test
	public void returningMoreThanOrderedIsRefusedAndAPartReturnSplitsTheLine() {
		jdbc.update("INSERT INTO cm_dishes_estimate (de_id, rest_id, branch_rest_id, dishes_id, num, delete_flag) VALUES ('de-yxrs', 'R001', 1001, 'dish-yxrs', 10, '0')");
		// Unlike a normal bill, a WAIMAI_BILL with an empty table number and no people count
		// returns the DinerBill itself as its data.
		DinerBill bill = (DinerBill) kaitai(BillTypeEnum.WAIMAI_BILL.getCode(), "", null).getData();
		DinerBillDishe dish = (DinerBillDishe) jiacai(bill, line("dish-yxrs", "da-yxrs", "cat-hot", "22", 3)).getList().get(0);
		service.xiadan(service.findOne(bill.getBillId()), "emp-cashier");
		// The estimate of 10 is down to 7 by the time the 3 portions are sent.
		assertEquals(Integer.valueOf(7), estimate("dish-yxrs"));
		// a sent dish is returned, not deleted
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.deleteBillDish(bill.getBillId(), dish.getBdId(), "emp-cashier").getStatusCode());
		// Returning 4 of the 3 portions ordered is refused.
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), service.tuicai(bill.getBillId(), dish.getBdId(), "emp-cashier", null, "4", TrueFalseEnum.FALSE.getCode()).getStatusCode());

		// Returning 1 of 3 splits the line: the list holds 2 lines, the estimate goes back up from
		// 7 to 8, and the payable is the 2 remaining at 22, 44.00.
		ServiceResultDone result = service.tuicai(bill.getBillId(), dish.getBdId(), "emp-cashier", null, "1", TrueFalseEnum.FALSE.getCode());
		assertEquals(OK, result.getStatusCode());
		DinerBillDishe returned = ((TuicaiResponsePO) result.getPrintData()).getDinerBillDishe();
		assertEquals(DishesStatusEnum.UNSERVE_CANCEL.getCode(), returned.getDishesStatus());
		assertEquals(Float.valueOf(1), returned.getUnitNum());
		assertEquals(Integer.valueOf(8), estimate("dish-yxrs"));
		DinerBill after = (DinerBill) result.getData();
		assertEquals(new BigDecimal("44.00"), after.getPayableCost());
		assertEquals(2, result.getList().size());
	}

	@Test
	public void totalsFollowDiscountsServiceChargeAndRounding() {
		DinerBill bill = openTable("V1");
		jiacai(bill, line("dish-gbjd", "da-gbjd", "cat-hot", "28", 2));
		// A set at 50 with one beer nested in it as a set item; the nested beer adds nothing to
		// the totals below.
		DinerBillDishe set = line("set-a", "da-set-a", "cat-hot", "50", 1);
		set.setDishSetDiv(DishAndSetDivEnum.SET.getCode());
		List<DinerBillDishe> items = new ArrayList<DinerBillDishe>();
		items.add(line("dish-beer", "da-beer", "cat-drink", "8", 1));
		items.get(0).setDishSetDiv(DishAndSetDivEnum.SET_DISHES.getCode());
		set.setDishesSetDishesList(items);
		jiacai(bill, set);
		DinerBillDishe given = (DinerBillDishe) jiacai(bill, line("dish-yxrs", "da-yxrs", "cat-hot", "22", 1)).getList().get(0);
		// zengcai makes the 22 line a gift, so it counts in disheGiveCost and not in the payable.
		service.zengcai(bill.getBillId(), given, "emp-cashier", null);
		DinerBillDishe beer = (DinerBillDishe) jiacai(bill, line("dish-beer", "da-beer", "cat-drink", "8", 3)).getList().get(0);
		service.xiadan(service.findOne(bill.getBillId()), "emp-cashier");
		// One of 3 beers is returned after sending, leaving 2 × 8 = 16 on the bill.
		service.tuicai(bill.getBillId(), beer.getBdId(), "emp-cashier", null, "1", TrueFalseEnum.TRUE.getCode());

		// whole-bill discount of 80%, no service charge: 56 + 50 + 16 at 80% = 97.60, the gift 22 free
		bill = service.findOne(bill.getBillId());
		bill.setIsCustomDiscount(TrueFalseEnum.TRUE.getCode());
		bill.setDiscount(80);
		// Each row is moling_mode, is_round and the expected payable for the 97.60 bill.
		String[][] rounding = { { "0", "0", "97.60" }, { "1", "0", "97.00" }, { "1", "1", "98.00" }, { "2", "0", "90.00" },
				{ "2", "1", "100.00" }, { "3", "0", "0.00" }, { "3", "1", "100.00" } };
		for (String[] mode : rounding) {
			jdbc.update("DELETE FROM cm_cash_setting");
			jdbc.update("INSERT INTO cm_cash_setting (cs_id, rest_id, moling_mode, is_round) VALUES ('cs-1', 'R001', ?, ?)", mode[0], mode[1]);
			// calculatorDinerBill writes the totals into the bill passed in, which the asserts
			// read back.
			service.calculatorDinerBill(bill, false);
			assertEquals(mode[0] + "/" + mode[1], new BigDecimal(mode[2]), bill.getPayableCost());
			// The moling cost is what the mode takes off 97.60; for row 2/0 that is 97.60 − 90.00
			// = 7.60, and for row 3/0 the whole 97.60.
			assertEquals(new BigDecimal("97.60").subtract(bill.getPayableCost()), bill.getMolingModeCost());
		}
		// oriCost 144.00 is 56 + 50 + 22 + 16, gift included; saveCost 46.40 is 144.00 − 97.60,
		// that is the 22 gift plus 24.40 discount.
		assertEquals(new BigDecimal("144.00"), bill.getOriCost());
		assertEquals(new BigDecimal("22.00"), bill.getDisheGiveCost());
		assertEquals(new BigDecimal("46.40"), bill.getSaveCost());
		assertEquals(new BigDecimal("144.00"), bill.getConsumeCost());

		// hot dishes at 90% under a discount scheme, drinks at full price, 10% service charge
		jdbc.update("DELETE FROM cm_cash_setting");
		// Scheme ccd-1 gives category cat-hot a discount of 90, leaving cat-drink at full price.
		jdbc.update("INSERT INTO cm_cash_dishes_type_discount (cdtd_id, rest_id, ccd_id, category_id, discount) VALUES ('cdtd-1', 'R001', 'ccd-1', 'cat-hot', 90)");
		jdbc.update("UPDATE cm_branch_table_area SET sevice_charge_type = '1', sevice_charge_num = 10 WHERE area_id = 'area-room'");
		EntityEhcache.clear();
		// The custom discount is switched off so that the bill's scheme, ccd-1, decides the
		// discount instead.
		bill.setIsCustomDiscount(TrueFalseEnum.FALSE.getCode());
		bill.setCcdId("ccd-1");
		List<DinerBillDishe> dishes = service.calculatorDinerBill(bill, false);
		// 56 × 0.9 + 50 × 0.9 + 16 = 111.40; the charge of 10 on area-room gives 11.14,
		// consumeCost 144.00 + 11.14 = 155.14, and payable 111.40 + 11.14 = 122.54.
		assertEquals(new BigDecimal("11.14"), bill.getServiceChargeMoney());
		assertEquals(new BigDecimal("155.14"), bill.getConsumeCost());
		assertEquals(new BigDecimal("122.54"), bill.getPayableCost());
		assertEquals("热菜90%", bill.getDishesTypeDiscountDesc());
		// Five top-level lines: the 28 dish, the set, the gift, and the beer split into kept and
		// returned; the set's nested beer is not counted.
		assertEquals(5, dishes.size());
		for (DinerBillDishe d : dishes) {
			assertEquals(DishAndSetDivEnum.SET.getCode().equals(d.getDishSetDiv()) ? 1 : 0, d.getDishesSetDishesList().size());
		}
	}

	@Test
	public void movingABillFreesItsTableAndMergingJoinsTheDishes() {
		DinerBill first = openTable("A3");
		jiacai(first, line("dish-gbjd", "da-gbjd", "cat-hot", "28", 1));
		// saveZhuantai moves the bill from tab-a3 to tab-b1: the old link is removed and both the
		// link and the bill point at tab-b1.
		ServiceResultDone moved = service.saveZhuantai("R001", first.getBillId(), "tab-b1", "emp-cashier");
		assertEquals(OK, moved.getStatusCode());
		assertNull(relation("tab-a3"));
		assertEquals(first.getBillId(), relation("tab-b1").getBillId());
		assertEquals("tab-b1", service.findOne(first.getBillId()).getTabId());

		DinerBill second = openTable("B2");
		jiacai(second, line("dish-beer", "da-beer", "cat-drink", "8", 2));
		// saveBingtai merges the bill on tab-b1 into the bill open on tab-b2; the first bill is
		// marked BING_TAI and its table link removed.
		ServiceResultDone merged = service.saveBingtai("R001", first.getBillId(), "tab-b2", "emp-cashier");
		assertEquals(OK, merged.getStatusCode());
		assertEquals("B1", ((BingtaiResponsePO) merged.getPrintData()).getOldTabName());
		assertNull(relation("tab-b1"));
		assertEquals(BillStatusEnum.BING_TAI.getCode(), service.findOne(first.getBillId()).getBillStatus());
		DinerBill joined = service.findOne(second.getBillId());
		// The merged bill holds both lines, 28 + 2 × 8 = 44.00.
		assertEquals(2, service.calculatorDinerBill(joined, false).size());
		assertEquals(new BigDecimal("44.00"), joined.getPayableCost());
	}

	/**
	 * The parameters go in as JSON in the envelope's content, with the eat-place type fixed to
	 * TANGSHI.
	 */
	private static ServiceResultDone kaitai(String billType, String tabNo, Integer peopleNum) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billType", billType);
		params.put("tabNo", tabNo);
		params.put("peopleNum", peopleNum);
		params.put("eatPlaceType", EatPlaceTypeEnum.TANGSHI.getCode());
		return service.kaitaiSave(envelope(JsonMapper.nonEmptyMapper().toJson(params)));
	}

	private static DinerBill openTable(String tabNo) {
		// Only valid for NORMAL_BILL, whose result data is a TableBillRelation.
		return service.findOne(((TableBillRelation) kaitai(BillTypeEnum.NORMAL_BILL.getCode(), tabNo, 2).getData()).getBillId());
	}

	/**
	 * The content bill carries only the id and one dish line; the service works from the bill id.
	 */
	private static ServiceResultDone jiacai(DinerBill bill, DinerBillDishe dishe) {
		DinerBill content = new DinerBill();
		content.setBillId(bill.getBillId());
		List<DinerBillDishe> dishes = new ArrayList<DinerBillDishe>();
		dishes.add(dishe);
		content.setDinerBillDishes(dishes);
		return service.jiacai(envelope(JsonMapper.nonEmptyMapper().toJson(content)));
	}

	/**
	 * Unit price and real unit price are set equal, and the line starts unsent (UNXIADAN) as a
	 * plain DISH; callers change the div for sets and set items.
	 */
	private static DinerBillDishe line(String dishesId, String daId, String categoryId, String price, float num) {
		DinerBillDishe d = new DinerBillDishe();
		d.setDishesId(dishesId);
		d.setDishAssistId(daId);
		d.setDishesName(dishesId);
		d.setDishSetDiv(DishAndSetDivEnum.DISH.getCode());
		d.setCategoryId(categoryId);
		d.setUnitType("0");
		d.setUnitPrice(new BigDecimal(price));
		d.setRealUnitPrice(new BigDecimal(price));
		d.setUnitNum(num);
		d.setIsOnsale(TrueFalseEnum.TRUE.getCode());
		d.setDishesStatus(DishesStatusEnum.UNXIADAN.getCode());
		return d;
	}

	/**
	 * The restaurant, branch and employee match the rows the tests insert (R001, 1001) and the
	 * employee passed to the service calls.
	 */
	private static Envelope envelope(String content) {
		Envelope envelope = new Envelope();
		envelope.setRestId("R001");
		envelope.setBranchRestId(1001);
		envelope.setLoginEmpId("emp-cashier");
		envelope.setContent(content);
		return envelope;
	}

	private static Integer estimate(String dishesId) {
		// queryForObject throws when no estimate row exists for the dish, so it is called only for
		// dishes a test has given an estimate.
		return jdbc.queryForObject("SELECT num FROM cm_dishes_estimate WHERE dishes_id = ?", Integer.class, dishesId);
	}

	private static TableBillRelation relation(String tabId) {
		List<TableBillRelation> relations = ((TableBillRelationService) BeanUtil.getBean("tableBillRelationService")).findByTabId(tabId);
		// Returns the first link for the table, or null when the table has no open bill.
		return relations.isEmpty() ? null : relations.get(0);
	}
}
