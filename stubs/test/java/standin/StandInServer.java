package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.encryption.EncryptionTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game's servers (not the real ones): one JDK HttpServer on a loopback port
 * with in-memory state. The analytics data server: its time (getServerConfig.do), and the
 * encrypted event batches, which it decrypts and keeps. Tests and Launch start it in-process;
 * alone: java -cp ... standin.StandInServer [port].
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

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Throwable e) {
				e.printStackTrace();
				answer(exchange, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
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

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(body(exchange));
		String reply;
		if (path.equals("/dataserver/server/getServerConfig.do")) {
			reply = "{\"code\":0,\"serverTime\":" + (System.currentTimeMillis() + serverTimeOffset) + "}";
		} else if (path.equals("/dataserver/data/addBase64.do")) {
			reply = analyticsBatch(form.get("data"));
		} else {
			say("no such request: " + path);
			answer(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
			return;
		}
		answer(exchange, 200, reply);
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

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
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
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void say(String message) {
		System.out.println("[server] " + message);
	}
}
