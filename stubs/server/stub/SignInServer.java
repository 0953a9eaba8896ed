package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the sign-in service (not part of the app), served by StubServer for
 * passport*.example and captcha*.example. Accounts come from accounts.tsv beside this file.
 * /ids/key issues a key "ver_rest" (odin KeyService); /ids/login checks the account and answers as
 * LoginEntity reads it: a wrong password gives badPassword.msg1, and from the third failure on the
 * account needs the picture code of the request's uuid (needVerifyCode, badVerifyCode); a
 * suspicious account gets sopSuspiciousLogin with a snapshotId until its phone check passes.
 * Success starts a session: the cookie SESSION for the app host of the same environment, which
 * AppServer honours, and the customer number as the cookie "cookie". /vcs/imageCode.htm answers a PNG of a new 4-digit code for its uuid.
 */
public final class SignInServer implements HttpHandler {
	static final int FREE_FAILURES = 2;
	/** 3x5 pixel digits 0-9, one bit per pixel, top row first. */
	private static final int[] DIGITS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };
	private final SecureRandom random = new SecureRandom();
	/** username -> the columns of accounts.tsv */
	final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
	private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** snapshotId -> username */
	final Map<String, String> snapshots = new ConcurrentHashMap<String, String>();
	/** suspicious accounts whose phone check passed */
	final Set<String> verified = ConcurrentHashMap.newKeySet();
	/** key version -> the key's rest */
	final Map<String, String> keys = new ConcurrentHashMap<String, String>();
	/** session id -> username */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	SignInServer() {
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/server/stub/accounts.tsv"), StandardCharsets.UTF_8)) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					String[] account = line.split("\t");
					accounts.put(account[0], account);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("stubs/server/stub/accounts.tsv", e);
		}
	}

	/** The code in the picture last served for uuid, as a person reads it. */
	public String captcha(String uuid) {
		return captchas.get(uuid);
	}

	/** The rest of the key issued as this version. */
	public String key(String version) {
		return keys.get(version);
	}

	/** The server ends every session, as when they time out. */
	public void endSessions() {
		sessions.clear();
	}

	/** Forgets failures, codes, snapshots, phone checks and sessions. */
	public void reset() {
		failures.clear();
		captchas.clear();
		snapshots.clear();
		verified.clear();
		sessions.clear();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith("/vcs/imageCode.htm")) {
				Map<String, List<String>> query = PushServer.parse(String.valueOf(exchange.getRequestURI().getRawQuery()));
				String uuid = PushServer.first(query, "uuid");
				if (uuid == null) {
					PushServer.answer(exchange, 400, "uuid missing", null);
					return;
				}
				String code = String.format("%04d", random.nextInt(10000));
				captchas.put(uuid, code);
				exchange.getResponseHeaders().add("Content-Type", "image/png");
				PushServer.answer(exchange, 200, picture(code));
			} else if (path.endsWith("/ids/key")) {
				String ver = String.valueOf(keys.size() + 1);
				keys.put(ver, UUID.randomUUID().toString().replace("-", ""));
				PushServer.answer(exchange, 200, new JSONObject().put("success", "true").put("key", ver + "_" + keys.get(ver)).toString(), null);
			} else if (path.endsWith("/ids/login")) {
				Map<String, List<String>> form = PushServer.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				PushServer.answer(exchange, 200, login(exchange, form).toString(), null);
			} else {
				PushServer.answer(exchange, 404, "not found", null);
			}
		} catch (JSONException e) {
			PushServer.answer(exchange, 500, e.toString(), null);
		}
	}

	private JSONObject login(HttpExchange exchange, Map<String, List<String>> form) throws JSONException {
		JSONObject answer = new JSONObject().put("success", false);
		String username = String.valueOf(PushServer.first(form, "username"));
		String[] account = accounts.get(username);
		if (account == null) {
			return answer.put("errorCode", "unknownUsername");
		}
		int failed = failures.getOrDefault(username, 0);
		if (failed > FREE_FAILURES) {
			// the picture code is checked first, and each picture serves one try
			String code = PushServer.first(form, "verifyCode");
			String shown = captchas.remove(String.valueOf(PushServer.first(form, "uuid")));
			answer.put("needVerifyCode", true);
			if (code == null) {
				return answer.put("errorCode", "needVerifyCode");
			}
			if (!code.equalsIgnoreCase(shown)) {
				return answer.put("errorCode", "badVerifyCode");
			}
		}
		if (!account[1].equals(PushServer.first(form, "password"))) {
			failures.put(username, ++failed);
			return answer.put("errorCode", "badPassword.msg1").put("needVerifyCode", failed > FREE_FAILURES);
		}
		failures.remove(username);
		if (account[8].equals("suspicious") && !verified.contains(username)) {
			String snapshotId = UUID.randomUUID().toString();
			snapshots.put(snapshotId, username);
			return answer.put("errorCode", "sopSuspiciousLogin").put("snapshotId", snapshotId);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, username);
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		exchange.getResponseHeaders().add("Set-Cookie",
				"SESSION=" + session + "; Domain=" + host.replaceFirst("^passport", "app") + "; Path=/");
		// the customer number, under the name the app keeps as Constant.cookieKey
		exchange.getResponseHeaders().add("Set-Cookie",
				"cookie=" + account[2] + "; Domain=" + host.replaceFirst("^passport", "app") + "; Path=/");
		return answer.put("success", true);
	}

	/** A PNG of the code's digits, dark on light, each 3x5 pixel digit drawn 6 times larger. */
	private static byte[] picture(String code) throws IOException {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 40; y++) {
				int digit = (x - 8) / 22;
				int column = (x - 8) % 22 / 6;
				int row = (y - 5) / 6;
				boolean ink = x >= 8 && digit < code.length() && column < 3 && y >= 5 && row < 5
						&& (DIGITS[code.charAt(digit) - '0'] >> (14 - row * 3 - column) & 1) == 1;
				image.setRGB(x, y, ink ? 0x203060 : 0xF0F0E0);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
