package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the push server (not part of the app). HTTP (served by StubServer for push.example):
 * selectNode.htm issues a token per device and names the node below, or tells the device to sleep;
 * devRegister.htm, devUnRegister.htm and addTag.htm keep registrations and tags, answering 503 with
 * errorCode 8-01 (already registered), 9-01 (not registered) or 1-01 (parameter missing).
 * Node: a TCP socket on 127.0.0.1, one JSON message per line (UTF-8). HS is checked against the
 * issued token (HSR 20, 40 unknown device, 41 other token), HB is answered with HBR, PR acks are
 * kept, and pushes queued for a device go out once its handshake is accepted.
 */
public final class PushServer implements HttpHandler {
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** appCode + "/" + deviceId -> userId */
	private final Map<String, String> registrations = new ConcurrentHashMap<String, String>();
	/** appCode + "/" + userId -> tags */
	private final Map<String, Set<String>> tags = new ConcurrentHashMap<String, Set<String>>();
	private final Map<String, Socket> sessions = new ConcurrentHashMap<String, Socket>();
	private final Map<String, List<String>> queued = new ConcurrentHashMap<String, List<String>>();
	private final Map<String, Integer> heartbeats = new ConcurrentHashMap<String, Integer>();
	/** "ID R" of every PR received */
	public final List<String> acks = new CopyOnWriteArrayList<String>();
	/** When positive, selectNode tells devices to come back after this many milliseconds. */
	public volatile long sleepMillis;
	private ServerSocket node;

	void start() throws IOException {
		node = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = node.accept();
					new Thread(() -> session(socket), "push-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "push-node");
		accept.setDaemon(true);
		accept.start();
	}

	/** Forgets every device, registration, tag, ack and setting, and closes the sessions. */
	public void reset() {
		expireTokens();
		registrations.clear();
		tags.clear();
		queued.clear();
		heartbeats.clear();
		acks.clear();
		sleepMillis = 0;
	}

	/** Tokens expire: each device must fetch a new one; open sessions are closed. */
	public void expireTokens() {
		tokens.clear();
		for (Socket socket : sessions.values()) {
			close(socket);
		}
		sessions.clear();
	}

	public boolean isOnline(String deviceId) {
		return sessions.containsKey(deviceId);
	}

	public int heartbeats(String deviceId) {
		return heartbeats.getOrDefault(deviceId, 0);
	}

	public Set<String> tags(String appCode, String userId) {
		return tags.getOrDefault(appCode + "/" + userId, new HashSet<String>());
	}

	/** Sends a push (type M) to the device now, or when its next handshake is accepted. */
	public void push(String deviceId, String id, String appCode, String pkg, String userId, String body) throws JSONException {
		String line = new JSONObject().put("T", "P").put("ID", id).put("APP", appCode).put("PKG", pkg)
				.put("UI", userId).put("BD", body).put("PT", "M").toString();
		Socket socket = sessions.get(deviceId);
		if (socket == null || !send(socket, line)) {
			queued.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<String>()).add(line);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, List<String>> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath();
		String appCode = first(form, "appCode");
		String deviceId = first(form, "deviceId");
		String userId = first(form, "userId");
		try {
			if (path.endsWith("/selectNode.htm") && deviceId != null) {
				JSONObject answer = new JSONObject().put("wifiTimeMillis", 240000).put("cellularTimeMillis", 540000);
				if (sleepMillis > 0) {
					answer.put("nodeIp", "").put("nodePort", "0").put("token", "").put("sleepTimeMillis", sleepMillis);
				} else {
					String token = UUID.randomUUID().toString();
					tokens.put(deviceId, token);
					answer.put("nodeIp", node.getInetAddress().getHostAddress()).put("nodePort", String.valueOf(node.getLocalPort()))
							.put("token", token).put("sleepTimeMillis", 0);
				}
				answer(exchange, 200, answer.toString(), null);
			} else if (appCode == null || (deviceId == null && !path.endsWith("/addTag.htm"))) {
				answer(exchange, 503, "parameter missing", "1-01");
			} else if (path.endsWith("/devRegister.htm")) {
				if (registrations.putIfAbsent(appCode + "/" + deviceId, String.valueOf(userId)) != null) {
					answer(exchange, 503, "already registered", "8-01");
				} else {
					answer(exchange, 200, new JSONObject().put("reg", appCode + "/" + deviceId).toString(), null);
				}
			} else if (path.endsWith("/devUnRegister.htm")) {
				if (registrations.remove(appCode + "/" + deviceId) == null) {
					answer(exchange, 503, "not registered", "9-01");
				} else {
					answer(exchange, 200, new JSONObject().put("unReg", appCode + "/" + deviceId).toString(), null);
				}
			} else if (path.endsWith("/addTag.htm")) {
				if (registrations.entrySet().stream().noneMatch(entry -> entry.getKey().startsWith(appCode + "/") && entry.getValue().equals(String.valueOf(userId)))) {
					answer(exchange, 503, "not registered", "9-01");
					return;
				}
				Set<String> set = tags.computeIfAbsent(appCode + "/" + userId, k -> ConcurrentHashMap.newKeySet());
				List<String> list = form.getOrDefault("tagList", new ArrayList<String>());
				if ("-1".equals(first(form, "method"))) {
					set.removeAll(list);
				} else {
					set.addAll(list);
				}
				answer(exchange, 200, new JSONObject().put("tags", set.toString()).toString(), null);
			} else {
				answer(exchange, 404, "not found", null);
			}
		} catch (JSONException e) {
			answer(exchange, 500, e.toString(), null);
		}
	}

	private void session(Socket socket) {
		String device = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject message = new JSONObject(line);
				String type = message.getString("T");
				if (type.equals("HS")) {
					String issued = tokens.get(message.getString("D"));
					int result = issued == null ? 40 : issued.equals(message.getString("TK")) ? 20 : 41;
					send(socket, "{\"T\":\"HSR\",\"R\":" + result + "}");
					if (result != 20) {
						break;
					}
					device = message.getString("D");
					sessions.put(device, socket);
					List<String> pending = queued.remove(device);
					for (String pendingLine : pending == null ? new ArrayList<String>() : pending) {
						send(socket, pendingLine);
					}
				} else if (device == null) {
					break;
				} else if (type.equals("HB")) {
					heartbeats.merge(device, 1, Integer::sum);
					send(socket, "{\"T\":\"HBR\"}");
				} else if (type.equals("PR")) {
					acks.add(message.getString("ID") + " " + message.getString("R"));
				}
			}
		} catch (IOException | JSONException e) {
			// the device went away or sent something else than the protocol
		}
		if (device != null) {
			sessions.remove(device, socket);
		}
		close(socket);
	}

	private static boolean send(Socket socket, String line) {
		synchronized (socket) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	static void answer(HttpExchange exchange, int status, String body, String errorCode) throws IOException {
		if (errorCode != null) {
			exchange.getResponseHeaders().add("errorCode", errorCode);
			exchange.getResponseHeaders().add("errorMsg", body);
		}
		answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	static void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	static Map<String, List<String>> parse(String body) {
		Map<String, List<String>> form = new ConcurrentHashMap<String, List<String>>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
				form.computeIfAbsent(key, k -> new ArrayList<String>()).add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static String first(Map<String, List<String>> form, String key) {
		List<String> values = form.get(key);
		return values == null || values.get(0).isEmpty() ? null : values.get(0);
	}
}
