/*
 * Stand-in for the vendor's cloud, which can't be had here, for running and testing the program
 * without it. On 127.0.0.1 it answers, over HTTP (port 8889 unless given), the services under
 * /cloud-openservice and /crm-api (member cards, reservations, stock, queue numbers, self orders
 * and pre-orders with the self-order settings, platform takeout), /cloud-syndata (binding, master data, sync upload), /cloud-wx and /cloud-takeout,
 * /takeout-mt, /takeout-eleme; and it stands in for the push socket (port 8890 unless given) of
 * the shop's cloud TransportClient: CRLF-ended JSON lines, "connected" first, then it takes the
 * shop's sign-101 announcement, sign-100 heartbeats and acknowledgements of pushed envelopes.
 * Everything it answers is computed from its in-memory state and the request. The cloud's own
 * settings (card classes, payment types, recharge and points rules, voucher kinds, suppliers,
 * customers, delivery types, queue table types) start as set below. Its licence side always
 * refuses: binding, bind codes, bind status, registration and software rows answer ERROR.
 * Nobody pays through it: a scan-to-pay trade stays unpaid (NODATA), refunds and the end of a
 * self-order bill are taken, invoices refused.
 * For a person: POST /standin/push {"sign":601,"content":{...},"branchRestId":1001} sends an
 * envelope to the connected shops, POST /standin/order stores an online or takeout order (fields
 * of OnlineBillPO), GET /standin/state shows the state.
 * Usage: java -cp <classes and dependencies> standin.CloudStandIn [httpPort] [socketPort]
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalroren.libUtil.common.StatusCodeEnum;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CloudStandIn implements HttpHandler {

	static final ObjectMapper JSON = new ObjectMapper();
	static final String OK = StatusCodeEnum.SUCCESS.getCode(), ERR = StatusCodeEnum.ERROR.getCode(),
			NODATA = StatusCodeEnum.NODATA.getCode();
	static final String REFUSED = "授权服务器拒绝：云端替身不做门店绑定和软件授权";
	static final List<String> PREFIXES = Arrays.asList("cloud-openservice", "crm-api", "cloud-syndata", "cloud-wx",
			"cloud-takeout", "takeout-mt", "takeout-eleme", "standin");
	static final Pattern POI = Pattern.compile("/api/(get|set)(Mt|Eleme)(PoiIsOpen|PoiOpen|PoiClose|ReceiveType|AutoReceiveType|NonAutoReceiveType)");
	static final BigDecimal ZERO = BigDecimal.ZERO;

	// The cloud's settings. Recharge rules go highest first: the screens take the first one reached.
	final List<Map<String, Object>> cardClasses = list(
			row("mcclassId", "mcc-gold", "name", "金卡", "cashPledge", 0, "isCanIntegral", "1", "isCanPaid", "1", "isCanMemberPrice", "1", "isCanDiscount", "1"),
			row("mcclassId", "mcc-silver", "name", "银卡", "cashPledge", 0, "isCanIntegral", "1", "isCanPaid", "1", "isCanMemberPrice", "0", "isCanDiscount", "0"));
	final List<Map<String, Object>> paymentTypes = list(row("cptId", "cpt-cash", "paymentName", "现金", "paymentType", "1"),
			row("cptId", "cpt-card", "paymentName", "银行卡", "paymentType", "2"), row("cptId", "cpt-member", "paymentName", "会员卡", "paymentType", "6"),
			row("cptId", "cpt-credit", "paymentName", "餐厅挂账", "paymentType", "11"), row("cptId", "cpt-lft", "paymentName", "联拓富刷卡", "paymentType", "23"),
			row("cptId", "cpt-manjian", "paymentName", "满减", "paymentType", "30"), row("cptId", "cpt-dikou", "paymentName", "抵扣", "paymentType", "31"));
	final List<Map<String, Object>> rechargeRules = list(row("recharge", 500, "give", 80), row("recharge", 100, "give", 10));
	final Map<String, Object> integralRule = row("rmb2integral", 1, "integral2rmb", 100);
	final List<Map<String, Object>> voucherKinds = list(
			row("dvId", "dv-cash10", "dvName", "10元代金券", "voucherType", "2", "achievePrice", 0, "exchangePrice", 10, "beginTime", "2020-01-01 00:00:00", "endTime", "2099-12-31 23:59:59"),
			row("dvId", "dv-mj100", "dvName", "满100减20", "voucherType", "4", "achievePrice", 100, "exchangePrice", 20, "beginTime", "2020-01-01 00:00:00", "endTime", "2099-12-31 23:59:59"),
			row("dvId", "dv-gift", "dvName", "生日礼品券", "voucherType", "3", "achievePrice", 0, "exchangePrice", 0, "beginTime", "2020-01-01 00:00:00", "endTime", "2099-12-31 23:59:59"));
	final List<Map<String, Object>> suppliers = list(row("supplierId", "sup-1", "supplierName", "本地蔬菜供应商"), row("supplierId", "sup-2", "supplierName", "粮油批发"));
	final List<Map<String, Object>> customers = list(row("customerId", "cus-1", "customerName", "散客"), row("customerId", "cus-2", "customerName", "协议单位"));
	final List<Map<String, Object>> deliveryTypes = list(row("key", "1", "value", "领用出库"), row("key", "2", "value", "报损出库"), row("key", "3", "value", "销售出库"));
	final List<Map<String, Object>> offerTables = list(row("offerId", "A", "offerTableType", "小桌(1-4人)"), row("offerId", "B", "offerTableType", "中桌(5-8人)"), row("offerId", "C", "offerTableType", "大桌(9人以上)"));
	static final Map<String, Object> RESERVE_METHODS = row("0", "电话预订", "1", "到店预订", "2", "网络预订");

	// State.
	final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
	final List<Map<String, Object>> records = new ArrayList<>();
	final Map<String, Map<String, Object>> vouchers = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> reserves = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> purchases = new LinkedHashMap<>(), storages = new LinkedHashMap<>(), deliveries = new LinkedHashMap<>();
	final Map<String, Object> details = new HashMap<>();
	final Map<String, Map<String, Object>> stock = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> queue = new LinkedHashMap<>();
	final Map<String, Integer> numbers = new HashMap<>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	final Map<String, Object> platform = new LinkedHashMap<>();
	final List<Object> synRows = new ArrayList<>();
	final Map<String, Map<String, Object>> pushes = new LinkedHashMap<>();
	final Map<Socket, Map<String, Object>> shops = new LinkedHashMap<>();
	int seq;

	final HttpServer http;
	final ServerSocket socketServer;

	CloudStandIn(int httpPort, int socketPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
		http.createContext("/", this);
		socketServer = new ServerSocket(socketPort, 50, local);
	}

	public static CloudStandIn start(int httpPort, int socketPort) throws IOException {
		CloudStandIn cloud = new CloudStandIn(httpPort, socketPort);
		cloud.http.start();
		Thread accept = new Thread(cloud::acceptShops, "cloud-standin-socket");
		accept.setDaemon(true);
		accept.start();
		return cloud;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int socketPort() {
		return socketServer.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		http.stop(0);
		socketServer.close();
		for (Socket s : shops.keySet()) {
			s.close();
		}
	}

	public static void main(String[] args) throws IOException {
		CloudStandIn cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 8889, args.length > 1 ? Integer.parseInt(args[1]) : 8890);
		System.out.println("Cloud stand-in: HTTP on 127.0.0.1:" + cloud.httpPort() + ", push socket on 127.0.0.1:" + cloud.socketPort());
	}

	/** A refusal: answered as ResultVo ERROR with this message. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> q = new HashMap<>();
		params(ex.getRequestURI().getRawQuery(), q);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			params(body, q);
		}
		String[] parts = ex.getRequestURI().getRawPath().replaceAll("/+", "/").split("/", 3);
		Object answer;
		int status = 200;
		try {
			synchronized (this) {
				answer = parts.length == 3 && PREFIXES.contains(parts[1]) ? answer("/" + parts[2], q, body) : null;
			}
			if (answer == null) {
				status = 404;
				answer = vo(ERR, "没有这个接口: " + ex.getRequestURI().getPath(), null, null);
			}
		} catch (Fail e) {
			answer = vo(ERR, e.getMessage(), null, null);
		} catch (Exception e) {
			status = 500;
			answer = vo(ERR, e.toString(), null, null);
		}
		byte[] out = (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/plain" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	Object answer(String route, Map<String, String> q, String body) throws IOException {
		String branchRestId = q.get("branchRestId");
		switch (route) {
		// ---- member cards (the same under /cloud-openservice and /crm-api)
		case "/api/member/getListByMobile": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> c : cards.values()) {
				if (has(c.get("mobile"), q.get("mobile")) || Objects.equals(c.get("cardNo"), q.get("mobile"))) {
					found.add(refresh(c));
				}
			}
			return found;
		}
		case "/api/member/getByMcId":
			return cards.containsKey(q.get("mcId")) ? refresh(cards.get(q.get("mcId"))) : "";
		case "/api/member/list": {
			String k = arg(q, "keywords");
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> c : cards.values()) {
				if (k == null || has(c.get("name"), k) || has(c.get("mobile"), k) || has(c.get("cardNo"), k)) {
					found.add(refresh(c));
				}
			}
			return page(found, q.get("pageNumber"), q.containsKey("pageSize") ? q.get("pageSize") : q.get("pagzSize"));
		}
		case "/api/member/getCouponsByMcId": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> v : memberVouchers(card(q).get("mbId"), "0")) {
				if (!"3".equals(v.get("voucherType"))) {
					found.add(row("mcoId", v.get("mcoId"), "couponTypeEnum", v.get("voucherType"), "couponName", v.get("dvName"),
							"type", v.get("voucherType"), "money", v.get("exchangePrice"), "applyMoney", v.get("achievePrice"),
							"validityDate", v.get("endTime"), "number", v.get("exchangePrice"), "useCondition", v.get("achievePrice")));
				}
			}
			return found;
		}
		case "/api/member/findMemberVouchersByMbId": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> v : memberVouchers(q.get("mbId"), "0")) {
				if (!"3".equals(v.get("voucherType"))) {
					found.add(v);
				}
			}
			return found;
		}
		case "/api/member/findMemberVouchersGiftByMbId": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> v : memberVouchers(q.get("mbId"), arg(q, "isUsed"))) {
				if ("3".equals(v.get("voucherType"))) {
					found.add(v);
				}
			}
			return found;
		}
		case "/api/member/findMemberVoucherByMbIdAndNo": {
			Map<String, Object> v = vouchers.get(q.get("voucherNo"));
			return v != null && Objects.equals(v.get("mbId"), q.get("mbId")) ? v : "";
		}
		case "/api/member/membershipCardClasses":
			return cardClasses;
		case "/api/member/paymentTypes":
			return paymentTypes;
		case "/api/member/ruleSetPaid":
			return rechargeRules;
		case "/api/member/ruleSetIntegral":
			return integralRule;
		case "/api/member/getVourches":
			return vo(OK, null, voucherKinds, null);
		case "/api/member/memberInfoChongzhiJiluNew":
			return page(records(q.get("mcId"), "chongzhi"), q.get("pageNumber"), q.get("pagzSize"));
		case "/api/member/memberInfoXiaofeiJilu":
			return page(records(q.get("mcId"), "xiaofei"), q.get("pageNumber"), q.get("pagzSize"));
		case "/api/member/memberInfoJifenJilu":
			return page(records(q.get("mcId"), "jifen"), q.get("pageNumber"), q.get("pagzSize"));
		case "/api/member/shiftMember":
			return shiftMember(q);
		case "/api/member/kaika":
			return kaika(q);
		case "/api/member/chongzhi": {
			Map<String, Object> c = normalCard(q);
			return recharge(c, q, q.get("money"), "1".equals(q.get("isGiveMoney")), "充值");
		}
		case "/api/member/xiaofei":
			return xiaofei(q);
		case "/api/member/fanjiezhang": {
			Map<String, Object> c = card(q), paid = null;
			for (Map<String, Object> r : records(q.get("mcId"), "xiaofei")) {
				if (Objects.equals(r.get("billId"), q.get("billId")) && r.get("undone") == null) {
					paid = r;
				}
			}
			refuse(paid == null, "该账单没有会员卡消费");
			paid.put("undone", now());
			add(c, "balance", num(paid.get("cost")));
			add(c, "giveBalance", num(paid.get("giveCost")));
			points(c, num(q.get("integralAdd")).negate(), "反结账", q.get("empId"));
			records.add(row("kind", "xiaofei", "mcId", c.get("mcId"), "billId", q.get("billId"), "billNo", q.get("billNo"),
					"tableDesc", paid.get("tableDesc"), "memberCost", num(paid.get("memberCost")).negate(), "payableCost", paid.get("payableCost"),
					"payTime", now(), "cashierName", q.get("empId"), "undone", now()));
			return vo(OK, null, cardView(c), null);
		}
		case "/api/member/tuika": {
			Map<String, Object> c = card(q);
			BigDecimal money = num(q.get("money"));
			refuse(money.compareTo(num(c.get("balance"))) > 0, "退款金额超过卡内余额");
			cards.remove(c.get("mcId"));
			records.add(row("kind", "chongzhi", "mcId", c.get("mcId"), "cmcoId", id("cmco"), "paidinCash", money.negate(), "cptId", q.get("cptId"),
					"giveCash", num(c.get("giveBalance")).negate(), "rechargeCash", num(c.get("totalBalance")).negate(), "balance", ZERO,
					"cardOperationTypeDesc", "退卡", "createTime", now(), "createEmployeeName", q.get("empId"),
					"branchRestId", branchRestId, "time", System.currentTimeMillis()));
			return vo(OK, null, null, null);
		}
		case "/api/member/chexiao": {
			Map<String, Object> c = card(q), r = null;
			for (Map<String, Object> e : records(q.get("mcId"), "chongzhi")) {
				if (Objects.equals(e.get("cmcoId"), q.get("cmcoId")) && e.get("undone") == null && num(e.get("paidinCash")).signum() > 0) {
					r = e;
				}
			}
			refuse(r == null, "充值记录不存在或已撤销");
			BigDecimal paid = num(r.get("paidinCash")), give = num(r.get("giveCash"));
			refuse(paid.compareTo(num(c.get("balance"))) > 0 || give.compareTo(num(c.get("giveBalance"))) > 0, "卡内余额不足，不能撤销");
			r.put("undone", now());
			add(c, "balance", paid.negate());
			add(c, "giveBalance", give.negate());
			records.add(row("kind", "chongzhi", "mcId", c.get("mcId"), "cmcoId", id("cmco"), "paidinCash", paid.negate(),
					"paymentName", r.get("paymentName"), "cptId", r.get("cptId"), "giveCash", give.negate(), "rechargeCash", paid.add(give).negate(),
					"balance", c.get("totalBalance"), "cardOperationTypeDesc", "撤销充值", "createTime", now(), "createEmployeeName", q.get("empId"),
					"branchRestId", branchRestId, "time", System.currentTimeMillis()));
			return vo(OK, null, cardView(c), null);
		}
		case "/api/member/changeDrawBillAmount": {
			for (Map<String, Object> r : records) {
				if (Objects.equals(r.get("cmcoId"), q.get("cmcoId"))) {
					r.put("isDrawBill", "1");
					r.put("piaoMoney", num(q.get("drawBillAmount")));
					return vo(OK, null, null, null);
				}
			}
			throw new Fail("充值记录不存在");
		}
		case "/api/member/leixingtiaozheng": {
			Map<String, Object> c = card(q), cls = find(cardClasses, "mcclassId", q.get("mcclassId"));
			refuse(cls == null, "会员卡类不存在");
			setClass(c, cls);
			if (arg(q, "cardNo") != null && !q.get("cardNo").equals(c.get("cardNo"))) {
				freeCardNo(q.get("cardNo"));
				c.put("cardNo", q.get("cardNo"));
			}
			if (arg(q, "cardPassword") != null) {
				c.put("password", q.get("cardPassword"));
			}
			return vo(OK, null, null, null);
		}
		case "/api/member/xiugaimima":
			card(q).put("password", q.get("cardPassword"));
			return vo(OK, null, null, null);
		case "/api/member/saveMemberInfo": {
			Object mbId = card(q).get("mbId");
			for (Map<String, Object> c : cards.values()) {
				if (mbId.equals(c.get("mbId"))) {
					for (String k : new String[] { "name", "mobile", "gender", "birthday", "email", "company", "work", "edu", "notes" }) {
						c.put(k, q.get(k));
					}
				}
			}
			return vo(OK, null, null, null);
		}
		case "/api/member/buka": {
			Map<String, Object> c = card(q);
			freeCardNo(need(q, "cardNo"));
			c.put("cardNo", q.get("cardNo"));
			c.put("password", q.get("cardPassword"));
			return vo(OK, null, null, null);
		}
		case "/api/member/guashiJiegua": {
			Map<String, Object> c = card(q);
			c.put("cardStatus", "2".equals(q.get("cardStatus")) ? "2" : "1");
			refresh(c);
			return vo(OK, null, null, null);
		}
		case "/api/member/songquan": {
			Map<String, Object> kind = find(voucherKinds, "dvId", q.get("dvId"));
			refuse(kind == null || !cardsOf(q.get("mbId")), kind == null ? "券不存在" : "会员不存在");
			int count = Integer.parseInt(q.get("count"));
			for (int i = 0; i < count; i++) {
				Map<String, Object> v = new LinkedHashMap<>(kind);
				v.put("mdvId", id("mdv"));
				v.put("mcoId", ++seq);
				v.put("mbId", q.get("mbId"));
				v.put("isUsed", "0");
				v.put("remaindNums", 1);
				vouchers.put((String) v.get("mdvId"), v);
			}
			return vo(OK, null, count, null);
		}
		case "/api/member/verification": {
			Map<String, Object> v = vouchers.get(q.get("mdvId"));
			refuse(v == null || !"0".equals(v.get("isUsed")), v == null ? "券不存在" : "券已使用");
			v.put("isUsed", "1");
			return vo(OK, null, null, null);
		}
		case "/api/member/verifyPassword":
			refuse(!Objects.equals(card(q).get("password"), q.get("cardPassword")), "会员卡密码错误");
			return vo(OK, null, null, null);
		case "/api/member/isWriteMemberFavorite": {
			int n = 0;
			for (Map<String, Object> r : records) {
				n += "xiaofei".equals(r.get("kind")) && r.get("undone") == null ? 1 : 0;
			}
			return vo(OK, null, n, null);
		}
		// ---- reservations
		case "/api/reserve/getReserveBills": {
			String day = arg(q, "day"), k = arg(q, "keywords");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> r : reserves.values()) {
				if (Objects.equals(r.get("branchRestId"), branchRestId) && (day == null || String.valueOf(r.get("reserveTimeDesc")).startsWith(day))
						&& (k == null || has(r.get("reserveManName"), k) || has(r.get("reserveManMobile"), k) || has(r.get("tabNo"), k))) {
					found.add(r);
				}
			}
			found.sort((x, y) -> String.valueOf(x.get("reserveTimeDesc")).compareTo(String.valueOf(y.get("reserveTimeDesc"))));
			return page(found, q.get("pageNumber"), q.get("pageSize"));
		}
		case "/api/reserve/addReserveBill": {
			Map<String, Object> r = row("reserveBillId", id("rb"), "reserveBillNo", no("YD"), "restId", q.get("restId"), "branchRestId", branchRestId,
					"reserveState", "0", "reserveStateDesc", "已预订", "isNotify", "0");
			fillReserve(r, q);
			reserves.put((String) r.get("reserveBillId"), r);
			return vo(OK, null, r.get("reserveBillId"), null);
		}
		case "/api/reserve/updateReserveBill":
			fillReserve(openReserve(q), q);
			return vo(OK, null, null, null);
		case "/api/reserve/cancelReserveBill": {
			Map<String, Object> r = openReserve(q);
			r.putAll(row("reserveState", "1", "reserveStateDesc", "已取消", "reaId", q.get("reaId"), "reaName", q.get("reaName")));
			return vo(OK, null, null, null);
		}
		case "/api/reserve/sendMsg": {
			Map<String, Object> r = reserves.get(q.get("reserveBillId"));
			refuse(r == null, "预订单不存在");
			r.put("isNotify", "1");
			return vo(OK, null, null, null);
		}
		// ---- queue numbers
		case "/api/takeNumber/getBranchOfferTables":
			return row("branchOfferTables", offerTables(branchRestId), "branchOfferTableMap", offerTableMap(branchRestId));
		case "/api/takeNumber/refreshBranchOfferTable":
			return queueView(branchRestId, q.get("offerIdCondition"));
		case "/api/takeNumber/saveBranchOfferTablePeople": {
			String offerId = q.get("offerIdSelect");
			refuse(find(offerTables, "offerId", offerId) == null, "桌台类型不存在");
			int ahead = waiting(branchRestId, offerId).size();
			int n = numbers.merge(branchRestId + "/" + offerId + "/" + today(), 1, Integer::sum);
			Map<String, Object> p = row("offerPeopleId", id("op"), "offerNumber", String.valueOf(n), "phone", q.get("phone"),
					"peoples", Integer.parseInt(q.get("peoples")), "queueTime", now(), "status", "0", "isPrompt", "0",
					"offerId", offerId, "branchRestId", branchRestId, "day", today());
			queue.put((String) p.get("offerPeopleId"), p);
			Map<String, Object> view = queueView(branchRestId, q.get("offerIdCondition"));
			view.putAll(row("offerNumber", p.get("offerNumber"), "frontNumberCount", ahead, "createTime", p.get("queueTime")));
			return view;
		}
		case "/api/takeNumber/saveCancel":
		case "/api/takeNumber/saveInto":
		case "/api/takeNumber/saveIsPrompt": {
			Map<String, Object> p = queue.get(q.get("offerPeopleId"));
			refuse(p == null || !"0".equals(p.get("status")), p == null ? "排号不存在" : "排号已处理");
			if (route.endsWith("IsPrompt")) {
				p.put("isPrompt", "1");
			} else {
				p.put("status", route.endsWith("Cancel") ? "9" : "8");
			}
			return queueView(branchRestId, q.get("offerIdCondition"));
		}
		// ---- stock
		case "/api/storage/findSuppliers":
			return suppliers;
		case "/api/storage/findCustomers":
			return customers;
		case "/api/storage/findDeliveryTypes":
			return deliveryTypes;
		case "/api/storage/findPurchases":
			return page(filter(purchases.values(), branchRestId, q, "purchaseNo", "doneTime", "supplierId", "managerId", "purchaseStatus"), q.get("pageNumber"), q.get("pagzSize"));
		case "/api/storage/findStorageVOs":
			return page(filter(storages.values(), branchRestId, q, "storageNo", "storageTime", "managerId", "state"), q.get("pageNumber"), q.get("pageSize"));
		case "/api/storage/findDeliveryVOs":
			return page(filter(deliveries.values(), branchRestId, q, "deliveryNo", "deliveryTime", "applicantId", "state"), q.get("pageNumber"), q.get("pageSize"));
		case "/api/storage/findPurchaseDetails":
			return details.getOrDefault(q.get("purchaseId"), Collections.emptyList());
		case "/api/storage/findDetailsByStorage":
			return details.getOrDefault(q.get("storageId"), Collections.emptyList());
		case "/api/storage/findDetailsByDelivery":
			return details.getOrDefault(q.get("deliveryId"), Collections.emptyList());
		case "/api/storage/purchase":
			return purchase(q);
		case "/api/storage/storage": {
			Map<String, Object> s = storages.get(q.get("storageId"));
			refuse(s == null || "2".equals(s.get("state")), s == null ? "入库单不存在" : "入库单已入库");
			List<Map<String, Object>> lines = jsonList(q.get("storageDetails"));
			for (Map<String, Object> d : lines) {
				move((String) s.get("branchRestId"), d, num(d.get("confirmStorageCount") != null ? d.get("confirmStorageCount") : d.get("storageCount")));
			}
			details.put((String) s.get("storageId"), lines);
			s.putAll(row("state", "2", "notes", q.get("notes"), "confirmEmpId", q.get("empId")));
			return vo(OK, (String) s.get("storageNo"), s.get("storageId"), null);
		}
		case "/api/storage/delivery": {
			Map<String, Object> d = deliveries.get(q.get("deliveryId"));
			refuse(d == null || "2".equals(d.get("state")), d == null ? "出库单不存在" : "出库单已出库");
			List<Map<String, Object>> lines = jsonList(q.get("deliveryDetails"));
			deliver(d, lines);
			d.put("notes", q.get("notes"));
			return vo(OK, (String) d.get("deliveryNo"), d.get("deliveryId"), null);
		}
		case "/api/storage/deliveryByRest": {
			Map<String, Object> d = deliveries.get(arg(q, "deliveryId"));
			if (d == null) {
				d = row("deliveryId", id("ck"), "deliveryNo", no("CK"), "restId", q.get("restId"), "branchRestId", branchRestId, "createTime", now());
				deliveries.put((String) d.get("deliveryId"), d);
			} else if ("2".equals(d.get("state"))) {
				throw new Fail("出库单已出库");
			}
			Map<String, Object> customer = find(customers, "customerId", q.get("customerId")), kind = find(deliveryTypes, "key", q.get("deliveryType"));
			List<Map<String, Object>> lines = jsonList(q.get("deliveryDetails"));
			d.putAll(row("deliveryTime", q.get("doneTime"), "deliveryType", q.get("deliveryType"), "deliveryTypeDesc", kind == null ? null : kind.get("value"),
					"applicantId", q.get("empId"), "customerId", q.get("customerId"), "customerName", customer == null ? null : customer.get("customerName"),
					"notes", q.get("notes"), "totalMoney", total(lines, "deliveryCount"), "state", q.get("state")));
			if ("2".equals(q.get("state"))) {
				deliver(d, lines);
			} else {
				details.put((String) d.get("deliveryId"), lines);
			}
			return vo(OK, (String) d.get("deliveryNo"), d.get("deliveryId"), null);
		}
		case "/api/storage/synCloudRmCount": {
			List<Object> found = new ArrayList<>();
			for (Object rmId : JSON.readValue(q.get("rmIds"), List.class)) {
				Map<String, Object> s = stock.get(branchRestId + "/" + rmId);
				if (s != null) {
					found.add(row("key", rmId, "value", String.valueOf(s.get("stockCount")), "value2", String.valueOf(s.get("avgPrice")), "value3", s.get("updateTime")));
				}
			}
			return vo(OK, null, found, null);
		}
		case "/api/storage/synCloudAllRm":
		case "/api/storage/synCloudAllRmByIds": {
			List<?> ids = q.containsKey("rmIds") ? JSON.readValue(q.get("rmIds"), List.class) : null;
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> s : stock.values()) {
				if (Objects.equals(s.get("branchRestId"), branchRestId) && (ids == null || ids.contains(s.get("rmId")))) {
					found.add(s);
				}
			}
			return vo(OK, null, found, null);
		}
		// ---- platform takeout through openservice, and the Meituan / Eleme services
		case "/3rd/takeout/guqing":
			platform.put(q.get("platformType") + "/" + branchRestId + "/" + q.get("dishId") + "/" + q.get("daId"), Integer.valueOf(q.get("stock")));
			return vo(OK, null, null, null);
		case "/3rd/takeout/receive":
			status(q, "4", "0", "1");
			return vo(OK, null, null, null);
		case "/3rd/takeout/cancelOrder":
			status(q, "8", "0", "1", "3", "4", "5", "9", "10", "11", "12").put("cancelCode", q.get("cancelCode"));
			return vo(OK, null, null, null);
		case "/3rd/takeout/refund": {
			boolean agree = "1".equals(q.get("isRefund"));
			status(q, agree ? "2" : "12", "11");
			return vo(OK, agree ? "agree" : "reject", null, null);
		}
		case "/api/reject":
			status(q, "7", "0", "1").put("rejectReason", q.get("reason"));
			return vo(OK, null, null, null);
		case "/api/agreeCancelLite":
			status(q, "8", "9");
			return vo(OK, null, null, null);
		case "/api/disagreeCancelLite":
			status(q, "10", "9").put("cancelDisagreeReason", q.get("reason"));
			return vo(OK, null, null, null);
		case "/api/agreeRefundLite":
			return status(q, "2", "11");
		case "/api/disagreeRefundLite":
			status(q, "12", "11").put("orderRefundDisagreeReason", q.get("reason"));
			return vo(OK, null, null, null);
		case "/api/findMtOnlineBills":
		case "/api/findElemeOnlineBills": {
			String type = route.contains("Mt") ? "3" : "4";
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> o : orders.values()) {
				if (type.equals(o.get("onlineBillType")) && Objects.equals(String.valueOf(o.get("branchRestId")), branchRestId) && matches(o, q)) {
					found.add(o);
				}
			}
			return page(found, q.get("pageNumber"), q.get("pageSize"));
		}
		case "/api/findMtOnlineBillByObId":
		case "/api/findElemeOnlineBillByObId":
		case "/api/onlineBill/findByObId":
			return orders.containsKey(q.get("obId")) ? orders.get(q.get("obId")) : "";
		// ---- self orders and pre-orders (onlineBillType 1 at a table, 2 for pickup; a pre-order has a prepareDate)
		case "/api/onlineBill/findBranchRestOnlineBillsByTypeAndStatus":
		case "/api/onlineBill/findBranchRestYudianOnlineBills":
		case "/3rd/takeout/findByOnlineBillBranchRestAndToDayAndYesterDay":
			return page(onlineBills(route, q), q.get("pageNumber"), q.get("pageSize"));
		case "/api/onlineBill/clientReceive": {
			Map<String, Object> o = order(q, "0", "1", "3", "4");
			if ("0".equals(o.get("onlineBillStatus"))) {
				o.put("onlineBillStatus", "3");
			}
			if (arg(q, "callNo") != null) {
				o.put("callNo", q.get("callNo"));
			}
			return vo(OK, null, null, null);
		}
		case "/api/onlineBill/clientError":
			status(q, "8", "0", "1", "3", "8");
			return vo(OK, null, null, null);
		case "/api/onlineBill/openTable":
			status(q, "5", "0", "1", "3");
			return vo(OK, null, null, null);
		case "/api/onlineBill/receive":
			status(q, "4", "0", "1", "3", "5");
			return vo(OK, null, null, null);
		case "/api/onlineBill/reject":
			status(q, "7", "0", "1", "3").put("rejectReason", q.get("reason"));
			return vo(OK, null, null, null);
		case "/api/onlineBill/notifyGetDish":
			status(q, "4", "4").put("dishReadyTime", now());
			return vo(OK, null, null, null);
		case "/api/onlineBill/saveOnlineBill": {
			Map<String, Object> o = order(q, "0", "1", "3", "5");
			List<Map<String, Object>> lines = (List) o.get("onlineBillDishes");
			for (Map<String, Object> c : jsonList(q.get("details"))) {
				for (int i = lines.size() - 1; i >= 0; i--) {
					if (Objects.equals(lines.get(i).get("obdId"), c.get("obdId"))) {
						if ("1".equals(c.get("deleteFlag"))) {
							lines.remove(i);
						} else {
							lines.get(i).putAll(row("unitNum", c.get("unitNum"), "totalPrice", num(c.get("price")).multiply(num(c.get("unitNum")))));
						}
					}
				}
			}
			return vo(OK, null, null, null);
		}
		case "/api/onlineBill/getSaomaStatus":
			return vo(OK, null, platform.getOrDefault("saoma/" + branchRestId, "1"), null);
		case "/api/onlineBill/setSaomaStatus":
			platform.put("saoma/" + branchRestId, need(q, "status"));
			return vo(OK, null, q.get("status"), null);
		case "/api/onlineBill/getSelfOrderDesc":
			return vo(OK, null, platform.getOrDefault("selfOrder/" + branchRestId, "0"), null);
		case "/api/onlineBill/setSelfOrderPlaceCode":
			platform.put("selfOrder/" + branchRestId, "2," + need(q, "newCode"));
			return vo(OK, null, platform.get("selfOrder/" + branchRestId), null);
		// ---- scan-to-pay, refunds, invoices and the end of a self-order bill: nobody pays here
		case "/api/pay/scanPay":
		case "/api/pay/scanPayResult":
		case "/api/pay/lftPayResult":
			return vo(NODATA, "顾客未支付", null, null);
		case "/api/pay/refund":
		case "/api/onlineBill/freeOrder":
		case "/api/onlineBill/cancelOrder":
			return vo(OK, null, null, null);
		case "/api/invoice/openInvoice":
			return vo(ERR, "云端替身不开发票", null, null);
		// ---- binding, master data and the sync upload
		case "/api/restbind/bindSoftware":
		case "/api/restbind/getBindCode":
		case "/api/restbind/checkBindStatus":
		case "/api/restbind/register":
			return vo(ERR, REFUSED, null, null);
		case "/api/restbind/getCloudData":
		case "/api/restbind/getCloudDataStatus":
			return "1110".equals(q.get("type")) ? vo(ERR, REFUSED, null, null) : vo(NODATA, "云端替身不保存基础资料", null, null);
		case "/api/restbind/getCloudBillData":
			return vo(NODATA, "云端替身不保存账单资料", null, null);
		case "/api/restbind/getBranchRestInfo":
			return vo(NODATA, "云端替身不保存门店资料", null, null);
		case "/api/restbind/getVersionInfo":
			return vo(NODATA, "已是最新版本", null, null);
		case "/api/restbind/getCloudRestImages":
			return vo(OK, null, null, new ArrayList<>());
		case "/synch/recieveBatchTransaction": {
			Map<String, Object> pack = JSON.readValue(body, Map.class);
			List<Map<String, Object>> rows = pack.get("transactions") == null ? new ArrayList<>() : (List) pack.get("transactions");
			int[] result = new int[rows.size()];
			boolean all = true;
			for (int i = 0; i < rows.size(); i++) {
				boolean good = arg(rows.get(i), "ntable") != null && arg(rows.get(i), "nop") != null;
				result[i] = good ? 1 : -3;
				all &= good;
				if (good) {
					synRows.add(rows.get(i));
				}
			}
			return row("statusCode", "1", "isAllSuccess", all ? "1" : "0", "result", result);
		}
		case "/synch/recieveMethodTransaction": {
			Map<String, Object> t = (Map) JSON.readValue(body, Map.class).get("transaction");
			if (t == null || arg(t, "ntable") == null || arg(t, "nop") == null) {
				return "4";
			}
			synRows.add(t);
			return "1";
		}
		// ---- for a person: push an envelope, store an order, look at the state
		case "/push":
			return push(JSON.readValue(body, Map.class));
		case "/order": {
			Map<String, Object> o = JSON.readValue(body, Map.class);
			o.putIfAbsent("obId", id("ob"));
			o.putIfAbsent("onlineBillNo", no("OB"));
			o.putIfAbsent("onlineBillStatus", "0");
			o.putIfAbsent("orderTime", now());
			o.putIfAbsent("notes", "");
			if (arg(o, "prepareDate") != null) {
				o.putIfAbsent("prepareWeek", "星期" + "一二三四五六日".charAt(LocalDate.parse(arg(o, "prepareDate").substring(0, 10)).getDayOfWeek().getValue() - 1));
			}
			// the cloud's order lists carry the lines a second time, as plain maps
			o.putIfAbsent("onlineBillDisheMaps", o.get("onlineBillDishes"));
			orders.put(String.valueOf(o.get("obId")), o);
			return o;
		}
		case "/state":
			return row("cards", cards.values(), "records", records, "vouchers", vouchers.values(), "reserves", reserves.values(),
					"purchases", purchases.values(), "storages", storages.values(), "deliveries", deliveries.values(), "stock", stock.values(),
					"queue", queue.values(), "orders", orders.values(), "platformStock", platform, "synRows", synRows,
					"pushes", pushes.values(), "shops", shops.values());
		default:
			Matcher m = POI.matcher(route);
			if (!m.matches()) {
				return null;
			}
			String what = m.group(3), key = m.group(2) + "/" + branchRestId + (what.contains("Poi") ? "/open" : "/auto");
			if (!"get".equals(m.group(1))) {
				platform.put(key, what.equals("PoiOpen") || what.equals("AutoReceiveType") ? "1" : "0");
			}
			return String.valueOf(platform.getOrDefault(key, "0"));
		}
	}

	// ---- member cards

	Object kaika(Map<String, String> q) {
		String mobile = need(q, "mobile");
		Map<String, Object> cls = find(cardClasses, "mcclassId", q.get("mcclassId"));
		refuse(cls == null, "会员卡类不存在");
		freeCardNo(need(q, "cardNo"));
		Object mbId = null;
		for (Map<String, Object> c : cards.values()) {
			mbId = mobile.equals(c.get("mobile")) ? c.get("mbId") : mbId;
		}
		Map<String, Object> c = row("mbId", mbId != null ? mbId : id("mb"), "mcId", id("mc"), "cardNo", q.get("cardNo"), "cardStatus", "1",
				"memberIntegral", ZERO, "balance", ZERO, "giveBalance", ZERO, "giveCardBalance", ZERO, "cardIssueTime", now(),
				"cardStartDay", today(), "memberCardType", "1", "password", q.get("cardPassword"), "belongBranchRestId", q.get("branchRestId"));
		for (String k : new String[] { "name", "mobile", "gender", "birthday", "email", "company", "work", "edu", "notes" }) {
			c.put(k, q.get(k));
		}
		setClass(c, cls);
		cards.put((String) c.get("mcId"), c);
		return recharge(c, q, q.get("rechargeCash"), true, "开卡");
	}

	/** Adds the amount and, when asked, the gift of the first recharge rule it reaches; records the recharge. */
	Object recharge(Map<String, Object> c, Map<String, String> q, String money, boolean withGift, String desc) {
		BigDecimal paid = num(money), gift = ZERO;
		Map<String, Object> pay = find(paymentTypes, "cptId", q.get("cptId"));
		refuse(paid.signum() < 0 || (paid.signum() > 0 && pay == null), paid.signum() < 0 ? "充值金额不正确" : "支付方式不存在");
		for (Map<String, Object> rule : rechargeRules) {
			if (withGift && paid.compareTo(num(rule.get("recharge"))) >= 0) {
				gift = num(rule.get("give"));
				break;
			}
		}
		add(c, "balance", paid);
		add(c, "giveBalance", gift);
		String time = now();
		Object payName = pay == null ? null : pay.get("paymentName");
		if (paid.signum() > 0) {
			records.add(row("kind", "chongzhi", "mcId", c.get("mcId"), "cmcoId", id("cmco"), "paidinCash", paid, "paymentName", payName,
					"cptId", q.get("cptId"), "giveCash", gift, "rechargeCash", paid.add(gift), "balance", c.get("totalBalance"),
					"cardOperationTypeDesc", desc, "createTime", time, "createEmployeeName", q.get("empId"), "isDrawBill", q.get("isDrawBill"),
					"piaoMoney", num(q.get("drawBillAmount")), "branchRestId", q.get("branchRestId"), "time", System.currentTimeMillis()));
		}
		return vo(OK, null, row("mcId", c.get("mcId"), "mbId", c.get("mbId"), "moblie", c.get("mobile"), "giveBig", gift, "paymentType", payName,
				"cardNo", c.get("cardNo"), "membershipCardType", c.get("cardClassName"), "balance", c.get("totalBalance"),
				"cashPledge", c.get("cashPledge"), "memberIntegral", c.get("memberIntegral"), "paidinCash", paid,
				"rechargeCash", paid.add(gift), "updateTime", time), null);
	}

	Object xiaofei(Map<String, String> q) {
		Map<String, Object> c = normalCard(q);
		BigDecimal cost = num(q.get("membercardCost")), giveCost = num(q.get("membercardGiveCost"));
		refuse(cost.compareTo(num(c.get("balance"))) > 0 || giveCost.compareTo(num(c.get("giveBalance"))) > 0, "会员卡余额不足");
		List<Map<String, Object>> used = new ArrayList<>();
		for (String mdvId : (arg(q, "deductionMdvId") + "," + arg(q, "cashMdvId")).split(",")) {
			if (vouchers.containsKey(mdvId)) {
				used.add(vouchers.get(mdvId));
			}
		}
		for (Map<String, Object> v : vouchers.values()) {
			if (q.get("mcoId") != null && q.get("mcoId").equals(String.valueOf(v.get("mcoId")))) {
				used.add(v);
			}
		}
		for (Map<String, Object> v : used) {
			refuse(!"0".equals(v.get("isUsed")) || !Objects.equals(v.get("mbId"), c.get("mbId")), "券已使用或不属于该会员");
		}
		for (Map<String, Object> v : used) {
			v.put("isUsed", "1");
		}
		add(c, "balance", cost.negate());
		add(c, "giveBalance", giveCost.negate());
		points(c, num(q.get("addIntegral")), "消费", q.get("empId"));
		records.add(row("kind", "xiaofei", "mcId", c.get("mcId"), "billId", q.get("billId"), "billNo", q.get("billNo"), "tableDesc", q.get("billTabName"),
				"memberCost", cost.add(giveCost), "payableCost", num(q.get("billConsumeCost")), "payTime", now(), "cashierName", q.get("empId"),
				"cost", cost, "giveCost", giveCost));
		return vo(OK, null, cardView(c), null);
	}

	Object shiftMember(Map<String, String> q) {
		BigDecimal sum = ZERO, cash = ZERO, drawn = ZERO;
		Map<Object, Map<String, Object>> byType = new LinkedHashMap<>();
		long since = Long.parseLong(q.get("createTime"));
		for (Map<String, Object> r : records) {
			if ("chongzhi".equals(r.get("kind")) && Objects.equals(r.get("createEmployeeName"), q.get("empId"))
					&& Objects.equals(r.get("branchRestId"), q.get("branchRestId")) && (Long) r.get("time") >= since) {
				BigDecimal paid = num(r.get("paidinCash"));
				sum = sum.add(paid);
				Map<String, Object> pay = find(paymentTypes, "cptId", r.get("cptId"));
				cash = pay != null && "1".equals(pay.get("paymentType")) ? cash.add(paid) : cash;
				drawn = "1".equals(r.get("isDrawBill")) ? drawn.add(num(r.get("piaoMoney"))) : drawn;
				if (pay != null) {
					Map<String, Object> t = byType.computeIfAbsent(r.get("cptId"), k -> row("cptId", k, "paymentName", pay.get("paymentName"), "paymentType", pay.get("paymentType"), "money", ZERO));
					add(t, "money", paid);
				}
			}
		}
		return vo(OK, null, row("memberMoneySum", sum, "cashMoneyMember", cash, "totalDrawOfMember", drawn), new ArrayList<>(byType.values()));
	}

	Map<String, Object> card(Map<String, String> q) {
		Map<String, Object> c = cards.get(q.get("mcId"));
		refuse(c == null, "会员卡不存在");
		return c;
	}

	Map<String, Object> normalCard(Map<String, String> q) {
		Map<String, Object> c = card(q);
		refuse(!"1".equals(c.get("cardStatus")), "会员卡已挂失");
		return c;
	}

	boolean cardsOf(Object mbId) {
		for (Map<String, Object> c : cards.values()) {
			if (c.get("mbId").equals(mbId)) {
				return true;
			}
		}
		return false;
	}

	void freeCardNo(String cardNo) {
		for (Map<String, Object> c : cards.values()) {
			refuse(cardNo.equals(c.get("cardNo")), "卡号已存在");
		}
	}

	void setClass(Map<String, Object> c, Map<String, Object> cls) {
		c.putAll(row("mcclassId", cls.get("mcclassId"), "cardClassName", cls.get("name"), "cashPledge", cls.get("cashPledge"),
				"canIntegral", cls.get("isCanIntegral"), "canPaid", cls.get("isCanPaid"), "canMemberPrice", cls.get("isCanMemberPrice")));
		refresh(c);
	}

	void points(Map<String, Object> c, BigDecimal change, String source, String empId) {
		if (change.signum() != 0) {
			add(c, "memberIntegral", change);
			records.add(row("kind", "jifen", "mcId", c.get("mcId"), "integralSource", source, "integralChange", change.toPlainString(),
					"totalIntegral", num(c.get("memberIntegral")).intValue(), "createTime", now(), "createEmployeeName", empId));
		}
	}

	/** Brings the derived fields of a card up to date. */
	Map<String, Object> refresh(Map<String, Object> c) {
		c.put("totalBalance", num(c.get("balance")).add(num(c.get("giveBalance"))));
		c.put("cardStatusName", "1".equals(c.get("cardStatus")) ? "正常" : "挂失");
		c.put("useCoupon", memberVouchers(c.get("mbId"), "0").isEmpty() ? "0" : "1");
		return c;
	}

	Map<String, Object> cardView(Map<String, Object> c) {
		return row("cardNo", c.get("cardNo"), "mcId", c.get("mcId"), "mbId", c.get("mbId"), "mcclassId", c.get("mcclassId"),
				"cardClassName", c.get("cardClassName"), "name", c.get("name"), "mobile", c.get("mobile"), "balance", c.get("balance"),
				"giveBalance", c.get("giveBalance"), "memberIntegral", c.get("memberIntegral"));
	}

	List<Map<String, Object>> memberVouchers(Object mbId, String isUsed) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> v : vouchers.values()) {
			if (Objects.equals(v.get("mbId"), mbId) && (isUsed == null || isUsed.equals(v.get("isUsed")))) {
				found.add(v);
			}
		}
		return found;
	}

	/** A card's records of one kind, newest first. */
	List<Map<String, Object>> records(String mcId, String kind) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> r : records) {
			if (kind.equals(r.get("kind")) && Objects.equals(r.get("mcId"), mcId)) {
				found.add(0, r);
			}
		}
		return found;
	}

	// ---- reservations, queue numbers

	Map<String, Object> openReserve(Map<String, String> q) {
		Map<String, Object> r = reserves.get(q.get("reserveBillId"));
		refuse(r == null || !"0".equals(r.get("reserveState")), r == null ? "预订单不存在" : "预订单已取消");
		return r;
	}

	void fillReserve(Map<String, Object> r, Map<String, String> q) {
		String time = need(q, "reserveTime");
		try {
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (java.text.ParseException e) {
			throw new Fail("预订时间不正确");
		}
		r.putAll(row("reserveMethod", q.get("reserveMethod"), "reserveMethodDesc", RESERVE_METHODS.get(q.get("reserveMethod")),
				"reserveManName", q.get("reserveManName"), "reserveManGender", q.get("reserveManGender"), "reserveManMobile", q.get("reserveManMobile"),
				"reserveTime", time, "reserveTimeDesc", time, "reserveNote", q.get("reserveNote"), "peoples", Integer.parseInt(q.get("peoples")),
				"peoplesDesc", q.get("peoples"), "tabId", q.get("tabId"), "tabNo", q.get("tabNo")));
	}

	List<Map<String, Object>> waiting(String branchRestId, String offerId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> p : queue.values()) {
			if (Objects.equals(p.get("branchRestId"), branchRestId) && Objects.equals(p.get("offerId"), offerId) && today().equals(p.get("day"))
					&& "0".equals(p.get("status"))) {
				found.add(p);
			}
		}
		return found;
	}

	List<Map<String, Object>> offerTables(String branchRestId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> t : offerTables) {
			found.add(row("offerId", t.get("offerId"), "offerTableType", t.get("offerTableType"), "offerCount", waiting(branchRestId, (String) t.get("offerId")).size()));
		}
		return found;
	}

	Map<String, Object> offerTableMap(String branchRestId) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map<String, Object> t : offerTables(branchRestId)) {
			map.put((String) t.get("offerId"), t);
		}
		return map;
	}

	Map<String, Object> queueView(String branchRestId, String offerId) {
		List<Object> today = new ArrayList<>();
		for (Map<String, Object> p : queue.values()) {
			if (Objects.equals(p.get("branchRestId"), branchRestId) && Objects.equals(p.get("offerId"), offerId) && today().equals(p.get("day"))) {
				today.add(p);
			}
		}
		return row("currentNumber", numbers.getOrDefault(branchRestId + "/" + offerId + "/" + today(), 0), "frontCount", waiting(branchRestId, offerId).size(),
				"branchOfferTablePeoples", today, "branchOfferTableMap", offerTableMap(branchRestId));
	}

	// ---- stock

	Object purchase(Map<String, String> q) throws IOException {
		Map<String, Object> p = purchases.get(arg(q, "purchaseId"));
		if (p == null) {
			p = row("purchaseId", id("cg"), "purchaseNo", no("CG"), "restId", q.get("restId"), "branchRestId", q.get("branchRestId"), "createTime", now());
			purchases.put((String) p.get("purchaseId"), p);
		} else if ("4".equals(p.get("purchaseStatus"))) {
			throw new Fail("采购单已完成，不能修改");
		}
		Map<String, Object> supplier = find(suppliers, "supplierId", q.get("supplierId"));
		Object supplierName = supplier == null ? null : supplier.get("supplierName");
		List<Map<String, Object>> lines = jsonList(q.get("purchaseDetails"));
		for (Map<String, Object> d : lines) {
			d.putIfAbsent("pdId", id("pd"));
		}
		details.put((String) p.get("purchaseId"), lines);
		p.putAll(row("purchaseType", q.get("purchaseType"), "purchaseStatus", q.get("purchaseStatus"), "doneTime", q.get("doneTime"),
				"managerId", q.get("managerId"), "supplierId", q.get("supplierId"), "supplierName", supplierName, "notes", q.get("notes"),
				"totalMoney", total(lines, "purchaseCount")));
		if ("4".equals(q.get("purchaseStatus"))) {
			// A finished purchase becomes a stock-in document for the shop to confirm.
			Map<String, Object> s = row("storageId", id("rk"), "storageNo", no("RK"), "storageTime", q.get("doneTime"), "sendShName", supplierName,
					"managerId", q.get("managerId"), "state", "1", "createTime", now(), "notes", "采购单" + p.get("purchaseNo"),
					"totalMoney", p.get("totalMoney"), "branchRestId", p.get("branchRestId"));
			List<Object> in = new ArrayList<>();
			for (Map<String, Object> d : lines) {
				in.add(row("sdId", id("sd"), "rmId", d.get("rmId"), "materialName", d.get("materialName"), "materialCode", d.get("materialCode"),
						"unitName", d.get("unitName"), "price", d.get("price"), "beforeStorageCount", d.get("purchaseCount"), "confirmStorageCount", d.get("purchaseCount"),
						"fromSupplierId", q.get("supplierId"), "fromSupplierName", supplierName));
			}
			storages.put((String) s.get("storageId"), s);
			details.put((String) s.get("storageId"), in);
		}
		return vo(OK, (String) p.get("purchaseNo"), p.get("purchaseId"), null);
	}

	void deliver(Map<String, Object> d, List<Map<String, Object>> lines) {
		for (Map<String, Object> line : lines) {
			move((String) d.get("branchRestId"), line, num(line.get("confirmDeliveryCount") != null ? line.get("confirmDeliveryCount") : line.get("deliveryCount")).negate());
		}
		details.put((String) d.get("deliveryId"), lines);
		d.put("state", "2");
	}

	/** Moves a material's stock of a branch; stock coming in at a price changes its average price. */
	void move(String branchRestId, Map<String, Object> line, BigDecimal count) {
		Map<String, Object> s = stock.computeIfAbsent(branchRestId + "/" + line.get("rmId"), k -> row("smId", id("sm"), "rmId", line.get("rmId"),
				"branchRestId", branchRestId, "code", line.get("materialCode"), "stockCount", ZERO, "avgPrice", ZERO, "createTime", now()));
		BigDecimal before = num(s.get("stockCount")), after = before.add(count);
		if (count.signum() > 0 && line.get("price") != null && after.signum() > 0) {
			s.put("avgPrice", before.multiply(num(s.get("avgPrice"))).add(count.multiply(num(line.get("price")))).divide(after, 2, RoundingMode.HALF_UP));
		}
		s.put("stockCount", after);
		s.put("updateTime", now());
	}

	static BigDecimal total(List<Map<String, Object>> lines, String countKey) {
		BigDecimal sum = ZERO;
		for (Map<String, Object> d : lines) {
			sum = sum.add(num(d.get("price")).multiply(num(d.get(countKey))));
		}
		return sum;
	}

	/** The branch's documents whose fields start with each given non-empty parameter, newest first. */
	static List<Object> filter(Collection<Map<String, Object>> docs, String branchRestId, Map<String, String> q, String... keys) {
		List<Object> found = new ArrayList<>();
		docs: for (Map<String, Object> d : docs) {
			for (String k : keys) {
				if (arg(q, k) != null && !String.valueOf(d.get(k)).startsWith(q.get(k))) {
					continue docs;
				}
			}
			if (Objects.equals(d.get("branchRestId"), branchRestId)) {
				found.add(0, d);
			}
		}
		return found;
	}

	// ---- orders

	/** The order obId, refused in any status but the given ones. */
	Map<String, Object> order(Map<String, String> q, String... in) {
		Map<String, Object> o = orders.get(q.get("obId"));
		refuse(o == null || !Arrays.asList(in).contains(String.valueOf(o.get("onlineBillStatus"))), o == null ? "订单不存在" : "订单状态不允许此操作");
		return o;
	}

	/** Moves an order to a status, refusing it from any status but the given ones. */
	Map<String, Object> status(Map<String, String> q, String to, String... from) {
		Map<String, Object> o = orders.get(q.get("obId"));
		refuse(o == null || !Arrays.asList(from).contains(String.valueOf(o.get("onlineBillStatus"))), o == null ? "订单不存在" : "订单状态不允许此操作");
		o.put("onlineBillStatus", to);
		return o;
	}

	/**
	 * The orders of a list: self orders of the day timeType names (1 yesterday, 2 today), pre-orders
	 * for the days, meal time and table searched (orderType 1 by table), or the platform orders of
	 * today and yesterday; of the branch, the status and the keywords asked, newest first.
	 */
	List<Object> onlineBills(String route, Map<String, String> q) {
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		List<Object> found = new ArrayList<>();
		for (Map<String, Object> o : orders.values()) {
			String type = String.valueOf(o.get("onlineBillType")), time = String.valueOf(o.get("orderTime")), day = arg(o, "prepareDate");
			boolean in;
			if (route.startsWith("/3rd")) {
				in = ("3".equals(type) || "4".equals(type)) && time.compareTo(yesterday) >= 0;
			} else if (route.contains("Yudian")) {
				in = day != null && (arg(q, "searchStartDay") == null || day.compareTo(q.get("searchStartDay")) >= 0)
						&& (arg(q, "searchEndDay") == null || day.substring(0, 10).compareTo(q.get("searchEndDay")) <= 0)
						&& (arg(q, "searchTime") == null || q.get("searchTime").equals(o.get("prepareTime")))
						&& (arg(q, "searchTableNo") == null || has(o.get("tableNo"), q.get("searchTableNo")));
			} else {
				in = ("1".equals(type) || "2".equals(type)) && day == null
						&& ("1".equals(q.get("timeType")) ? time.startsWith(yesterday) : !"2".equals(q.get("timeType")) || time.startsWith(today()));
			}
			if (in && Objects.equals(String.valueOf(o.get("branchRestId")), q.get("branchRestId")) && matches(o, q)
					&& (arg(q, "onlineBillStatus") == null || q.get("onlineBillStatus").equals(String.valueOf(o.get("onlineBillStatus"))))) {
				found.add(0, o);
			}
		}
		if ("1".equals(q.get("orderType"))) {
			found.sort((x, y) -> String.valueOf(((Map) x).get("tableNo")).compareTo(String.valueOf(((Map) y).get("tableNo"))));
		}
		return found;
	}

	static boolean matches(Map<String, Object> o, Map<String, String> q) {
		String k = arg(q, "keywords");
		return k == null || has(o.get("onlineBillNo"), k) || has(o.get("tableNo"), k) || has(o.get("recipientPhone"), k)
				|| has(o.get("recipientName"), k) || has(o.get("daySeq"), k);
	}

	// ---- the push socket

	void acceptShops() {
		while (!socketServer.isClosed()) {
			try {
				Socket s = socketServer.accept();
				new Thread(() -> serveShop(s), "cloud-standin-shop").start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	void serveShop(Socket s) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			synchronized (this) {
				send(s, "connected");
			}
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().isEmpty()) {
					continue;
				}
				Map<String, Object> env = JSON.readValue(line, Map.class);
				int sign = env.get("sign") == null ? 0 : ((Number) env.get("sign")).intValue();
				synchronized (this) {
					if (sign == 101) {
						shops.put(s, row("restId", env.get("restId"), "branchRestId", env.get("branchRestId"), "bindSerial", env.get("bindSerial"),
								"version", env.get("version"), "online", now()));
					}
					if (shops.containsKey(s)) {
						shops.get(s).put("heartbeat", now());
					}
					Map<String, Object> pushed = pushes.get(env.get("recordId"));
					if (sign != 100 && sign != 101 && pushed != null) {
						pushed.putAll(row("handleStatus", env.get("handleStatus"), "posResult", env.get("posResult"), "answered", now()));
					}
				}
			}
		} catch (IOException e) {
			// the shop went away
		} finally {
			synchronized (this) {
				shops.remove(s);
			}
		}
	}

	Object push(Map<String, Object> m) throws IOException {
		Object content = m.get("content");
		String recordId = UUID.randomUUID().toString();
		Map<String, Object> record = row("recordId", recordId, "sign", m.get("sign"), "content", content instanceof String ? content : JSON.writeValueAsString(content),
				"handleStatus", "0", "sentTo", new ArrayList<>(), "time", now());
		for (Map.Entry<Socket, Map<String, Object>> shop : shops.entrySet()) {
			Object branch = shop.getValue().get("branchRestId");
			if (m.get("branchRestId") == null || String.valueOf(m.get("branchRestId")).equals(String.valueOf(branch))) {
				Map<String, Object> env = row("sign", m.get("sign"), "recordId", recordId, "handleStatus", "0", "restId", shop.getValue().get("restId"),
						"branchRestId", branch, "bindSerial", shop.getValue().get("bindSerial"), "content", record.get("content"));
				send(shop.getKey(), JSON.writeValueAsString(env));
				((List) record.get("sentTo")).add(branch);
			}
		}
		pushes.put(recordId, record);
		return record;
	}

	static void send(Socket s, String line) throws IOException {
		s.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		s.getOutputStream().flush();
	}

	// ---- helpers

	static void refuse(boolean refused, String message) {
		if (refused) {
			throw new Fail(message);
		}
	}

	static Map<String, Object> vo(String statusCode, String message, Object data, List<?> list) {
		return row("statusCode", statusCode, "message", message, "data", data, "list", list);
	}

	/** One page in the shape of PagePO; pageNumber counts from 1. */
	static Map<String, Object> page(List<?> rows, String pageNumber, String pageSize) {
		int n = Math.max(1, pageNumber == null ? 1 : Integer.parseInt(pageNumber));
		long size = Math.max(1, pageSize == null ? 10 : Long.parseLong(pageSize));
		int from = (int) Math.min(rows.size(), (n - 1) * size), to = (int) Math.min(rows.size(), from + size);
		return row("content", new ArrayList<>(rows.subList(from, to)), "number", n - 1, "size", size,
				"totalPages", (rows.size() + size - 1) / size, "totalElements", rows.size());
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		return row;
	}

	@SafeVarargs
	static List<Map<String, Object>> list(Map<String, Object>... rows) {
		return new ArrayList<>(Arrays.asList(rows));
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> r : rows) {
			if (r.get(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static List<Map<String, Object>> jsonList(String json) throws IOException {
		return json == null || json.isEmpty() ? new ArrayList<>() : JSON.readValue(json, List.class);
	}

	/** A parameter, with the text "null" that the callers build from a null value read as absent. */
	static String arg(Map<String, ?> q, String key) {
		Object v = q.get(key);
		return v == null || "".equals(v) || "null".equals(v) ? null : v.toString();
	}

	static String need(Map<String, String> q, String key) {
		refuse(arg(q, key) == null, "缺少参数 " + key);
		return q.get(key);
	}

	static boolean has(Object field, String part) {
		return part != null && !part.isEmpty() && field != null && field.toString().contains(part);
	}

	static BigDecimal num(Object v) {
		return v == null || "".equals(v) || "null".equals(v) ? ZERO : new BigDecimal(v.toString());
	}

	static void add(Map<String, Object> row, String key, BigDecimal amount) {
		row.put(key, num(row.get(key)).add(amount));
		if (row.containsKey("totalBalance")) {
			row.put("totalBalance", num(row.get("balance")).add(num(row.get("giveBalance"))));
		}
	}

	String id(String prefix) {
		return prefix + "-" + (++seq);
	}

	String no(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static void params(String raw, Map<String, String> q) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
