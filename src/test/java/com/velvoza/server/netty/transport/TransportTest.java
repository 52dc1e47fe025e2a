/*
 * The shop server's TCP transport as the program joins it: a TransportServer on a free port of
 * 127.0.0.1, the cashier client's TransportClient connected to it, requests sent through the
 * client's RemoteService classes and their replies read from the callbacks, and a server broadcast
 * read from the client's BroadcastListener.
 */
package com.velvoza.server.netty.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

import com.velvoza.netty.client.BroadcastListener;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.TableRemoteService;
import com.velvoza.netty.service.UserRemoteService;
import com.velvoza.netty.service.common.SendMessageCallBack;
import com.velvoza.server.netty.cloud.CloudEnvelope;
import com.velvoza.server.netty.cloud.CloudMessageReceiveImplListener;
import com.zalroren.TestData;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;

public class TransportTest {

	private static int port;
	/**
	 * The one connected client shared by every test in this class.
	 */
	private static TransportClient client;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void startServerAndClient() throws Exception {
		TestData.load();
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		TransportServer server = new TransportServer(port);
		server.run();
		// Probes the port up to 100 times, 100 ms apart (about 10 seconds), and stops at the first
		// accepted connection, so the client does not connect before the server accepts.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		// the program connects per server ip on 8891 (TransportClient.initTransportClient); here the
		// client kept for 127.0.0.1 is one connected to the free port
		client = new TransportClient(UUID.randomUUID().toString(), "127.0.0.1", port);
		client.run();
		// The private static clients map is filled through reflection, and serverIp is set to the
		// same address so it and the map entry agree.
		Field clients = TransportClient.class.getDeclaredField("clients");
		clients.setAccessible(true);
		((Map<String, TransportClient>) clients.get(null)).put("127.0.0.1", client);
		TransportClient.serverIp = "127.0.0.1";
	}

