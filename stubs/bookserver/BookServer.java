// Stands in for the app's book server at http://client.bookreader.example/, which can't be had here.
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Small in-memory book server: users, books from /bookserver/books/books.json, JSON answers. */
public class BookServer {
	private final HttpServer server;
	private final JSONArray books;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> identities = new HashMap<>();
	private final Map<String, String> pushIds = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 1001;

	private BookServer(HttpServer server, JSONArray books) {
		this.server = server;
		this.books = books;
	}

	public static BookServer start(int port) throws IOException {
		JSONArray books;
		try (InputStream in = BookServer.class.getResourceAsStream("/bookserver/books/books.json")) {
			if (in == null) throw new IOException("missing resource /bookserver/books/books.json");
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			books = new JSONArray(buf.toString(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad books.json", e);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BookServer bs = new BookServer(http, books);
		http.createContext("/", bs::handle);
		http.start();
		return bs;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Makes a user VIP (or not); stands for a purchase. */
	public synchronized void setVip(String userId, boolean vip) {
		JSONObject u = users.get(userId);
		if (u != null) put(u, "isVip", vip ? 1 : 0);
	}

	public static void main(String[] args) throws IOException {
		BookServer bs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(bs.baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject answer;
		try {
			answer = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
		} catch (RuntimeException | JSONException e) {
			answer = reply(500, "server error: " + e, null);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	private synchronized JSONObject answer(String path, Map<String, String> q) throws JSONException {
		switch (path) {
		case "/user/register": {
			String device = q.getOrDefault("deviceId", "");
			if (device.isEmpty()) return reply(1, "设备号为空", null);
			return reply(0, "ok", copy(userFor("dev:" + device, "游客")));
		}
		case "/user/login": {
			String type = q.getOrDefault("loginType", "");
			String code = q.getOrDefault("loginCode", "");
			if (type.equals("1")) {
				if (code.isEmpty()) return reply(1, "登录失败", null);
				return reply(0, "ok", copy(userFor("wx:" + code, "微信用户")));
			}
			if (type.equals("2")) {
				String token = q.getOrDefault("accessToken", ""), openId = q.getOrDefault("openId", "");
				if (token.isEmpty() || openId.isEmpty()) return reply(1, "登录失败", null);
				return reply(0, "ok", copy(userFor("qq:" + openId, "QQ用户")));
			}
			return reply(1, "不支持的登录方式", null);
		}
		case "/user/info": {
			JSONObject u = user(q);
			return u == null ? reply(1, "用户信息无效", null) : reply(0, "ok", copy(u));
		}
		case "/user/sms": {
			String phone = q.getOrDefault("phone", "");
			if (phone.matches("1\\d{10}")) return reply(0, "验证码已发送", null);
			return reply(1, "手机号码错误", null);
		}
		case "/book/detail": {
			JSONObject b = book(q.get("bookId"));
			return b == null ? reply(1, "图书不存在", null) : reply(0, "ok", detail(b));
		}
		case "/book/chapters": {
			JSONObject b = book(q.get("bookId"));
			if (b == null) return reply(1, "图书不存在", null);
			JSONArray list = new JSONArray(), chaps = b.getJSONArray("chapters");
			for (int i = 0; i < chaps.length(); i++) {
				JSONObject c = chaps.getJSONObject(i);
				list.put(new JSONObject().put("chapId", c.getInt("chapId")).put("chapName", c.getString("chapName")).put("vip", c.getInt("vip")));
			}
			return reply(0, "ok", list);
		}
		case "/book/chapter": {
			JSONObject c = chapter(book(q.get("bookId")), q.getOrDefault("chapId", ""));
			if (c == null) return reply(1, "章节不存在", null);
			if (c.getInt("vip") == 1) {
				JSONObject u = user(q);
				if (u == null || u.getInt("isVip") != 1) return reply(2, "本章为VIP章节，请开通VIP后阅读", null);
			}
			return reply(0, "ok", new JSONObject().put("chapId", c.getInt("chapId")).put("chapName", c.getString("chapName")).put("content", c.getString("content")));
		}
		case "/book/recommend":
		case "/book/find": {
			String sex = q.getOrDefault("sex", "");
			boolean featuredOnly = path.equals("/book/find");
			JSONArray list = new JSONArray();
			for (int i = 0; i < books.length(); i++) {
				JSONObject b = books.getJSONObject(i);
				if (!sex.isEmpty() && !sex.equals(b.getString("sex"))) continue;
				if (featuredOnly && !b.optBoolean("featured")) continue;
				list.put(detail(b));
			}
			return reply(0, "ok", list);
		}
		case "/book/update": {
			JSONArray list = new JSONArray();
			for (String item : q.getOrDefault("books", "").split(",")) {
				int colon = item.lastIndexOf(':');
				if (colon < 0) continue;
				JSONObject b = book(item.substring(0, colon).trim());
				Integer last = toInt(item.substring(colon + 1).trim());
				if (b != null && last != null && lastChapId(b) > last) list.put(b.getString("bookId"));
			}
			return reply(0, "ok", list);
		}
		case "/push/bind": {
			String cid = q.getOrDefault("cid", "");
			if (cid.isEmpty()) return reply(1, "cid为空", null);
			pushIds.put(q.getOrDefault("userId", ""), cid);
			return reply(0, "ok", null);
		}
		default:
			return reply(404, "not found", null);
		}
	}

	private JSONObject userFor(String identity, String nickPrefix) {
		String id = identities.get(identity);
		if (id != null) return users.get(id);
		id = String.valueOf(nextUserId++);
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b) token.append(String.format("%02x", x));
		JSONObject u = new JSONObject();
		put(u, "userId", id);
		put(u, "token", token.toString());
		put(u, "isVip", 0);
		put(u, "nickName", nickPrefix + id);
		users.put(id, u);
		identities.put(identity, id);
		return u;
	}

	private JSONObject user(Map<String, String> q) throws JSONException {
		JSONObject u = users.get(q.getOrDefault("userId", ""));
		return u != null && u.getString("token").equals(q.getOrDefault("token", "")) ? u : null;
	}

	private JSONObject book(String bookId) throws JSONException {
		for (int i = 0; bookId != null && i < books.length(); i++)
			if (books.getJSONObject(i).getString("bookId").equals(bookId)) return books.getJSONObject(i);
		return null;
	}

	private static JSONObject chapter(JSONObject book, String chapId) throws JSONException {
		Integer id = toInt(chapId);
		if (book == null || id == null) return null;
		JSONArray chaps = book.getJSONArray("chapters");
		for (int i = 0; i < chaps.length(); i++)
			if (chaps.getJSONObject(i).getInt("chapId") == id) return chaps.getJSONObject(i);
		return null;
	}

	private static int lastChapId(JSONObject book) throws JSONException {
		int last = 0;
		JSONArray chaps = book.getJSONArray("chapters");
		for (int i = 0; i < chaps.length(); i++) last = Math.max(last, chaps.getJSONObject(i).getInt("chapId"));
		return last;
	}

	private static JSONObject detail(JSONObject b) throws JSONException {
		return new JSONObject().put("bookId", b.getString("bookId")).put("bookName", b.getString("bookName"))
			.put("author", b.getString("author")).put("online", 1)
			.put("mec", String.valueOf(b.getJSONArray("chapters").length())).put("lastChapId", lastChapId(b));
	}

	private static Integer toInt(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject reply(int code, String msg, Object data) {
		JSONObject o = new JSONObject();
		put(o, "code", code);
		put(o, "msg", msg);
		put(o, "data", data == null ? JSONObject.NULL : data);
		return o;
	}
}
