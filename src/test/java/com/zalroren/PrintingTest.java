/*
 * Printing to a network printer as the program joins it: PrinterService on the test data's printers,
 * pointed at a listener on a free port of this machine that keeps the bytes of each connection;
 * and a driver printer's page, drawn into an image.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.pos.print.api.content.Doucument;
import com.pos.print.api.exception.PrinterConnectException;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import com.velvoza.canyin.sharelogic.printer.PrintEhcache;
import com.velvoza.canyin.sharelogic.printer.PrinterFactory;
import com.velvoza.canyin.sharelogic.printer.impl.CreditReceiptPrinter;
import com.velvoza.canyin.sharelogic.service.printer.JobExceptionPrinterService;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.Printer;
import com.zalroren.entity.dao.DinerBillDao;
import com.zalroren.entity.dao.DinerBillDisheDao;
import com.zalroren.entity.dao.PrinterDao;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.PrinterService;

public class PrintingTest {

	/**
	 * Filled by the listener thread with the bytes of each closed connection, one entry per print
	 * job, and emptied before each test.
	 */
	private static final BlockingQueue<byte[]> jobs = new LinkedBlockingQueue<byte[]>();
	private static int port;
	private static JdbcTemplate jdbc;
	private static PrinterService printerService;

	@BeforeClass
	public static void start() throws Exception {
		TestData.load();
		jdbc = new JdbcTemplate((DataSource) BeanUtil.getBean("dataSource"));
		printerService = (PrinterService) BeanUtil.getBean("printerService");
		// Listens on a free port. Each accepted connection is read until the printing side closes
		// it, so a job enters the queue only once fully sent.
		final ServerSocket server = new ServerSocket(0);
		port = server.getLocalPort();
		Thread listener = new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
					ByteArrayOutputStream job = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at end of stream, which ends the loop; the > 0 test also
					// stops on a read of 0.
					for (int n; (n = in.read(buffer)) > 0; ) {
						job.write(buffer, 0, n);
					}
					jobs.add(job.toByteArray());
				} catch (Exception e) {
					return;
				}
			}
		});
		listener.setDaemon(true);
		listener.start();
		// Payments and dishes are removed before the bill, then all three are written again, so
		// every run prints the same bill.
		jdbc.update("DELETE FROM cm_diner_bill_payment WHERE bill_id = 'bill-pr'");
		jdbc.update("DELETE FROM cm_diner_bill_dishes WHERE bill_id = 'bill-pr'");
		jdbc.update("DELETE FROM cm_diner_bill WHERE bill_id = 'bill-pr'");
		// The bill's figures tie together: 50.00 original less 5.00 saving is 45.00 payable. The
		// 50.00 cash payment leaves 5.00 change, which the receipt test expects on the slip.
		jdbc.update("INSERT INTO cm_diner_bill (bill_id, rest_id, branch_rest_id, bill_no, bill_type, bill_status, bill_from, tab_no, people_num,"
				+ " bill_employee_name, order_employee_name, cashier_name, bill_time, order_time, pay_time, ori_cost, save_cost, payable_cost, real_cost, odd_change)"
				+ " VALUES ('bill-pr', 'R001', 1001, 'B20240001', '1', '3', '1', 'A1', 4, '收银员', '收银员', '收银员', NOW(), NOW(), NOW(), 50.00, 5.00, 45.00, 45.00, 5.00)");
		// The two lines, 28.00 and 22.00, add up to the bill's 50.00.
		jdbc.update("INSERT INTO cm_diner_bill_dishes (bd_id, rest_id, branch_rest_id, bill_id, dishes_id, dish_assist_id, dishes_name, category_id, dish_set_div,"
				+ " dishes_status, unit_name, unit_num, unit_price, real_unit_price, ori_unit_price, ori_cost, real_cost, discount, create_time) VALUES"
				+ " ('bd-pr-1', 'R001', 1001, 'bill-pr', 'dish-gbjd', 'da-gbjd', '宫保鸡丁', 'cat-hot', '1', '1', '份', 1, 28.00, 28.00, 28.00, 28.00, 28.00, 100, NOW()),"
				+ " ('bd-pr-2', 'R001', 1001, 'bill-pr', 'dish-yxrs', 'da-yxrs', '鱼香肉丝', 'cat-hot', '1', '1', '份', 1, 22.00, 22.00, 22.00, 22.00, 22.00, 100, NOW())");
		jdbc.update("INSERT INTO cm_diner_bill_payment (dbp_id, bill_id, rest_id, payment_type_id, money) VALUES ('dbp-pr', 'bill-pr', 'R001', 'cpt-cash', 50.00)");
	}

	@Before
	public void pointPrintersAtListener() {
		// Points both printers back at the listener before each test, since the
		// unreachable-printer test moves printer-front to a closed port.
		jobs.clear();
		jdbc.update("UPDATE cm_branch_printer SET net_print_ip = ? WHERE printer_id IN ('printer-front', 'printer-kitchen')", "127.0.0.1:" + port);
	}

	private static String nextJob() throws InterruptedException {
		// Waits up to 10 seconds for one job and decodes its bytes as GBK before the text checks.
		byte[] job = jobs.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing reached the printer", job);
		return new String(job, Charset.forName("GBK"));
	}

	private static DinerBill bill() {
		// Loads the bill, then attaches its lines of dish_set_div "1" or "2", oldest create_time
		// first.
		DinerBill bill = ((DinerBillDao) BeanUtil.getBean("dinerBillDao")).findOne("bill-pr");
		bill.setDinerBillDishes(((DinerBillDisheDao) BeanUtil.getBean("dinerBillDisheDao"))
				.findByBillIdAndDishSetDivInOrderByCreateTimeAsc("bill-pr", new String[] { "1", "2" }));
		return bill;
	}

	@Test
	public void testPageReachesThePrinter() throws Exception {
		printerService.printTest("测试分店", "printer-front");
		String text = nextJob();
		assertTrue(text, text.contains("网络打印机测试页") && text.contains("测试分店"));
	}

	@Test
	public void kitchenTicketListsTheBillsDishes() throws Exception {
		// The A1 ticket must show the bill number, both dishes, the count and the printer name.
		// The queue must then be empty, so no second job had arrived by that point.
		printerService.printXiadan(1001, "area-hall", "A1", bill(), false, "收银员");
		String text = nextJob();
		for (String part : new String[] { "A1", "账单编号：B20240001", "宫保鸡丁", "鱼香肉丝", "1份", "后厨打印机" }) {
			assertTrue(part + " missing in:\n" + text, text.contains(part));
		}
		assertTrue(jobs.isEmpty());
	}

	@Test
	public void receiptTotalsAreTheBills() throws Exception {
		// The expected totals come straight from the inserted rows: 50.00, -5.00, 45.00, cash
		// 50.00 and change 5.00.
		printerService.printPay(1001, "测试分店", "printer-front", "area-hall", "A1", bill(), "2", "收银员", null, null, null);
		String text = nextJob();
		for (String part : new String[] { "账单编号：B20240001", "宫保鸡丁", "鱼香肉丝", "消费总额：50.00", "折扣优惠：-5.00", "应付：45.00",
				"实收：45.00", "现金:50.00", "找零：5.00" }) {
			assertTrue(part + " missing in:\n" + text, text.contains(part));
		}
	}

	@Test
	public void elemeDeliverySlipShowsAMobileWithoutComma() throws Exception {
		// The loaded bill is changed in memory only, to the WAIMAI_BILL type and the ELEME_WM
		// source, and its mobile must print exactly as written.
		DinerBill bill = bill();
		bill.setBillType(BillTypeEnum.WAIMAI_BILL.getCode());
		bill.setBillFrom(BillFromEnum.ELEME_WM.getCode());
		bill.setMobile("13800138000");
		printerService.printSend(1001, "测试分店", "printer-front", bill);
		String text = nextJob();
		assertTrue(text, text.contains("手机号：13800138000"));
	}

	/**
	 * A driver printer (mode 1) takes its paper and margins from the Printer, then hands the page
	 * to the print system; here there is none, so the page is drawn as a print job would draw it.
	 */
	@Test
	public void creditReceiptWithoutHolderAndPayeeIsDrawnToTheLastRow() throws Exception {
		CreditReceiptVo vo = new CreditReceiptVo();
		vo.setBillNo("B20240001");
		vo.setCreditMoney("45.00");
		vo.setPayment("现金");
		vo.setReceiptTime("2024-01-01 12:00:00");
		// The vo sets bill number, money, payment and time, and leaves holder and payee unset.
		// PrinterFactory builds the printer from it.
		CreditReceiptPrinter printer = PrinterFactory.getCreditReceiptPrinter(vo);
		Printer front = ((PrinterDao) BeanUtil.getBean("printerDao")).findOne("printer-front");
		// The sysName is set to a name that matches no print service, so print mode 1 cannot hand
		// the page on.
		front.setSysName("no-such-printer");
		try {
			printer.print(front, 1, null);
			fail("printed without a print system");
		} catch (com.pos.print.api.exception.PrinterException e) {
			// no print service of that name on this machine
		}
		// The page is drawn onto a white 240 by 200 image, with a default PageFormat and page
		// index 0.
		BufferedImage page = new BufferedImage(240, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 240, 200);
		assertEquals(Printable.PAGE_EXISTS, printer.print(g, new PageFormat(), 0));
		// lowest ends as the last row holding any non-white pixel, that is, the bottom of whatever
		// was drawn.
		int lowest = 0;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 240; x++)
				if ((page.getRGB(x, y) & 0xffffff) != 0xffffff)
					lowest = y;
		// rows 14 apart from 42: the payee's at 98, the time's at 112
		assertTrue("the slip ends at y=" + lowest, lowest > 98);
	}

	/**
	 * The 30 second limit fails the test if a connection attempt hangs instead of being refused.
	 */
	@SuppressWarnings("unchecked")
	@Test(timeout = 30000)
	public void unreachablePrinterEndsInTheConnectErrorHandling() throws Exception {
		// Binding and then closing a ServerSocket leaves a port with no listener, so connecting to
		// it is refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		jdbc.update("UPDATE cm_branch_printer SET net_print_ip = ? WHERE printer_id = 'printer-front'", "127.0.0.1:" + closed);
		try {
			printerService.printTest("测试分店", "printer-front");
			fail("printed to a closed port");
		} catch (PrinterConnectException e) {
			// the caller (PrinterLocalService) reports this as a failed print
		}
		// A cached job whose printer cannot be reached stays cached for the next run.
		Map<String, Object> job = new HashMap<String, Object>();
		// The cached job is a map of the printer and an empty Doucument, held in a list under
		// printCacheKey in printCache. After jobExceptionCache the same list must still be there
		// with its one job, and the listener must have received nothing.
		job.put("printer", ((PrinterDao) BeanUtil.getBean("printerDao")).findOne("printer-front"));
		job.put("document", new Doucument());
		List<Map<String, Object>> cached = new CopyOnWriteArrayList<Map<String, Object>>();
		cached.add(job);
		PrintEhcache.getInstance().put("printCache", "printCacheKey", cached);
		((JobExceptionPrinterService) BeanUtil.getBean("jobExceptionPrinterService")).jobExceptionCache();
		assertEquals(cached, PrintEhcache.getInstance().get("printCache", "printCacheKey"));
		assertEquals(1, cached.size());
		assertTrue(jobs.isEmpty());
	}
}
