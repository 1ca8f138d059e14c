// Stand-in for the SDK's own HTTP server (JDK only, state in memory): init, accounts, codes, orders, pay notify and logs.
package sdkserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/** Run: java stubs/server/SdkServer.java PORT [APP_KEY]. Tests: SdkServer.start(0) from the project root. */
public final class SdkServer implements HttpHandler {
	/**
	 * Answers the SDK's HTTP calls from in-memory state: handle reads query, form or multipart
	 * parameters, then, under the server's lock, records the request and lets route choose the
	 * reply by path. Except pages, /t.php and the root pay statistics, each path must pass
	 * checkSign, which takes an md5 of the app key and a timestamp inside the allowed window, or a
	 * per-path variant. Sessions map a random id to a uid, codes wait in pending until take
	 * consumes them once, and notify paths mark orders paid. Replies are wrapped as code, message
	 * and data; a thrown Fail supplies the error status and code.
	 */
	static final String SETTINGS = "stubs/server/init.properties", MANIFEST = "src/main/AndroidManifest.xml";
	static final SecureRandom R = new SecureRandom();

	static final class Acc { String uid, uname, pwd, type, upgrade, email = "", mobile = "", survey = "0", uuid = ""; Map<String, String> ext = new HashMap<>(); }
	static final class Pending { String purpose, uid, addr, code; }
	static final class Order { String id, uid, product, purchase; int status, sent; }
	@SuppressWarnings("serial")
	static final class Fail extends Exception { final int status, code; Fail(int s, int c, String m) { super(m); status = s; code = c; } }

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final String appId, appKey;
	private final Properties set = new Properties();
	private final Map<String, Acc> accounts = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>(), grants = new HashMap<>(), codes = new LinkedHashMap<>();
	private final List<Pending> pending = new ArrayList<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Set<String> promos = new HashSet<>(), gifts = new HashSet<>(), clicked = new HashSet<>();
	private final List<Map<String, String>> requests = new ArrayList<>(), logs = new ArrayList<>();
	private int nextUid = 100001, nextOrder = 1;
	private String msg;

