// Stand-in for the app's back end (the fixed http://203.0.113.x/proxy/ hosts the code calls, which can't be had):
// a small HTTP server (JDK com.sun.net.httpserver + fastjson) keeping its state in memory, seeded from stubs/server/seed.json.
// It answers /proxy/<path> with {"result":0|non-zero,"msg":...,"data":...} shaped to the beans the screens parse,
// and serves pictures under /img/<name>.png (uploaded comment photos, or a small generated PNG for any other name).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Server {

	public static final String SEED = "stubs/server/seed.json";
	private static final int PAGE = 10;

	private final HttpServer http;
	private final Random random = new Random();
	private final JSONArray users, kitchens, addresses, orders, comments, messages;
	private final Map<Integer, JSONObject> menus = new HashMap<>();
	/** 登录令牌 -> 用户id */
	private final Map<String, Integer> tokens = new HashMap<>();
	/** "regist:手机号" / "updPassword:手机号" -> 验证码 */
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	/** 上传的评论图片：文件名 -> PNG */
	private final Map<String, byte[]> uploads = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Server s = new Server(new InetSocketAddress(port), args.length > 1 ? args[1] : SEED);
		System.out.println("Back-end stand-in listening on port " + s.port());
	}

	/** 测试用：只监听本机，port 为 0 时任取空闲端口 */
	public static Server start(int port) throws IOException {
		return start(port, SEED);
	}

	public static Server start(int port, String seedPath) throws IOException {
		return new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), seedPath);
	}

	private Server(InetSocketAddress address, String seedPath) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		users = seed.getJSONArray("users");
		kitchens = seed.getJSONArray("kitchens");
		addresses = seed.getJSONArray("addresses");
		orders = seed.getJSONArray("orders");
		comments = seed.getJSONArray("comments");
		messages = seed.getJSONArray("messages");
		for (JSONObject u : all(users)) {
			if (u.getString("token") != null) tokens.put(u.getString("token"), u.getInteger("id"));
			u.remove("token");
		}
		for (JSONObject k : all(kitchens)) {
			k.put("ownerId", k.getJSONObject("owner").getIntValue("id"));
			for (JSONObject m : all(k.getJSONArray("menus"))) {
				m.put("kitchenId", k.getIntValue("id"));
				m.put("ownerId", k.getIntValue("ownerId"));
				m.put("createTime", k.getLongValue("createTime"));
				m.put("menuDate", System.currentTimeMillis());
				menus.put(m.getInteger("id"), m);
			}
		}
		for (JSONObject o : all(orders)) fillOrder(o);
		http = HttpServer.create(address, 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 最近一次发给该手机号的验证码（短信网关的替身） */
	public synchronized String lastCode(String mobile) {
		return lastCodes.get(mobile);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			if (path.startsWith("/img/")) {
				type = "image/png";
				out = image(path.substring(5));
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				JSONObject answer = null;
				if (path.startsWith("/proxy/")) {
					JSONObject req = request(ex);
					synchronized (this) {
						answer = route(path.substring(7), req);
					}
				}
				if (answer == null) {
					status = 404;
					answer = fail(404, "no such service: " + path);
				}
				out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = fail(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** JSON 正文，或 url 编码的表单（kcomment/save.htm） */
	private static JSONObject request(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (body.isEmpty()) return new JSONObject();
		if (ct.contains("json") || body.startsWith("{")) return JSON.parseObject(body);
		JSONObject form = new JSONObject();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			form.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return form;
	}

	private JSONObject route(String p, JSONObject req) {
		switch (p) {
		case "sms/regist/getValiCode.htm": return sendCode(req, "regist");
		case "sms/updPassword/getValiCode.htm": return sendCode(req, "updPassword");
		case "user/regist.htm": return regist(req);
		case "user/login.htm": return login(req);
		case "user/updatePwd.htm": return updatePwd(req);
		case "user/get.htm": return userGet(req);
		case "user/update.htm": return userUpdate(req);
		case "kitchen/nearby.htm": return nearby(req);
		case "search/kitchen.htm": return search(req);
		case "kitchen/detail.htm": return detail(req);
		case "kitchen/like.htm": return mark(req, "likes", true, "点赞成功", "您已经赞过了");
		case "kitchen/unlike.htm": return mark(req, "likes", false, "已取消点赞", "您还没有赞过");
		case "kitchen/fav.htm": return mark(req, "favs", true, "收藏成功", "您已经收藏过了");
		case "kitchen/unFav.htm": return mark(req, "favs", false, "已取消收藏", "您还没有收藏");
		case "kitchen/myFav.htm": return myFav(req);
		case "kcomment/nearby.htm": return commentsNearby(req);
		case "kcomment/getKitchen.htm": return commentsOfKitchen(req);
		case "kcomment/getUser.htm": return commentsOfUser(req);
		case "kcomment/save.htm": return commentSave(req);
		case "msg/get.htm": return messages(req);
		case "order/save.htm": return orderSave(req);
		case "order/get.htm": return orderList(req);
		case "order/detail.htm": return orderDetail(req);
		case "order/cancel.htm": return orderMove(req, 6);
		case "order/receive.htm": return orderMove(req, 5);
		case "address/get.htm": return addressGet(req);
		case "address/save.htm": return addressSave(req);
		case "address/update.htm": return addressUpdate(req);
		case "address/delete.htm": return addressDelete(req);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- 用户

	private JSONObject sendCode(JSONObject req, String purpose) {
		String mobile = str(req, "tele");
		if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
		boolean registered = userByMobile(mobile) != null;
		if (purpose.equals("regist") && registered) return fail(1, "该手机号已注册");
		if (!purpose.equals("regist") && !registered) return fail(1, "该手机号未注册");
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(purpose + ":" + mobile, code);
		lastCodes.put(mobile, code);
		// No text message is sent: the code is only printed here and kept for lastCode, whereas
		// the real back end texts it to the phone.
		System.out.println("SMS to " + mobile + ": " + code);
		return ok("验证码已发送", null);
	}

	private JSONObject regist(JSONObject req) {
		String mobile = str(req, "mobile"), password = str(req, "password");
		if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
		if (userByMobile(mobile) != null) return fail(1, "该手机号已注册");
		if (!useCode("regist", mobile, str(req, "valiCode"))) return fail(1, "验证码错误");
		if (password.length() < 6) return fail(1, "密码不能少于6位");
		JSONObject u = new JSONObject(true);
		u.put("id", nextId(users));
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("name", "");
		u.put("image", "");
		u.put("favs", new JSONArray());
		u.put("likes", new JSONArray());
		users.add(u);
		return ok("注册成功", loginData(u));
	}

	private JSONObject login(JSONObject req) {
		JSONObject u = userByMobile(str(req, "mobile"));
		if (u == null) return fail(1, "该手机号未注册");
		if (!u.getString("password").equals(str(req, "password"))) return fail(1, "密码错误");
		return ok("登录成功", loginData(u));
	}

	private JSONObject updatePwd(JSONObject req) {
		String mobile = str(req, "mobile"), password = str(req, "password");
		JSONObject u = userByMobile(mobile);
		if (u == null) return fail(1, "该手机号未注册");
		if (!useCode("updPassword", mobile, str(req, "valiCode"))) return fail(1, "验证码错误");
		if (password.length() < 6) return fail(1, "密码不能少于6位");
		u.put("password", password);
		return ok("密码修改成功", null);
	}

	private JSONObject userGet(JSONObject req) {
		JSONObject u = auth(req);
		return u == null ? unauthorized() : ok("", userData(u));
	}

	private JSONObject userUpdate(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		if (req.containsKey("name")) u.put("name", str(req, "name"));
		return ok("修改成功", userData(u));
	}

	private boolean useCode(String purpose, String mobile, String code) {
		String key = purpose + ":" + mobile;
		if (code.isEmpty() || !code.equals(codes.get(key))) return false;
		codes.remove(key);
		return true;
	}

	private JSONObject loginData(JSONObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getInteger("id"));
		JSONObject d = userData(u);
		d.put("token", token);
		return d;
	}

	private static JSONObject userData(JSONObject u) {
		JSONObject d = new JSONObject(true);
		d.put("id", u.getIntValue("id"));
		d.put("name", u.getString("name"));
		d.put("image", u.getString("image"));
		d.put("mobile", u.getString("mobile"));
		return d;
	}

	/** userId 与 userToken（或 token）相符时给出该用户，否则 null */
	private JSONObject auth(JSONObject req) {
		String token = req.containsKey("userToken") ? str(req, "userToken") : str(req, "token");
		Integer id = tokens.get(token);
		return id != null && id == num(req, "userId") ? byId(users, id) : null;
	}

	private JSONObject userByMobile(String mobile) {
		for (JSONObject u : all(users)) if (u.getString("mobile").equals(mobile)) return u;
		return null;
	}

	// ---------------------------------------------------------------- 厨房

	private JSONObject nearby(JSONObject req) {
		final double[] here = location(req);
		List<JSONObject> list = all(kitchens);
		if (here != null) list.sort(Comparator.comparingDouble(k -> distance(here, k)));
		return kitchenPage(list, req, null);
	}

	private JSONObject search(JSONObject req) {
		String kw = str(req, "kw");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject k : all(kitchens)) {
			if (kw.isEmpty() || (str(k, "name") + "\n" + str(k, "address") + "\n" + str(k, "feature")).contains(kw)) list.add(k);
		}
		return kitchenPage(list, req, null);
	}

	private JSONObject myFav(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		List<JSONObject> list = new ArrayList<>();
		JSONArray favs = u.getJSONArray("favs");
		for (int i = favs.size() - 1; i >= 0; i--) list.add(byId(kitchens, favs.getIntValue(i)));
		return kitchenPage(list, req, u);
	}

	private JSONObject kitchenPage(List<JSONObject> list, JSONObject req, JSONObject user) {
		JSONArray data = new JSONArray();
		for (JSONObject k : page(list, req)) data.add(kitchenData(k, user, false));
		return ok("", data);
	}

	private JSONObject detail(JSONObject req) {
		JSONObject k = byId(kitchens, num(req, "kitchenId"));
		if (k == null) return fail(1, "厨房不存在");
		return ok("", kitchenData(k, auth(req), true));
	}

	/** like/unlike/fav/unFav：改变该用户的 likes 或 favs */
	private JSONObject mark(JSONObject req, String field, boolean add, String done, String already) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject k = byId(kitchens, num(req, "kitchenId"));
		if (k == null) return fail(1, "厨房不存在");
		JSONArray set = u.getJSONArray(field);
		Integer id = k.getInteger("id");
		if (set.contains(id) == add) return fail(1, already);
		if (add) set.add(id);
		else set.remove(id);
		return ok(done, null);
	}

	/** 厨房的应答形状：评论数、星级由评论算出，fav/up 对应该用户 */
	private JSONObject kitchenData(JSONObject k, JSONObject user, boolean withMenus) {
		JSONObject d = new JSONObject(true);
		d.putAll(k);
		d.remove("menus");
		int count = 0, sum = 0;
		for (JSONObject c : all(comments)) {
			if (c.getIntValue("kitchenId") == k.getIntValue("id")) {
				count++;
				sum += c.getIntValue("grade");
			}
		}
		d.put("commentCount", count);
		d.put("grade", count == 0 ? 0 : Math.round((float) sum / count));
		Integer id = k.getInteger("id");
		d.put("fav", user != null && user.getJSONArray("favs").contains(id));
		d.put("up", user != null && user.getJSONArray("likes").contains(id));
		if (withMenus) d.put("menus", k.getJSONArray("menus"));
		return d;
	}

	// ---------------------------------------------------------------- 评论

	private JSONObject commentsNearby(JSONObject req) {
		List<JSONObject> list = new ArrayList<>();
		int grade = num(req, "grade");
		for (JSONObject c : newest(comments)) if (c.getIntValue("grade") >= grade) list.add(c);
		return commentPage(list, req);
	}

	private JSONObject commentsOfKitchen(JSONObject req) {
		int kitchenId = num(req, "kitchenId");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : newest(comments)) if (c.getIntValue("kitchenId") == kitchenId) list.add(c);
		return commentPage(list, req);
	}

	private JSONObject commentsOfUser(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : newest(comments)) if (c.getIntValue("userId") == u.getIntValue("id")) list.add(c);
		return commentPage(list, req);
	}

	private JSONObject commentPage(List<JSONObject> list, JSONObject req) {
		JSONArray data = new JSONArray();
		for (JSONObject c : page(list, req)) {
			JSONObject d = new JSONObject(true);
			d.putAll(c);
			JSONObject u = byId(users, c.getIntValue("userId"));
			String name = str(u, "name").isEmpty() ? "饭友" + u.getIntValue("id") : u.getString("name");
			JSONObject user = new JSONObject(true);
			user.put("id", u.getIntValue("id"));
			user.put("name", name);
			user.put("username", name);
			user.put("image", u.getString("image"));
			d.put("user", user);
			JSONObject k = byId(kitchens, c.getIntValue("kitchenId"));
			JSONObject kitchen = new JSONObject(true);
			for (String key : new String[] {"id", "name", "address", "orderAmount", "lat", "lon"}) kitchen.put(key, k.get(key));
			kitchen.put("image", str(k, "image").split(",")[0]);
			d.put("kitchen", kitchen);
			data.add(d);
		}
		return ok("", data);
	}

	/** 表单：userId, userToken, comment.kitchenId, comment.content, comment.contentType, comment.grade, comment.orderId, commentImg */
	private JSONObject commentSave(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject order = byId(orders, num(req, "comment.orderId"));
		if (order == null || order.getIntValue("userId") != u.getIntValue("id")) return fail(1, "订单不存在");
		if (order.getIntValue("status") != 5) return fail(1, "该订单不能评论");
		if (order.getIntValue("kitchenId") != num(req, "comment.kitchenId")) return fail(1, "厨房与订单不符");
		String content = str(req, "comment.content");
		int contentType = num(req, "comment.contentType"), grade = num(req, "comment.grade");
		if (content.isEmpty()) return fail(1, "请填写评论");
		if (contentType < 1 || contentType > 3 || grade < 1 || grade > 5) return fail(1, "请选择评价");
		JSONObject c = new JSONObject(true);
		c.put("id", nextId(comments));
		c.put("userId", u.getIntValue("id"));
		c.put("kitchenId", order.getIntValue("kitchenId"));
		c.put("orderId", order.getIntValue("id"));
		c.put("content", content);
		c.put("contentType", contentType);
		c.put("grade", grade);
		c.put("imgs", "");
		String img = str(req, "commentImg");
		if (!img.isEmpty()) {
			String name = "comment" + c.getIntValue("id") + ".png";
			uploads.put(name, Base64.getMimeDecoder().decode(img));
			c.put("imgs", "/img/" + name);
		}
		c.put("createTime", System.currentTimeMillis());
		comments.add(c);
		order.put("status", 9);
		return ok("评论成功", c);
	}

	// ---------------------------------------------------------------- 消息

	private JSONObject messages(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : newest(messages)) if (m.getIntValue("userId") == u.getIntValue("id")) list.add(m);
		return ok("", new JSONArray(new ArrayList<Object>(page(list, req))));
	}

	private void message(JSONObject order, String what) {
		JSONObject m = new JSONObject(true);
		m.put("id", nextId(messages));
		m.put("userId", order.getIntValue("userId"));
		m.put("content", "您在「" + byId(kitchens, order.getIntValue("kitchenId")).getString("name") + "」的订单"
				+ order.getString("orderNo") + what);
		m.put("createTime", System.currentTimeMillis());
		messages.add(m);
	}

	// ---------------------------------------------------------------- 订单

	/** {userId, token, kitchenId, timeDay, deliveryType (1 自取 / 0 配送), addressId, menus:[{menuId, amount}]} */
	private JSONObject orderSave(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject k = byId(kitchens, num(req, "kitchenId"));
		if (k == null) return fail(1, "厨房不存在");
		if (k.getIntValue("status") != 1) return fail(1, "厨房休息中，暂不接单");
		int deliveryType = num(req, "deliveryType");
		boolean delivery = deliveryType == 0;
		if (delivery && k.getIntValue("delivery") != 1) return fail(1, "该厨房不提供配送");
		if (!delivery && k.getIntValue("byself") != 1) return fail(1, "该厨房不提供自取");
		JSONObject address = byId(addresses, num(req, "addressId"));
		if (delivery && (address == null || address.getIntValue("userId") != u.getIntValue("id"))) return fail(1, "请选择配送地址");
		JSONArray items = req.getJSONArray("menus");
		JSONArray details = new JSONArray();
		Map<Integer, Integer> wanted = new HashMap<>();
		for (JSONObject item : all(items == null ? new JSONArray() : items)) {
			int amount = num(item, "amount");
			if (amount <= 0) continue;
			JSONObject m = menus.get(num(item, "menuId"));
			if (m == null || m.getIntValue("kitchenId") != k.getIntValue("id")) return fail(1, "菜品不存在");
			int total = wanted.merge(m.getInteger("id"), amount, Integer::sum);
			if (total > m.getIntValue("surplus")) return fail(1, m.getString("name") + "库存不足");
			JSONObject d = new JSONObject(true);
			d.put("menuId", m.getIntValue("id"));
			d.put("amount", amount);
			details.add(d);
		}
		if (details.isEmpty()) return fail(1, "请选择菜品");
		for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
			JSONObject m = menus.get(e.getKey());
			m.put("surplus", m.getIntValue("surplus") - e.getValue());
			m.put("orderAmount", m.getIntValue("orderAmount") + e.getValue());
		}
		k.put("orderAmount", k.getIntValue("orderAmount") + 1);
		long now = System.currentTimeMillis();
		JSONObject o = new JSONObject(true);
		o.put("id", nextId(orders));
		o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", o.getIntValue("id")));
		o.put("userId", u.getIntValue("id"));
		o.put("kitchenId", k.getIntValue("id"));
		o.put("status", 0);
		o.put("deliveryType", deliveryType);
		if (delivery) o.put("addressId", address.getIntValue("id"));
		o.put("createTime", now);
		o.put("diningTime", LocalDate.now().plusDays(Math.max(0, num(req, "timeDay"))).atTime(LocalTime.parse(k.getString("timeFrom")))
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		o.put("note", str(req, "note"));
		o.put("details", details);
		fillOrder(o);
		orders.add(o);
		message(o, "已提交，请尽快支付。");
		JSONObject d = new JSONObject(true);
		d.put("id", o.getIntValue("id"));
		d.put("orderNo", o.getString("orderNo"));
		d.put("price", o.get("price"));
		return ok("下单成功", d);
	}

	/** 由菜品 id 与份数补全明细和金额（配送另加 2 元） */
	private void fillOrder(JSONObject o) {
		JSONObject k = byId(kitchens, o.getIntValue("kitchenId"));
		JSONObject u = byId(users, o.getIntValue("userId"));
		double menuPrice = 0;
		int i = 0;
		for (JSONObject d : all(o.getJSONArray("details"))) {
			JSONObject m = menus.get(d.getIntValue("menuId"));
			d.put("id", o.getIntValue("id") * 100 + ++i);
			d.put("orderId", o.getIntValue("id"));
			d.put("userId", o.getIntValue("userId"));
			d.put("ownerId", k.getIntValue("ownerId"));
			d.put("name", m.getString("name"));
			d.put("price", m.getDoubleValue("price"));
			d.put("category", m.getIntValue("category"));
			d.put("diningTime", o.getLongValue("diningTime"));
			d.put("createTime", o.getLongValue("createTime"));
			d.put("del", false);
			menuPrice += m.getDoubleValue("price") * d.getIntValue("amount");
		}
		int deliveryPrice = o.getIntValue("deliveryType") == 0 ? 2 : 0;
		o.put("menuPrice", menuPrice);
		o.put("deliveryPrice", deliveryPrice);
		o.put("price", menuPrice + deliveryPrice);
		o.put("ownerId", k.getIntValue("ownerId"));
		JSONObject a = o.getIntValue("deliveryType") == 0 ? byId(addresses, o.getIntValue("addressId")) : null;
		o.put("address", a != null ? a.getString("address") : k.getString("address"));
		o.put("mobile", a != null ? a.getString("mobile") : u.getString("mobile"));
		for (String key : new String[] {"paymentType", "settleStatus", "buttStatus"}) o.putIfAbsent(key, 0);
		o.putIfAbsent("invoice", "");
		o.putIfAbsent("note", "");
	}

	private JSONObject orderList(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : newest(orders)) if (o.getIntValue("userId") == u.getIntValue("id")) list.add(o);
		JSONArray data = new JSONArray();
		for (JSONObject o : page(list, req)) data.add(orderData(o, u));
		return ok("", data);
	}

	private JSONObject orderDetail(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject o = ownOrder(u, req);
		return o == null ? fail(1, "订单不存在") : ok("", orderData(o, u));
	}

	/** cancel：0/1 -> 6（退回库存）；receive：2/4 -> 5 */
	private JSONObject orderMove(JSONObject req, int to) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject o = ownOrder(u, req);
		if (o == null) return fail(1, "订单不存在");
		int status = o.getIntValue("status");
		if (to == 6) {
			if (status != 0 && status != 1) return fail(1, "该订单不能取消");
			for (JSONObject d : all(o.getJSONArray("details"))) {
				JSONObject m = menus.get(d.getIntValue("menuId"));
				m.put("surplus", m.getIntValue("surplus") + d.getIntValue("amount"));
				m.put("orderAmount", m.getIntValue("orderAmount") - d.getIntValue("amount"));
			}
			JSONObject k = byId(kitchens, o.getIntValue("kitchenId"));
			k.put("orderAmount", k.getIntValue("orderAmount") - 1);
			o.put("status", 6);
			message(o, "已取消。");
			return ok("退单成功", orderData(o, u));
		}
		if (status != 2 && status != 4) return fail(1, "该订单不能确认取餐");
		o.put("status", 5);
		message(o, "已完成，欢迎评价。");
		return ok("接收成功", orderData(o, u));
	}

	private JSONObject ownOrder(JSONObject u, JSONObject req) {
		JSONObject o = byId(orders, num(req, "orderId"));
		return o != null && o.getIntValue("userId") == u.getIntValue("id") ? o : null;
	}

	private JSONObject orderData(JSONObject o, JSONObject u) {
		JSONObject d = new JSONObject(true);
		d.putAll(o);
		d.put("kitchen", kitchenData(byId(kitchens, o.getIntValue("kitchenId")), u, false));
		return d;
	}

	// ---------------------------------------------------------------- 地址

	private JSONObject addressGet(JSONObject req) {
		JSONObject u = auth(req);
		return u == null ? unauthorized() : ok("", new JSONArray(new ArrayList<Object>(page(addressesOf(u), req))));
	}

	private JSONObject addressSave(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONArray list = req.getJSONArray("addressList");
		for (JSONObject in : all(list == null ? new JSONArray() : list)) {
			if (str(in, "person").isEmpty() || str(in, "mobile").isEmpty() || str(in, "address").isEmpty()) return fail(1, "地址信息不完整");
		}
		for (JSONObject in : all(list == null ? new JSONArray() : list)) {
			JSONObject a = new JSONObject(true);
			a.putAll(in);
			a.put("id", nextId(addresses));
			a.put("userId", u.getIntValue("id"));
			addresses.add(a);
		}
		return ok("添加成功", new JSONArray(new ArrayList<Object>(addressesOf(u))));
	}

	private JSONObject addressUpdate(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONArray list = req.getJSONArray("addressList");
		for (JSONObject in : all(list == null ? new JSONArray() : list)) {
			JSONObject a = byId(addresses, num(in, "id"));
			if (a == null || a.getIntValue("userId") != u.getIntValue("id")) return fail(1, "地址不存在");
		}
		for (JSONObject in : all(list == null ? new JSONArray() : list)) {
			JSONObject a = byId(addresses, num(in, "id"));
			for (Map.Entry<String, Object> e : in.entrySet()) {
				if (!e.getKey().equals("id") && !e.getKey().equals("userId")) a.put(e.getKey(), e.getValue());
			}
		}
		return ok("修改成功", new JSONArray(new ArrayList<Object>(addressesOf(u))));
	}

	private JSONObject addressDelete(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) return unauthorized();
		JSONObject a = byId(addresses, num(req, "addressId"));
		if (a == null || a.getIntValue("userId") != u.getIntValue("id")) return fail(1, "地址不存在");
		addresses.remove(a);
		return ok("删除成功", new JSONArray(new ArrayList<Object>(addressesOf(u))));
	}

	private List<JSONObject> addressesOf(JSONObject u) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : all(addresses)) if (a.getIntValue("userId") == u.getIntValue("id")) list.add(a);
		return list;
	}

	// ---------------------------------------------------------------- 图片

	private byte[] image(String name) throws IOException {
		synchronized (this) {
			if (uploads.containsKey(name)) return uploads.get(name);
		}
		return name.endsWith(".png") && !name.contains("/") ? Png.solid(0xFF000000 | name.hashCode() * 0x9E3779B1) : null;
	}

	// ---------------------------------------------------------------- 工具

	private static JSONObject ok(String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("result", 0);
		o.put("msg", msg);
		o.put("data", data);
		return o;
	}

	private static JSONObject fail(int result, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("msg", msg);
		return o;
	}

	private static JSONObject unauthorized() {
		return fail(2, "请先登录！");
	}

	private static List<JSONObject> all(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.size(); i++) list.add(array.getJSONObject(i));
		return list;
	}

	/** 新的在前（createTime，其次 id） */
	private static List<JSONObject> newest(JSONArray array) {
		List<JSONObject> list = all(array);
		list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).thenComparingInt(o -> o.getIntValue("id")).reversed());
		return list;
	}

	/** 第 pn 页（从 1 起），每页 10 条 */
	private static List<JSONObject> page(List<JSONObject> list, JSONObject req) {
		int from = (Math.max(1, num(req, "pn")) - 1) * PAGE;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	private static JSONObject byId(JSONArray array, int id) {
		for (JSONObject o : all(array)) if (o.getIntValue("id") == id) return o;
		return null;
	}

	private static int nextId(JSONArray array) {
		int max = 0;
		for (JSONObject o : all(array)) max = Math.max(max, o.getIntValue("id"));
		return max + 1;
	}

	private static int num(JSONObject o, String key) {
		try {
			return o.getIntValue(key);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String str(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? "" : String.valueOf(v).trim();
	}

	/** 请求里的 {lat, lon}，没有或不是数字时 null */
	private static double[] location(JSONObject req) {
		try {
			return new double[] {Double.parseDouble(str(req, "lat")), Double.parseDouble(str(req, "lon"))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double distance(double[] here, JSONObject k) {
		double la1 = Math.toRadians(here[0]), la2 = Math.toRadians(k.getDoubleValue("lat"));
		double dla = la2 - la1, dlo = Math.toRadians(k.getDoubleValue("lon") - here[1]);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
