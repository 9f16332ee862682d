package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the game's servers (not the real ones): one JDK HttpServer on a loopback port
 * with in-memory state. The analytics data server: its time (getServerConfig.do), and the
 * encrypted event batches, which it decrypts and keeps. The account server: pack info (with a
 * notice page and picture), registration, login, user detail, activation codes, real name, phone
 * binding and unbinding, password recovery (by phone code, mail code or security answer), device
 * records; its replies are the envelope of {@link #reply}. The game-order server: unpaid orders
 * (B1). The user center: profile, avatar (uploaded, then served), wallet and pay password, orders,
 * security settings (phone, email, security question, password, real name); its replies are
 * {"code","msg","data"} ({@link #centerEnvelope}). Verification codes are printed as the server's
 * "SMS" or "mail". Request parameters are read by {@link #params}. Tests and Launch start it
 * in-process; alone: java -cp ... standin.StandInServer [port].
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
	/** when set, the activation notice carries no address */
	public volatile boolean noticeWithoutAddress;
	/** when set, every avatar upload is refused: code 100 */
	public volatile boolean refuseAvatars;
	/** when set, every game order (B1) is refused: errno 420 */
	public volatile boolean refuseOrders;
	/** the parameters of each device record received */
	public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** the security questions of the user center; a question's id is its index + 1 */
	public static final List<String> QUESTIONS = Collections.unmodifiableList(Arrays.asList(
			"What was the name of your first pet?",
			"In which city were you born?",
			"What was the name of your primary school?",
			"What is your mother's maiden name?",
			"What is your favourite book?"));
	/** the game name of every order */
	public static final String GAME_NAME = "Security";

	// account state, guarded by this
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> tokens = new HashMap<>();
	private final Map<Account, String> lastTokens = new HashMap<>();
	/** pending verification codes by codeKey(target, purpose) */
	private final Map<String, String> codes = new HashMap<>();
	private final List<Order> orderList = new ArrayList<>();
	private int nextId = 10001;
	private int nextOrderId = 1;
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

	/** that user's orders, oldest first (empty for an unknown user) */
	public synchronized List<Order> orders(String username) {
		List<Order> orders = new ArrayList<>();
		Account account = find(username);
		for (Order order : orderList) {
			if (account != null && order.accountId.equals(account.id)) {
				orders.add(order);
			}
		}
		return orders;
	}

	/** adds an order (channel alipayquick) for that user; paid: status 200 and a finish time */
	public synchronized Order addOrder(String username, String productName, int amountCents, boolean paid) {
		Account account = find(username);
		if (account == null) {
			throw new IllegalArgumentException("no such user: " + username);
		}
		Order order = newOrder(account, productName, amountCents, "alipayquick");
		if (paid) {
			order.status = Order.PAID;
			order.finishTime = System.currentTimeMillis();
		}
		return order;
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String request = exchange.getRequestMethod() + " " + path;
		if (path.equals("/notice.png")) {
			say(request + " -> 200");
			answer(exchange, 200, "image/png", noticeImage());
			return;
		}
		if (path.equals("/icon.png")) {
			say(request + " -> 200");
			answer(exchange, 200, "image/png", image(64, 64, new Color(30, 110, 220)));
			return;
		}
		if (path.startsWith("/avatar/")) {
			byte[] avatar;
			synchronized (this) {
				avatar = avatar(path.substring("/avatar/".length()));
			}
			say(request + " -> " + (avatar != null ? 200 : 404));
			answer(exchange, avatar != null ? 200 : 404, "image/png", avatar != null ? avatar : new byte[0]);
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
			reply = route(exchange.getRequestMethod(), path, params(exchange));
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
	private String route(String method, String path, Map<String, String> p) throws Exception {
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
			return method.equals("DELETE") ? unbindPhone(tokens.get(arg(p, "access_token")))
					: bindPhone(tokens.get(arg(p, "access_token")), arg(p, "phone"), arg(p, "code"));
		case "/V201601/Sms/resetpwd":
			return resetByCode(false, arg(p, "mobile"), null, null);
		case "/V201601/Sms/resetpwdCodeCheck":
			return resetByCode(false, arg(p, "mobile"), arg(p, "code"), null);
		case "/V201601/User/resetpwd":
			return resetByCode(false, arg(p, "mobile"), arg(p, "code"), arg(p, "password"));
		case "/api/sendMailCode":
			return resetByCode(true, arg(p, "email"), null, null);
		case "/api/verifyMailCode":
			return resetByCode(true, arg(p, "email"), arg(p, "code"), null);
		case "/api/resetpwdByEmail":
			return resetByCode(true, arg(p, "email"), arg(p, "code"), arg(p, "password"));
		case "/api/verifyUsername":
			return find(arg(p, "username")) != null ? ok(null) : fail(300, "no this user");
		case "/api/getQuestionByUsername":
			return resetByAnswer(find(arg(p, "username")), null, null);
		case "/api/verifyQuestionAnswer":
			return resetByAnswer(find(arg(p, "username")), arg(p, "answer"), null);
		case "/api/resetpwdByquestion":
			return resetByAnswer(find(arg(p, "username")), arg(p, "answer"), arg(p, "password"));
		case "/V201601/record/set":
			records.add(p);
			say("device record: " + p);
			return ok(null);
		case "/V201601/Order/game":
			return gameOrder(tokens.get(arg(p, "access_token")), p);
		default:
			String reply = userCenter(path, p);
			return reply != null ? centerEnvelope(reply) : null;
		}
	}

	/** the reply to a user-center request (form with accessToken), or null when there is no such path */
	private String userCenter(String path, Map<String, String> p) throws Exception {
		Account a = tokens.get(arg(p, "accessToken"));
		try {
			switch (path) {
			case "/account/accountHome.do":
				return ok(object("money", String.valueOf(signedIn(a).money)));
			case "/account/uploadAvatar.do":
				return uploadAvatar(signedIn(a), arg(p, "file"));
			case "/account/getAccountInformation.do":
				return profile(signedIn(a));
			case "/account/updateUserName.do":
				return rename(signedIn(a), arg(p, "username"));
			case "/account/updateAddress.do":
				return updateAddress(signedIn(a), arg(p, "province"), arg(p, "city"));
			case "/account/updateBirthday.do":
				return updateBirthday(signedIn(a), arg(p, "birthday"));
			case "/account/updateSex.do":
				return updateSex(signedIn(a), arg(p, "sex"));
			case "/account/updateNickname.do":
				return updateNickname(signedIn(a), arg(p, "nickname"));
			case "/account/payHome.do":
				return ok(object("payPassword", signedIn(a).payPassword != null ? 1 : 0, "money", String.valueOf(a.money)));
			case "/account/updatePayPassword.do":
				return updatePayPassword(signedIn(a), arg(p, "payPassword"));
			case "/security/smsPayCode.do":
				return sendPayCode(signedIn(a));
			case "/verificationController/verifyPayPassword.do":
				return verifyPayPassword(signedIn(a), arg(p, "payPassword"));
			case "/account/getOrder.do":
				return orderList(signedIn(a));
			case "/account/OrderInformation.do":
				return orderDetail(signedIn(a), arg(p, "orderId"));
			case "/security/securityHome.do":
				return ok(object("bindMobile", !signedIn(a).phone.isEmpty(), "bindQuestion", a.questionId != 0, "bindEmail", !a.email.isEmpty()));
			case "/security/verifyMobile.do":
				return ok(object("mobile", signedIn(a).phone));
			case "/security/verifyEmail.do":
				return ok(signedIn(a).email.isEmpty() ? "" : object("email", a.email));
			case "/security/getQuestion.do":
				return ok(signedIn(a).questionId != 0 ? Collections.singletonList(String.valueOf(a.questionId)) : null);
			case "/security/smsCode.do":
				return sendChangePhoneCode(signedIn(a), arg(p, "phoneNum"));
			case "/security/sendBindEmail.do":
				return sendBindEmail(signedIn(a), arg(p, "email"));
			case "/security/sendEmail.do":
				return sendEmail(signedIn(a), arg(p, "email"));
			case "/security/verifyAnswer.do":
				return verifyAnswer(signedIn(a), arg(p, "question"), arg(p, "answer"));
			case "/verificationController/verifyMobileCode.do":
				return useCode(signedIn(a).phone, "CHANGE_PHONE", arg(p, "mobileCode")) ? ok(null) : fail(312, "smscode error");
			case "/verificationController/verifyPayMobileCode.do":
				return useCode(signedIn(a).phone, "PAY_PASSWORD", arg(p, "mobileCode")) ? ok(null) : fail(312, "smscode error");
			case "/security/unbindEmail.do":
				return unbindEmail(signedIn(a), arg(p, "email"), arg(p, "emailCode"));
			case "/verificationController/verifyEmailCode.do":
				return useCode(signedIn(a).email, "EMAIL", arg(p, "emailCode")) ? ok(null) : fail(107, "verification code error");
			case "/security/bindEmail.do":
				return bindEmail(signedIn(a), arg(p, "email"), arg(p, "emailCode"));
			case "/security/insertQuestion.do":
				return insertQuestion(signedIn(a), arg(p, "question"), arg(p, "answer"));
			case "/verificationController/verificationPassword.do":
				return signedIn(a).password.equals(arg(p, "password")) ? ok(null) : fail(104, "verification password error");
			case "/account/updatePassword.do":
				return updatePassword(signedIn(a), arg(p, "password"));
			case "/security/getAllQuestions.do":
				return allQuestions();
			case "/security/getRealnameInfo.do":
				return ok(object("verify", "1".equals(signedIn(a).verify) ? 1 : 0, "realname", a.realname, "idcard", a.idcard));
			default:
				return null;
			}
		} catch (NoSession e) {
			return fail(303, "session error");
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
					"msg", "The account *** needs an activation code." + (noticeWithoutAddress ? "" : "&&" + url() + "/activate"),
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
		newCode(phone, purpose, "SMS");
		return ok(null);
	}

	private String bindPhone(Account account, String phone, String code) {
		if (account == null) {
			return fail(309, "token error");
		}
		if (!codeRight(phone, "BIND_PHONE", code)) {
			return fail(312, "smscode error");
		}
		if (phoneOwner(phone, account) != null) {
			return fail(311, "mobile exists");
		}
		account.phone = phone;
		codes.remove(codeKey(phone, "BIND_PHONE"));
		return ok(null);
	}

	private String unbindPhone(Account account) {
		if (account == null) {
			return fail(309, "token error");
		}
		if (account.phone.isEmpty()) {
			return fail(300, "mobile not exists");
		}
		say("phone " + account.phone + " of " + account.username + " unbound");
		account.phone = "";
		return ok(null);
	}

	/**
	 * Password recovery by a code to the phone (purpose RESET_PWD) or email (RESET_PWD_EMAIL) of
	 * an account: without code, the code is sent; with code, it is checked and kept; with code
	 * and password, it is checked and used up by the new password.
	 */
	private String resetByCode(boolean byMail, String target, String code, String password) {
		Account account = byMail ? findByEmail(target) : byPhone(target);
		String purpose = byMail ? "RESET_PWD_EMAIL" : "RESET_PWD";
		if (account == null) {
			return byMail ? fail(320, "email not exists") : fail(300, "mobile not exists");
		}
		if (code == null) {
			newCode(target, purpose, byMail ? "mail" : "SMS");
			return ok(null);
		}
		if (!codeRight(target, purpose, code)) {
			return byMail ? fail(319, "verification code error") : fail(312, "smscode error");
		}
		if (password == null) {
			return ok(null);
		}
		if (!passwordValid(password)) {
			return fail(100, "param error");
		}
		codes.remove(codeKey(target, purpose));
		return newPassword(account, password);
	}

	/**
	 * Password recovery by the security question of a user name: without answer, the question's
	 * text; with answer, the answer checked; with answer and password, the new password.
	 */
	private String resetByAnswer(Account account, String answer, String password) {
		if (account == null) {
			return fail(300, "no this user");
		}
		if (account.questionId == 0) {
			return fail(100, "no security question");
		}
		if (answer == null) {
			return ok(QUESTIONS.get(account.questionId - 1));
		}
		if (answer.isEmpty()) {
			return fail(424, "answer empty");
		}
		if (!answer.equals(account.answer)) {
			return fail(425, "question answer error");
		}
		if (password == null) {
			return ok(null);
		}
		return passwordValid(password) ? newPassword(account, password) : fail(100, "param error");
	}

	private String newPassword(Account account, String password) {
		account.password = password;
		say("password of " + account.username + " reset");
		return ok(null);
	}

	/** B1: an unpaid order of the token's account; pay_info as the channel's client takes it */
	private String gameOrder(Account account, Map<String, String> p) {
		if (account == null) {
			return fail(309, "token error");
		}
		if (refuseOrders) {
			say("order of " + account.username + " refused");
			return fail(420, "order error");
		}
		long amount;
		try {
			amount = Long.parseLong(arg(p, "amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0 || amount > Integer.MAX_VALUE) {
			return fail(100, "param error");
		}
		if (arg(p, "channel").isEmpty()) {
			return fail(413, "pay method error");
		}
		Order order = newOrder(account, arg(p, "product_name"), (int) amount, arg(p, "channel"));
		order.productId = arg(p, "product_id");
		order.packKey = arg(p, "pack_key");
		order.appOrderId = arg(p, "app_order_id");
		order.appUid = arg(p, "app_uid");
		order.appUsername = arg(p, "app_username");
		order.notifyUri = arg(p, "notify_uri");
		order.payInfo = payInfo(order);
		say("order " + order.outTradeNo + " of " + account.username + ": " + order.productName + ", " + order.amount + " cents, " + order.channel);
		return ok(object("out_trade_no", order.outTradeNo, "pay_info", order.payInfo));
	}

	private Order newOrder(Account account, String productName, int amount, String channel) {
		long now = System.currentTimeMillis();
		Order order = new Order(nextOrderId, account.id, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%06d", nextOrderId));
		nextOrderId++;
		order.productName = productName;
		order.amount = amount;
		order.channel = channel;
		order.createTime = now;
		order.gameName = GAME_NAME;
		orderList.add(order);
		return order;
	}

	/** alipayquick: an order string; weixin: JSON text of the pay request; other channels (upmp: the tn): the trade number; signs are placeholders */
	private String payInfo(Order order) {
		if (order.channel.equals("alipayquick")) {
			return "partner=\"2088000000000000\"&seller_id=\"pay@standin.example\"&out_trade_no=\"" + order.outTradeNo
					+ "\"&subject=\"" + order.productName + "\"&body=\"" + order.productName + "\"&total_fee=\""
					+ BigDecimal.valueOf(order.amount, 2).toPlainString() + "\"&notify_url=\"" + url() + "/notify"
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\""
					+ "&sign=\"stand-in\"&sign_type=\"RSA\"";
		}
		if (order.channel.equals("weixin")) {
			return object("appid", "wx0000standin0000", "partnerid", "1900000000", "prepayid", "wx" + order.outTradeNo,
					"package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
					"timestamp", String.valueOf(order.createTime / 1000), "sign", "stand-in").toJSONString();
		}
		return order.outTradeNo;
	}

	private String uploadAvatar(Account account, String file) {
		if (file.isEmpty() || refuseAvatars) {
			return fail(100, "param error");
		}
		account.avatar = file.getBytes(StandardCharsets.ISO_8859_1);
		account.avatarPath = url() + "/avatar/" + account.id + ".png";
		say("avatar of " + account.username + ": " + account.avatar.length + " bytes at " + account.avatarPath);
		return ok(object("avatarPath", account.avatarPath));
	}

	/** the uploaded avatar of the account with that id ("<id>.png"), or null */
	private byte[] avatar(String name) {
		for (Account account : accounts) {
			if (name.equals(account.id + ".png")) {
				return account.avatar;
			}
		}
		return null;
	}

	private String profile(Account account) {
		return ok(object(
				"userName", account.username,
				"nickName", account.nickname,
				"avatarPath", account.avatarPath,
				"sex", account.sex,
				"isNamed", account.isNamed,
				"uid", account.uid,
				"province", account.province,
				"city", account.city,
				"birthday", account.birthday,
				"level", account.level));
	}

	/** a user name: 6-15 letters, digits or _, a letter first, nobody else's */
	private String rename(Account account, String username) {
		if (!username.matches("[A-Za-z][A-Za-z0-9_]{5,14}")) {
			return fail(106, "invalid user name");
		}
		Account owner = find(username);
		if (owner != null && owner != account) {
			return fail(115, "user exists");
		}
		say("user " + account.username + " renamed " + username);
		account.username = username;
		account.isNamed = "1";
		return ok(null);
	}

	private String updateAddress(Account account, String province, String city) {
		if (province.isEmpty()) {
			return fail(100, "param error");
		}
		account.province = province;
		account.city = city;
		return ok(null);
	}

	private String updateBirthday(Account account, String birthday) {
		if (birthday.isEmpty()) {
			return fail(100, "param error");
		}
		account.birthday = birthday;
		return ok(null);
	}

	private String updateSex(Account account, String sex) {
		if (!sex.matches("[012]")) {
			return fail(100, "param error");
		}
		account.sex = sex;
		return ok(null);
	}

	private String updateNickname(Account account, String nickname) {
		if (nickname.trim().isEmpty() || nickname.length() > 16) {
			return fail(100, "param error");
		}
		account.nickname = nickname;
		return ok(null);
	}

	private String updatePayPassword(Account account, String payPassword) {
		if (!payPassword.matches("[0-9]{6}")) {
			return fail(100, "param error");
		}
		account.payPassword = payPassword;
		return ok(null);
	}

	private String sendPayCode(Account account) {
		if (account.phone.isEmpty()) {
			return fail(300, "mobile not exists");
		}
		newCode(account.phone, "PAY_PASSWORD", "SMS");
		return ok(null);
	}

	private String verifyPayPassword(Account account, String payPassword) {
		if (account.payPassword == null) {
			return fail(316, "pay password not set");
		}
		return account.payPassword.equals(payPassword) ? ok(null) : fail(111, "pay password error");
	}

	/** the account's orders, newest first */
	private String orderList(Account account) {
		List<JSONObject> list = new ArrayList<>();
		for (Order order : orderList) {
			if (order.accountId.equals(account.id)) {
				list.add(0, orderJson(order));
			}
		}
		return ok(list);
	}

	private String orderDetail(Account account, String orderId) {
		for (Order order : orderList) {
			if (order.accountId.equals(account.id) && orderId.equals(String.valueOf(order.id))) {
				return ok(orderJson(order));
			}
		}
		return fail(420, "order not exists");
	}

	private JSONObject orderJson(Order order) {
		return object(
				"id", order.id,
				"gameIcon", url() + "/icon.png",
				"gameName", order.gameName,
				"productName", order.productName,
				"status", order.status,
				"amount", order.amount,
				"createTime", order.createTime,
				"finishTime", order.finishTime,
				"payMethod", order.channel,
				"outTradeNo", order.outTradeNo,
				"orderType", order.orderType);
	}

	/** a code to the bound phone, for changing it */
	private String sendChangePhoneCode(Account account, String phone) {
		if (phone.isEmpty() || !phone.equals(account.phone)) {
			return fail(300, "mobile not exists");
		}
		newCode(phone, "CHANGE_PHONE", "SMS");
		return ok(null);
	}

	/** a code to a new address */
	private String sendBindEmail(Account account, String email) {
		if (!emailValid(email)) {
			return fail(100, "param error");
		}
		Account owner = findByEmail(email);
		if (owner != null && owner != account) {
			return fail(311, "email exists");
		}
		newCode(email, "BIND_EMAIL", "mail");
		return ok(null);
	}

	/** a code to the bound address, for verifying or unbinding it */
	private String sendEmail(Account account, String email) {
		if (email.isEmpty() || !email.equals(account.email)) {
			return fail(320, "email not exists");
		}
		newCode(email, "EMAIL", "mail");
		return ok(null);
	}

	private String verifyAnswer(Account account, String question, String answer) {
		if (account.questionId == 0) {
			return fail(100, "no security question");
		}
		if (answer.isEmpty()) {
			return fail(424, "answer empty");
		}
		return question.equals(String.valueOf(account.questionId)) && answer.equals(account.answer) ? ok(null) : fail(114, "answer error");
	}

	private String unbindEmail(Account account, String email, String code) {
		if (email.isEmpty() || !email.equals(account.email)) {
			return fail(320, "email not exists");
		}
		if (!useCode(email, "EMAIL", code)) {
			return fail(110, "verification code error");
		}
		say("email " + email + " of " + account.username + " unbound");
		account.email = "";
		return ok(null);
	}

	private String bindEmail(Account account, String email, String code) {
		Account owner = findByEmail(email);
		if (owner != null && owner != account) {
			return fail(311, "email exists");
		}
		if (!useCode(email, "BIND_EMAIL", code)) {
			return fail(110, "verification code error");
		}
		say("email " + email + " bound to " + account.username);
		account.email = email;
		return ok(null);
	}

	private String insertQuestion(Account account, String question, String answer) {
		int id;
		try {
			id = Integer.parseInt(question.trim());
		} catch (NumberFormatException e) {
			id = 0;
		}
		if (id < 1 || id > QUESTIONS.size() || answer.length() > 50) {
			return fail(100, "param error");
		}
		if (answer.trim().isEmpty()) {
			return fail(424, "answer empty");
		}
		account.questionId = id;
		account.answer = answer.trim();
		return ok(null);
	}

	private String updatePassword(Account account, String password) {
		if (!passwordValid(password)) {
			return fail(100, "param error");
		}
		account.password = password;
		return ok(null);
	}

	private String allQuestions() {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < QUESTIONS.size(); i++) {
			list.add(object("id", i + 1, "question", QUESTIONS.get(i)));
		}
		return ok(list);
	}

	private static boolean passwordValid(String password) {
		return password.length() >= 6 && password.length() <= 16;
	}

	private static boolean emailValid(String email) {
		return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** a new 6-digit code for target and purpose, remembered and sent (printed) by "SMS" or "mail" */
	private void newCode(String target, String purpose, String medium) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(codeKey(target, purpose), code);
		say(medium + " to " + target + " (" + purpose + "): " + code);
	}

	/** whether code is the pending one for target and purpose (it stays pending) */
	private boolean codeRight(String target, String purpose, String code) {
		return !target.isEmpty() && !code.isEmpty() && code.equals(codes.get(codeKey(target, purpose)));
	}

	/** whether code is the pending one for target and purpose; if so, it is used up */
	private boolean useCode(String target, String purpose, String code) {
		return codeRight(target, purpose, code) && codes.remove(codeKey(target, purpose)) != null;
	}

	/** the account, which a user-center request needs; NoSession when its token is unknown */
	private static Account signedIn(Account account) {
		if (account == null) {
			throw new NoSession();
		}
		return account;
	}

	/** a user-center request with an unknown token: 303, which logs the client out */
	private static class NoSession extends RuntimeException {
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

	private Account byPhone(String phone) {
		return phone.isEmpty() ? null : phoneOwner(phone, null);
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

	/** the user center's envelope: reply's {"code","msg","data"}, without errno and errinfo */
	private static String centerEnvelope(String reply) {
		JSONObject envelope = JSON.parseObject(reply, Feature.OrderedField);
		envelope.remove("errno");
		envelope.remove("errinfo");
		return JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue);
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
		return image(320, 180, new Color(255, 140, 0));
	}

	/** a PNG of width x height in one colour */
	private static byte[] image(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The URL query parameters and the body's, in one map. The body is a form
	 * (k=v&k=v, URL-encoded), JSON text, or, labelled application/json, the Base64 of JSON text,
	 * or multipart/form-data (see {@link #multipart}).
	 * JSON values are kept as their text (numbers too); null ones are left out.
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			params.putAll(form(query));
		}
		byte[] bytes = body(exchange);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			params.putAll(multipart(bytes, type));
			return params;
		}
		String body = new String(bytes, StandardCharsets.UTF_8).trim();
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

	/** the parts by name: a text part as UTF-8 text, a file part (one with a filename) as its bytes in ISO-8859-1 text */
	private static Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> parts = new HashMap<>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(start < 0 ? "" : part.substring(0, start));
			if (name.find()) {
				String value = part.substring(start + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				boolean file = part.substring(0, start).contains("filename=");
				parts.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return parts;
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