	private SdkServer(int port, String key) throws IOException {
		File f = new File(SETTINGS);
		if (f.exists()) try (InputStream in = new FileInputStream(f)) { set.load(new InputStreamReader(in, StandardCharsets.UTF_8)); }
		String mf = new File(MANIFEST).exists() ? new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8) : "";
		appId = meta(mf, "TPLAY_APP_ID");
		appKey = key != null ? key : meta(mf, "TPLAY_APP_KEY");
		if (appId == null || appKey == null) throw new IllegalStateException("no app id/key: run from the project root or pass the key");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
	}

	public static SdkServer start(int port) throws IOException { return new SdkServer(port, null); }
	public static SdkServer start(int port, String appKey) throws IOException { return new SdkServer(port, appKey); }
	public int port() { return http.getAddress().getPort(); }
	public String url() { return "http://127.0.0.1:" + port(); }
	public void stop() { http.stop(0); pool.shutdownNow(); }
	/** Changes a setting of init.properties for this run (init data, server.*, price.*). */
	public synchronized void set(String key, String value) { set.setProperty(key, value); }
	/** The last code "sent" to each email address or phone number. */
	public synchronized Map<String, String> codes() { return Collections.unmodifiableMap(new LinkedHashMap<>(codes)); }
	/** Every request received: its parameters plus "_path". */
	public synchronized List<Map<String, String>> requests() { return Collections.unmodifiableList(new ArrayList<>(requests)); }
	/** The log uploads received (t-sdk, t-bug, t-referrer, appsflyer, pay statistics): parameters plus "_path". */
	public synchronized List<Map<String, String>> logs() { return Collections.unmodifiableList(new ArrayList<>(logs)); }

	public static void main(String[] a) throws Exception {
		SdkServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18080, a.length > 1 ? a[1] : null);
		System.out.println("[sdkserver] listening on " + s.url() + " for app " + s.appId);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body, type = "application/json; charset=utf-8";
		try {
			Map<String, String> p = params(ex);
			// Repeated slashes count as one, as web servers do (backHost entries end in "/", so the SDK sends "//user/...").
			String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/"), host = ex.getRequestHeaders().getFirst("Host");
			synchronized (this) {
				Map<String, String> rec = new TreeMap<>(p);
				rec.put("_path", path);
				requests.add(rec);
				msg = "success";
				Object data = route(path, p, host == null ? url() : "http://" + host);
				if (data instanceof String) { body = (String) data; type = "text/html; charset=utf-8"; }
				else body = reply(200, msg, data == null ? m() : data);
			}
		} catch (Fail f) {
			status = f.status;
			body = reply(f.code, f.getMessage(), m());
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = reply(500, "server error: " + e, m());
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	private Object route(String path, Map<String, String> p, String base) throws Fail {
		if (path.equals("/t.php")) return page("server time");
		if (path.equals("/")) { statisticsPay(p); return null; }
		if (path.startsWith("/page/") || path.startsWith("/pay_web/") || path.startsWith("/h5/")) {
			Acc a = accounts.get(nz(p.get("uid")));
			if (path.equals("/page/survey") && a != null) a.survey = "1";
			return page(path);
		}
		checkSign(path, p);
		if (path.startsWith("/t-") || path.equals("/log/push/appsflyer")) { log(path, p); return null; }
		String sid = nz(p.get("phpsessid"));
		Acc a;
		Pending x;
		switch (path) {
			case "/user/init/index": {
				if (!sessions.containsKey(sid)) { sid = hex(); sessions.put(sid, ""); }
				Map<String, Object> d = new LinkedHashMap<>();
				for (String k : new TreeSet<>(set.stringPropertyNames())) {
					String v = set.getProperty(k).trim();
					List<Object> l = new ArrayList<>();
					if (k.contains(".")) continue;
					if (k.equals("pay_channel")) {
						for (String c : v.split(",")) { String[] f = c.split(":"); if (f.length == 3) l.add(m("id", f[0].trim(), "name", f[1].trim(), "pay_classify_id", f[2].trim())); }
						d.put(k, l);
					} else if (k.equals("member_dom_arr")) {
						for (String c : v.split(",")) if (!c.trim().isEmpty()) l.add(abs(c.trim(), base));
						d.put(k, l);
					} else if (k.equals("is_update")) d.put(k, v.equals("1") ? 1 : 0);
					else d.put(k, abs(v, base));
				}
				d.put("sessionid", sid);
				return d;
			}
			case "/user/auth/register": {
				String n = nz(p.get("uname")), w = nz(p.get("pwd"));
				checkNew(n, w);
				a = create(n, w, "1");
				return login(a, "1", md5(w));
			}
			case "/user/auth/fast-register": {
				String uuid = nz(p.get("uuid"));
				for (Acc g : accounts.values()) if (!uuid.isEmpty() && uuid.equals(g.uuid) && "2".equals(g.type)) { checkForbidden(g); return login(g, "0", g.pwd); }
				a = create(null, rnd("abcdefghjkmnpqrstuvwxyz23456789", 8), "2");
				a.uname = "guest" + a.uid;
				a.uuid = uuid;
				return login(a, "1", a.pwd);
			}
			case "/user/auth/login":
				a = byName(p.get("uname"));
				if (a == null) throw bad("account does not exist");
				checkForbidden(a);
				if (!pwOk(a, p.get("pwd"))) throw bad("wrong password");
				return login(a, "0", md5(a.pwd));
			case "/user/auth/ext-login":
			case "/user/auth/ext-upgrade": {
				String ch = nz(p.get("channelid")), openid = field(extension(p), "openid"), reg = "0";
				if (openid.isEmpty()) throw bad("third-party account is missing");
				String t = ch.equals("2") ? "3" : ch, pre = ch.equals("2") ? "fb" : ch.equals("4") ? "google" : ch.equals("7") ? "twitter" : ch.equals("8") ? "discord" : "ext" + ch;
				Acc o = null;
				for (Acc e : accounts.values()) if (openid.equals(e.ext.get(ch))) o = e;
				if (path.endsWith("ext-login")) {
					a = o;
					if (a == null) { a = create(null, hex(), t); a.uname = pre + a.uid; a.ext.put(ch, openid); reg = "1"; }
					checkForbidden(a);
				} else {
					a = user(sid);
					if (o != null || a.ext.containsKey(ch)) throw bad("this account is already bound");
					a.ext.put(ch, openid);
					if ("2".equals(a.type)) { a.uname = pre + a.uid; a.type = t; }
					a.upgrade = "1";
				}
				return m("username", a.uname, "sdkUserID", a.uid, "userID", a.uid, "token", session(a), "type", a.type, "upgrade", a.upgrade, "pwd", md5(a.pwd), "reg", reg);
			}
			case "/user/auth/logout": sessions.remove(sid); return null;
			case "/user/auth/cancel":
				a = user(sid);
				accounts.remove(a.uid);
				sessions.values().removeAll(Collections.singleton(a.uid));
				System.out.println("[sdkserver] account " + a.uname + " cancelled");
				return null;
			case "/user/info/index":
				a = byName(p.get("uname"));
				if (a == null) throw bad("account does not exist");
				return m("uid", a.uid, "uname", a.uname, "email", a.email, "mobile", a.mobile, "state", forbidden(a) ? "0" : "1", "done_survey", a.survey);
			case "/user/info/update-password":
				// BaseService.BINDPHONE_CODE_URL names this path too: a phone and no new password asks for a bind code.
				if (!p.containsKey("newpwd") && p.containsKey("phone")) return sendCode("bind-phone", user(sid), p.get("phone"), sid);
				a = byName(p.get("uname"));
				if (a == null) throw bad("account does not exist");
				if (!pwOk(a, p.get("pwd"))) throw bad("old password is wrong");
				if (nz(p.get("newpwd")).length() < 6) throw bad("password must have at least 6 characters");
				a.pwd = p.get("newpwd");
				msg = "password changed";
				return m("uname", a.uname);
			case "/user/info/update-account": {
				a = user(sid);
				String n = nz(p.get("uname")), w = nz(p.get("pwd"));
				if (!"2".equals(a.type)) throw bad("only a guest account can be upgraded");
				checkNew(n, w);
				a.uname = n; a.pwd = w; a.type = "1"; a.upgrade = "1";
				return login(a, "0", md5(w));
			}
			case "/user/info/bind-email-code":
				if (!nz(p.get("mail")).contains("@")) throw bad("invalid email address");
				return sendCode("bind-email", user(sid), p.get("mail"), sid);
			case "/user/info/bind-phone-code":
				if (nz(p.get("phone")).isEmpty()) throw bad("invalid phone number");
				return sendCode("bind-phone", user(sid), p.get("phone"), sid);
			case "/user/info/bind-email": a = user(sid); a.email = take("bind-email", a, p).addr; return m("email", a.email);
			case "/user/info/bind-phone": a = user(sid); a.mobile = take("bind-phone", a, p).addr; return m("mobile", a.mobile);
			case "/user/info/unbind-email-code":
				a = user(sid);
				if (a.email.isEmpty()) throw bad("no email is bound");
				return sendCode("unbind-email", a, a.email, sid);
			case "/user/info/unbind-phone-code":
				a = user(sid);
				if (a.mobile.isEmpty()) throw bad("no phone is bound");
				return sendCode("unbind-phone", a, a.mobile, sid);
			case "/user/info/unbind-email": a = user(sid); take("unbind-email", a, p); a.email = ""; return null;
			case "/user/info/unbind-phone": a = user(sid); take("unbind-phone", a, p); a.mobile = ""; return null;
			case "/user/info/reset-email-code":
			case "/user/info/reset-phone-code": {
				boolean mail = path.contains("email");
				a = byName(p.get("uname"));
				if (a == null) throw bad("account does not exist");
				String to = mail ? a.email : a.mobile;
				if (to.isEmpty()) throw bad(mail ? "no email is bound" : "no phone is bound");
				return sendCode(mail ? "reset-email" : "reset-phone", a, to, sid);
			}
			case "/user/info/reset-check-email-code":
			case "/user/info/reset-check-phone-code":
				x = take(path.contains("email") ? "reset-email" : "reset-phone", byName(p.get("uname")), p);
				grants.put(sid, x.uid);
				return m("uname", accounts.get(x.uid).uname);
			case "/user/info/reset-password":
				a = accounts.get(nz(grants.get(sid)));
				if (a == null) throw bad("verify the code first");
				if (nz(p.get("newpwd")).length() < 6) throw bad("password must have at least 6 characters");
				grants.remove(sid);
				a.pwd = p.get("newpwd");
				msg = "password reset";
				return m("uname", a.uname);
			case "/user/info/upgrade-tips": return m("tips", user(sid).ext.isEmpty() ? "0" : "1");
			case "/pay/order/create": {
				a = user(sid);
				String cp = nz(p.get("cp_data")), product = field(cp, "productID");
				if (product.isEmpty()) throw bad("product id is missing");
				Order o = new Order();
				o.id = "TW" + System.currentTimeMillis() / 1000 + (nextOrder++);
				o.uid = a.uid;
				o.product = product;
				orders.put(o.id, o);
				System.out.println("[sdkserver] order " + o.id + " created: " + product + " for " + a.uname);
				return m("orderID", o.id, "pkey", md5(o.id + appKey), "productid", product);
			}
			case "/pay/notify/google":
			case "/pay/notify/huawei":
			case "/pay/notify/onestore": {
				Order o = orders.get(nz(p.get("orderid")));
				if (o == null) throw bad("order does not exist");
				String buy = nz(path.endsWith("onestore") ? p.get("purchaseId") : p.get("inapp_purchase_data")), product = field(buy, "productId");
				if (buy.isEmpty()) throw bad("purchase is missing");
				if (!product.isEmpty() && !product.equals(o.product)) throw bad("purchase does not match the order");
				if (!buy.equals(o.purchase)) {
					if (o.status == 1) throw bad("order is already paid");
					for (Order e : orders.values()) if (buy.equals(e.purchase)) throw bad("purchase was already used");
					o.purchase = buy; o.status = 1; o.sent = 1;
					System.out.println("[sdkserver] order " + o.id + " paid and delivered (" + path.substring(12) + ")");
				}
				return m("orderid", o.id, "productid", o.product, "money", Double.valueOf(set.getProperty("price." + o.product, "0")));
			}
			case "/pay/order-query/index": {
				List<Object> l = new ArrayList<>();
				for (String id : nz(p.get("orderid")).split(",")) {
					Order o = orders.get(id.trim());
					if (o != null) l.add(m("orderid", o.id, "status", o.status, "cp_send_status", o.sent));
				}
				return l;
			}
			case "/pay/notify/google-promo": {
				a = accounts.get(nz(p.get("uid")));
				String buy = nz(p.get("inapp_purchase_data"));
				if (a == null) throw bad("user does not exist");
				if (buy.isEmpty() || !promos.add(buy)) throw bad("reward was already given");
				System.out.println("[sdkserver] pre-registration reward for " + a.uname);
				return m("uid", a.uid);
			}
			case "/pay/state/index": return m("state", set.getProperty("server.pay_state", "0"));
			case "/gift/index/send":
				a = user(sid);
				if (!gifts.add(a.uid + ":" + p.get("type"))) throw bad("gift was already sent");
				System.out.println("[sdkserver] gift " + p.get("type") + " sent to " + a.uname + " role " + p.get("role_id"));
				return null;
			case "/gift/favourable/index": return m("show", clicked.contains(user(sid).uid) ? "0" : "1");
			case "/gift/favourable/click": clicked.add(user(sid).uid); return null;
			case "/client/issue/unread": return m("count", 0);
			default: throw new Fail(404, 404, "no such path: " + path);
		}
	}

	private void checkSign(String path, Map<String, String> p) throws Fail {
		String t = nz(p.get("time")), k = appKey, buy = p.get("inapp_purchase_data"), sig = dec(p.get("inapp_data_signature"));
		if (p.containsKey("appid") && !appId.equals(p.get("appid"))) throw bad("unknown appid");
		long tt;
		try { tt = Long.parseLong(t); } catch (NumberFormatException e) { throw signError(); }
		if (Math.abs(System.currentTimeMillis() / 1000 - tt) > Long.parseLong(set.getProperty("server.sign_window", "600"))) throw signError();
		List<String> ok = new ArrayList<>();
		ok.add(md5(k + t));
		if (path.startsWith("/user/auth/ext-")) ok.add(md5("appid=" + p.get("appid") + "channelid=" + p.get("channelid") + "extension=" + extension(p) + k));
		if (path.equals("/pay/notify/google") || path.equals("/pay/notify/huawei")) ok.add(md5(t + p.get("orderid") + k + buy + sig));
		if (path.equals("/pay/notify/onestore")) ok.add(md5(t + p.get("orderid") + k + p.get("purchaseId") + p.get("purchaseToken")));
		if (path.equals("/pay/notify/google-promo")) ok.add(md5(t + k + buy + sig));
		if (path.equals("/pay/state/index")) ok.add(md5(p.get("appid") + t + "3"));
		for (String s : ok) if (s.equalsIgnoreCase(p.get("sign"))) return;
		throw signError();
	}

	private void statisticsPay(Map<String, String> p) throws Fail {
		String t = nz(p.get("time"));
		if (!appId.equals(p.get("game_id")) || !md5(t + "@haomeng$91wan#" + appId).equalsIgnoreCase(p.get("token"))) throw bad("TOKEN ERROR");
		log("/statistics-pay", p);
	}

	private void log(String path, Map<String, String> p) {
		Map<String, String> rec = new TreeMap<>(p);
		rec.put("_path", path);
		logs.add(rec);
		StringBuilder b = new StringBuilder("[sdkserver] log " + path);
		for (String k : new String[]{"event_name", "event_platform", "event_type", "event_content", "install_referrer", "orderid", "money"})
			if (p.containsKey(k)) b.append(' ').append(k).append('=').append(p.get(k));
		System.out.println(b);
	}

	private Map<String, Object> sendCode(String purpose, Acc a, String to, String sid) {
		Pending x = new Pending();
		x.purpose = purpose; x.uid = a.uid; x.addr = to; x.code = rnd("0123456789", 6);
		pending.add(x);
		codes.put(to, x.code);
		System.out.println("[sdkserver] code " + x.code + " sent to " + to + " (" + purpose + ", " + a.uname + ")");
		msg = "verification code sent";
		return m();
	}

	private Pending take(String purpose, Acc a, Map<String, String> p) throws Fail {
		for (Iterator<Pending> i = pending.iterator(); i.hasNext(); ) {
			Pending x = i.next();
			if (x.purpose.equals(purpose) && x.code.equals(nz(p.get("code")).trim()) && (a == null || a.uid.equals(x.uid))) { i.remove(); return x; }
		}
		throw bad("wrong verification code");
	}

	private Acc create(String name, String pwd, String type) {
		Acc a = new Acc();
		a.uid = String.valueOf(nextUid++); a.uname = name; a.pwd = pwd; a.type = type; a.upgrade = "2".equals(type) ? "0" : "1";
		accounts.put(a.uid, a);
		return a;
	}

	private Map<String, Object> login(Acc a, String reg, String pwd) {
		return m("uid", a.uid, "uname", a.uname, "pwd", pwd, "sessionid", session(a), "type", a.type, "upgrade", a.upgrade, "reg", reg);
	}

	private String session(Acc a) { String s = hex(); sessions.put(s, a.uid); return s; }

	private Acc user(String sid) throws Fail {
		Acc a = accounts.get(nz(sessions.get(sid)));
		if (a == null) throw new Fail(401, 401, "login expired, please log in again");
		return a;
	}

	private Acc byName(String n) { for (Acc a : accounts.values()) if (a.uname.equals(n)) return a; return null; }

	private void checkNew(String n, String w) throws Fail {
		if (n.length() < 3) throw bad("account must have at least 3 characters");
		if (w.length() < 6) throw bad("password must have at least 6 characters");
		if (byName(n) != null) throw bad("account already exists");
	}

	/** The SDK sends the password as typed, or its md5 when 32 characters long (type 2). */
	private static boolean pwOk(Acc a, String pwd) { return a.pwd.equals(pwd) || md5(a.pwd).equalsIgnoreCase(pwd); }

	private boolean forbidden(Acc a) { return Arrays.asList(set.getProperty("server.forbidden", "").split(",")).contains(a.uname); }

	private void checkForbidden(Acc a) throws Fail { if (forbidden(a)) throw bad("Forbidden: this account is disabled"); }

	/** Channel 10 sends the extension URL-encoded once more; the sign covers the raw text. */
	private static String extension(Map<String, String> p) { String e = nz(p.get("extension")); return "10".equals(p.get("channelid")) ? dec(e) : e; }

	private static Fail bad(String m) { return new Fail(200, 400, m); }
	private static Fail signError() { return new Fail(400, 400, "SIGN ERROR"); }
	private static String nz(String s) { return s == null ? "" : s; }
	private static String abs(String v, String base) { return v.equals("/") ? base : v.startsWith("/") ? base + v : v; }
	private static String page(String title) { return "<html><body><h3>" + title + "</h3><p>SDK server stand-in</p></body></html>"; }

	private static String meta(String manifest, String name) {
		Matcher mt = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
		return mt.find() ? mt.group(1) : null;
	}

	/** A string field of a small JSON text, "" if absent. */
	private static String field(String json, String key) {
		Matcher mt = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return mt.find() ? mt.group(1) : "";
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static String reply(int code, String message, Object data) { return js(m("code", code, "message", message, "data", data)); }

	static String js(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) b.append(b.length() == 0 ? "" : ",").append(js(String.valueOf(e.getKey()))).append(':').append(js(e.getValue()));
			return "{" + b + "}";
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) b.append(b.length() == 0 ? "" : ",").append(js(e));
			return "[" + b + "]";
		}
		if (o instanceof Number) return o.toString();
		for (char c : String.valueOf(o).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return "\"" + b + "\"";
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		String s = new String(buf.toByteArray(), StandardCharsets.UTF_8), ct = nz(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.startsWith("multipart/form-data")) { form(s, p); return p; }
		for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher mt = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h > 0 && mt.find() && mt.start() < h) {
				String v = part.substring(h + 4);
				p.put(mt.group(1), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
			}
		}
		return p;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try { return s == null ? "" : URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	static String hex() { return md5(UUID.randomUUID().toString()); }

	static String rnd(String chars, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(chars.charAt(R.nextInt(chars.length())));
		return b.toString();
	}
}
