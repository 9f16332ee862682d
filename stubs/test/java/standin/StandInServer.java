package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obrelin.encryption.EncryptionTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the game's servers (not the real ones): one JDK HttpServer on a loopback port
 * with in-memory state. The analytics data server: its time (getServerConfig.do), and the
 * encrypted event batches, which it decrypts and keeps. The account server: pack info (with a
 * notice page and picture), registration, login, user detail, activation codes, real name, phone
 * binding; its replies are the envelope of {@link #reply}. Request parameters are read by
 * {@link #params}. Tests and Launch start it in-process; alone: java -cp ... standin.StandInServer [port].
 */
public class StandInServer {

	private final HttpServer http;

	/** server time minus local time, in milliseconds */
	public volatile long serverTimeOffset;
	/** when set, every analytics batch is refused with a non-zero code */
	public volatile boolean refuseAnalytics;
	/** each analytics batch received, decrypted */
	public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** the JSON of each analytics event received */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** 1: the pack info asks for real-name verification */
	public volatile int packRealName;
	/** 1: the pack info asks to bind a phone */
	public volatile int phoneConfig;
	/** the pack info carries an active notice (url()/notice, picture url()/notice.png) */
	public volatile boolean activeNotice;

	// account state, guarded by this
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> tokens = new HashMap<>();
	private final Map<Account, String> lastTokens = new HashMap<>();
	/** pending verification codes by codeKey(target, purpose) */
	private final Map<String, String> codes = new HashMap<>();
	private int nextId = 10001;
	private final Random random = new Random();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Throwable e) {
				e.printStackTrace();
				say(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> 500");
				answer(exchange, 500, reply(500, String.valueOf(e), null));
			}
		});
		http.start();
	}

	public static StandInServer start() throws IOException {
		return new StandInServer(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[server] listening on " + server.url());
	}

	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** creates an activated USER_NORMAL account; a username with "@" is its email too */
	public synchronized Account addAccount(String username, String password) {
		if (find(username) != null) {
			throw new IllegalArgumentException("user exists: " + username);
		}
		Account account = new Account(String.valueOf(nextId++), username, password);
		if (username.contains("@")) {
			account.email = username;
		}
		accounts.add(account);
		return account;
	}

	/** the account of that username, or null */
	public synchronized Account account(String username) {
		return find(username);
	}

	/** the pending verification code for target (phone or email) and purpose, or null */
	public synchronized String code(String target, String purpose) {
		return codes.get(codeKey(target, purpose));
	}

	/** the last token issued to that user, or null */
	public synchronized String token(String username) {
		return lastTokens.get(find(username));
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String request = exchange.getRequestMethod() + " " + path;
		if (path.equals("/notice.png")) {
			say(request + " -> 200");
			answer(exchange, 200, "image/png", noticeImage());
			return;
		}
		if (path.equals("/notice")) {
			say(request + " -> 200");
			answer(exchange, 200, "text/html; charset=utf-8",
					"<html><body><h1>Notice</h1><p>A notice of the stand-in server.</p></body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String reply;
		synchronized (this) {
			reply = route(path, params(exchange));
		}
		if (reply == null) {
			say(request + " -> 404 (no such request)");
			answer(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
			return;
		}
		say(request + " -> " + JSON.parseObject(reply).getIntValue("code"));
		answer(exchange, 200, reply);
	}

	/** the reply to a request, or null when there is no such path */
	private String route(String path, Map<String, String> p) throws Exception {
		switch (path) {
		case "/dataserver/server/getServerConfig.do":
			return "{\"code\":0,\"serverTime\":" + (System.currentTimeMillis() + serverTimeOffset) + "}";
		case "/dataserver/data/addBase64.do":
			return analyticsBatch(p.get("data"));
		case "/V201601/Pack/info":
			return packInfo();
		case "/account/user":
			return register(arg(p, "username"), arg(p, "password"));
		case "/account/user/session":
			return login(findByEmail(arg(p, "email")), arg(p, "password"));
		case "/Api/Oauth/quickLogin":
			return quickLogin(arg(p, "sign"));
		case "/Oauth/User/detail":
			return detail(tokens.get(arg(p, "access_token")));
		case "/account/whitelist":
			return whitelist(arg(p, "username"), arg(p, "activationCode"));
		case "/V201601/Profile/verified":
			return verified(tokens.get(arg(p, "access_token")), arg(p, "realname"), arg(p, "idcard"));
		case "/account/code/sms":
			return sendSms(tokens.get(arg(p, "access_token")), arg(p, "phone"), arg(p, "purpose"));
		case "/account/phone":
			return bindPhone(tokens.get(arg(p, "access_token")), arg(p, "phone"), arg(p, "code"));
		default:
			return null;
		}
	}

	private String analyticsBatch(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptionTool.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(EncryptionTool.IV.getBytes(StandardCharsets.UTF_8)));
		JSONObject batch = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
		if (refuseAnalytics) {
			say("analytics batch of " + batch.getJSONArray("data").size() + " events refused");
			return "{\"code\":1,\"msg\":\"refused\"}";
		}
		batches.add(batch);
		for (Object event : batch.getJSONArray("data")) {
			events.add((String) event);
		}
		say("analytics batch from app " + batch.getString("appId") + ": " + batch.getJSONArray("data"));
		return "{\"code\":0,\"msg\":\"ok\"}";
	}

	private String packInfo() {
		return ok(object(
				"active", activeNotice ? object("imgUrl", url() + "/notice.png", "url", url() + "/notice") : null,
				"wx_config", object("wx_pay", 0, "wx_appid", ""),
				"common_config", object("is_bind_phone", phoneConfig),
				"realname", packRealName));
	}

	private String register(String username, String password) {
		if (username.isEmpty() || password.isEmpty()) {
			return fail(100, "param error");
		}
		if (find(username) != null) {
			return fail(305, "user exists");
		}
		return loggedIn(addAccount(username, password));
	}

	/** login by email or by username: the account found (or null) and the password given */
	private String login(Account account, String password) {
		if (account == null) {
			return fail(300, "no this user");
		}
		if (!password.equals(account.password)) {
			return fail(301, "password error");
		}
		if (!account.activated) {
			return reply(302, "account not activated", object(
					"title", "Account not activated",
					"msg", "The account *** needs an activation code.&&" + url() + "/activate",
					"cancel_info", "Later",
					"activationMethodCode", 1));
		}
		return loggedIn(account);
	}

	/** sign: Base64 of the JSON {"username":..,"password":..} */
	private String quickLogin(String sign) {
		JSONObject user;
		try {
			user = JSON.parseObject(new String(Base64.getMimeDecoder().decode(sign), StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			user = null;
		}
		if (user == null) {
			return fail(100, "param error");
		}
		String password = user.getString("password");
		return login(find(user.getString("username")), password == null ? "" : password);
	}

	private String loggedIn(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		lastTokens.put(account, token);
		return ok(object("access_token", token, "user_type", account.userType));
	}

	private String detail(Account account) {
		if (account == null) {
			return fail(309, "token error");
		}
		return ok(object(
				"id", account.id,
				"uid", account.uid,
				"username", account.username,
				"pay_password", account.payPassword != null ? "1" : "0",
				"money", BigDecimal.valueOf(account.money, 2).toPlainString(),
				"phone", account.phone,
				"verify", account.verify,
				"realname", account.realname,
				"idcard", account.idcard));
	}

	/** this stand-in accepts no activation code */
	private String whitelist(String username, String activationCode) {
		say("activation code \"" + activationCode + "\" for " + username + " refused");
		return fail(307, "activation code error");
	}

	private String verified(Account account, String realname, String idcard) {
		if (account == null) {
			return fail(309, "token error");
		}
		if ("1".equals(account.verify)) {
			return fail(102, "already verified");
		}
		if (realname.isEmpty() || idcard.isEmpty()) {
			return fail(100, "param error");
		}
		account.realname = realname;
		account.idcard = idcard;
		account.verify = "1";
		return ok("verified");
	}

	private String sendSms(Account account, String phone, String purpose) {
		if (account == null) {
			return fail(309, "token error");
		}
		if (phone.isEmpty() || purpose.isEmpty()) {
			return fail(100, "param error");
		}
		if (phoneOwner(phone, account) != null) {
			return fail(311, "mobile exists");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(codeKey(phone, purpose), code);
		say("SMS to " + phone + " (" + purpose + "): " + code);
		return ok(null);
	}

	private String bindPhone(Account account, String phone, String code) {
		if (account == null) {
			return fail(309, "token error");
		}
		String key = codeKey(phone, "BIND_PHONE");
		if (code.isEmpty() || !code.equals(codes.get(key))) {
			return fail(312, "smscode error");
		}
		if (phoneOwner(phone, account) != null) {
			return fail(311, "mobile exists");
		}
		account.phone = phone;
		codes.remove(key);
		return ok(null);
	}

	private Account find(String username) {
		for (Account account : accounts) {
			if (account.username.equals(username)) {
				return account;
			}
		}
		return null;
	}

	private Account findByEmail(String email) {
		for (Account account : accounts) {
			if (!email.isEmpty() && email.equals(account.email)) {
				return account;
			}
		}
		return null;
	}

	/** the account other than except that has this phone, or null */
	private Account phoneOwner(String phone, Account except) {
		for (Account account : accounts) {
			if (account != except && phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	private static String codeKey(String target, String purpose) {
		return purpose + " " + target;
	}

	/** the envelope of every account reply: both spellings of code and message, data when there is some */
	private static String reply(int code, String msg, Object data) {
		JSONObject envelope = new JSONObject(true);
		envelope.put("errno", code);
		envelope.put("errinfo", msg);
		envelope.put("code", code);
		envelope.put("msg", msg);
		if (data != null) {
			envelope.put("data", data);
		}
		return JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue);
	}

	private static String ok(Object data) {
		return reply(200, "success", data);
	}

	private static String fail(int code, String msg) {
		return reply(code, msg, null);
	}

	/** a JSON object of the keys and values given in turn, in that order */
	private static JSONObject object(Object... keysAndValues) {
		JSONObject object = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}

	/** a request parameter, "" when missing */
	private static String arg(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	private static byte[] noticeImage() throws IOException {
		BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		int orange = new Color(255, 140, 0).getRGB();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, orange);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * The URL query parameters and the body's, in one map. The body is a form
	 * (k=v&k=v, URL-encoded), JSON text, or, labelled application/json, the Base64 of JSON text.
	 * JSON values are kept as their text (numbers too); null ones are left out.
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			params.putAll(form(query));
		}
		String body = body(exchange).trim();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		JSONObject json = null;
		if (body.startsWith("{")) {
			json = JSON.parseObject(body);
		} else if (type != null && type.contains("application/json") && !body.isEmpty()) {
			json = JSON.parseObject(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
		} else {
			params.putAll(form(body));
		}
		if (json != null) {
			for (Map.Entry<String, Object> entry : json.entrySet()) {
				if (entry.getValue() != null) {
					params.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		return params;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String reply) throws IOException {
		answer(exchange, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void say(String message) {
		System.out.println("[server] " + message);
	}
}