	/** [true, data, envelope] on success, [false, null, envelope] on an error reply. */
	private static Object[] call(Consumer<SendMessageCallBack> request) throws Exception {
		// Turns the callback into a blocking result. onSuccess puts data in slot 1, or list when
		// data is null; onError leaves slot 1 null. onSendError fails the future, so get throws
		// ExecutionException wrapping the AssertionError, and no reply within 20 seconds raises
		// TimeoutException.
		CompletableFuture<Object[]> reply = new CompletableFuture<>();
		request.accept(new SendMessageCallBack() {
			public void onSuccess(Object ctx, Object envelope, List<?> list, Object data) {
				reply.complete(new Object[] { true, data != null ? data : list, envelope });
			}
			public void onError(Object ctx, Object envelope) {
				reply.complete(new Object[] { false, null, envelope });
			}
			public void onSendError(Object ctx, Object envelope) {
				reply.completeExceptionally(new AssertionError("not sent"));
			}
			public void onSendSuccess(Object msg, Object sign) {
			}
		});
		return reply.get(20, TimeUnit.SECONDS);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cashierLogsInAfterTheHandshakeAndWrongPasswordIsRefused() throws Exception {
		// "connected" answered by sign 101 registers the terminal before any request
		for (int i = 0; i < 100 && !WorkingGround.sessionMap.containsKey(client.getTerminalId()); i++) {
			Thread.sleep(100);
		}
		assertNotNull(WorkingGround.sessionMap.get(client.getTerminalId()));
		Object[] ok = call(cb -> UserRemoteService.login("cashier", "123456", cb));
		assertEquals(true, ok[0]);
		Map<String, String> data = (Map<String, String>) ok[1];
		assertEquals("1", data.get("isLogin"));
		assertEquals("1001", data.get("branchRestId"));
		assertEquals("emp-cashier", data.get("loginEmpId"));

		Object[] refused = call(cb -> UserRemoteService.login("cashier", "wrong", cb));
		assertEquals(false, refused[0]);
		// A wrong password arrives through onError. Its envelope content is parsed as a
		// ServiceResultDone to check the CHECK_ERROR code and the message text.
		ServiceResultDone result = JsonMapper.nonEmptyMapper().fromJson(((Envelope) refused[2]).getContent(), ServiceResultDone.class);
		assertEquals(StatusCodeEnum.CHECK_ERROR.getCode(), result.getStatusCode());
		assertEquals("用户名密码错误!", result.getMessage());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tablesAreListedByArea() throws Exception {
		DataCacheManage.branchRestId = 1001; // as the login's callback sets it
		// Asks for page 1 of size 20 in area-hall, with no excluded table and no dinner status.
		// The TreeSet compares the ids without regard to their order.
		Object[] reply = call(cb -> TableRemoteService.findByAreaIdAndTabIdNotAndDinnerStatus("area-hall", null, null, 1, 20, cb));
		assertEquals(true, reply[0]);
		TreeSet<Object> tabIds = new TreeSet<>();
		for (Map<String, Object> t : (List<Map<String, Object>>) ((Map<String, Object>) reply[1]).get("content")) {
			tabIds.add(t.get("tabId"));
		}
		assertEquals(new TreeSet<Object>(Arrays.asList("tab-a1", "tab-a2", "tab-a3")), tabIds);
	}

	@Test
	public void aReplyWithoutRowsLoadsAsNoRows() throws Exception {
		// the test data has no avoided foods: the reply leaves the empty list out, and the data-loading
		// chain after the login converts what it gets
		Object[] reply = call(cb -> DishRemoteService.findDishAvoidfood(cb));
		assertEquals(true, reply[0]);
		assertTrue(MapUtil.toClassList((List<?>) reply[1], DishesAvoidfood.class).isEmpty());
	}

	@Test
	public void aTerminalIsAnsweredBeforeItAnnouncesItself() throws Exception {
		// A bare socket with no TransportClient behind it must first read the line "connected".
		// The 20 second read timeout makes a missing line fail the test instead of blocking.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.setSoTimeout(20000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			assertEquals("connected", in.readLine());
			// Each message is one JSON envelope on a line ended by CR LF. This one carries sign
			// 301, method login and record id rec-1, which the reply must echo so it can be paired
			// with its request.
			Envelope request = new Envelope(301, "raw-terminal");
			request.setMethod("login");
			request.setRecordId("rec-1");
			request.setContent("{\"username\":\"cashier\",\"password\":\"123456\"}");
			OutputStream out = socket.getOutputStream();
			out.write((request.toJsonString() + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			Envelope reply = JsonMapper.nonEmptyMapper().fromJson(in.readLine(), Envelope.class);
			assertNotNull(reply);
			assertEquals("rec-1", reply.getRecordId());
			assertTrue(reply.getContent().contains("\"isLogin\":\"1\""));
		}
	}

	@Test
	public void anElectronicInvoiceBroadcastReachesTheClientsListener() throws Exception {
		for (int i = 0; i < 100 && !WorkingGround.sessionMap.containsKey(client.getTerminalId()); i++) {
			Thread.sleep(100);
		}
		CompletableFuture<Object[]> invoice = new CompletableFuture<>();
		// A dynamic proxy implements BroadcastListener. Only electronicInvoiceChanged completes
		// the future with its arguments; every other listener method returns null.
		client.setBroadcastListener((BroadcastListener) Proxy.newProxyInstance(BroadcastListener.class.getClassLoader(), new Class<?>[] { BroadcastListener.class },
				(listener, method, args) -> {
					if ("electronicInvoiceChanged".equals(method.getName())) {
						invoice.complete(args);
					}
					return null;
				}));
		// the cloud's invoice notice (sign 701), which the shop server broadcasts to its terminals as sign 800
		CloudEnvelope notice = new CloudEnvelope(701, "R001", 1001, "SERIAL-TEST");
		notice.setContent("{\"billId\":\"bill-1\",\"money\":\"56.00\"}");
		new CloudMessageReceiveImplListener().onElectronicInvoiceReceive(notice);
		// The expected arguments are sign 800, null, then the billId and money from the notice's
		// JSON content.
		assertEquals(Arrays.asList(800, null, "bill-1", "56.00"), Arrays.asList(invoice.get(10, TimeUnit.SECONDS)));
	}
}
