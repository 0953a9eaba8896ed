package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement of the app server (not part of the app), served by StubServer for
 * app*.example. A router call (mlcp/router/&lt;method&gt;) is a form POST whose bizParams is
 * {"sn_request":{...}}; it is answered {result, resultMsg, timestamp, body}, result "SUCCESS" or an
 * error code that ErrorMessages knows. A call needs the session that SignInServer started (cookie
 * SESSION); without one it is sent to the sign-in page (302), except the calls of the suspicious
 * login's phone check, which carry their own ticket or code.
 */
public final class AppServer implements HttpHandler {
	private static final List<String> PUBLIC = Arrays.asList("suning.custom.bindPhone.get", "suning.custom.verifyCode.get",
			"suning.custom.verifyCode.check");
	private final SignInServer signIn;
	private final SecureRandom random = new SecureRandom();
	/** phone -> the SMS code last sent to it */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	AppServer(SignInServer signIn) {
		this.signIn = signIn;
	}

	/** The SMS code last sent to phone, as the phone's owner reads it. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		String user = signIn.sessions.get(String.valueOf(cookie(exchange, "SESSION")));
		try {
			if (user == null && !PUBLIC.contains(method)) {
				String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
				exchange.getResponseHeaders().add("Location", "https://" + host.replaceFirst("^app", "passport") + "/ids/login?service="
						+ URLEncoder.encode("https://" + host + path, StandardCharsets.UTF_8));
				PushServer.answer(exchange, 302, "", null);
				return;
			}
			if (path.startsWith("/mlcp/files/")) {
				files(exchange, method);
				return;
			}
			Map<String, List<String>> form = PushServer.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String bizParams = PushServer.first(form, "bizParams");
			JSONObject request = new JSONObject(bizParams == null ? "{}" : bizParams).optJSONObject("sn_request");
			JSONObject answer = route(method, user, request == null ? new JSONObject() : request);
			if (answer == null) {
				PushServer.answer(exchange, 404, "not found", null);
			} else {
				PushServer.answer(exchange, 200, answer.put("timestamp", String.valueOf(System.currentTimeMillis())).toString(), null);
			}
		} catch (JSONException e) {
			PushServer.answer(exchange, 500, e.toString(), null);
		}
	}

	private JSONObject route(String method, String user, JSONObject request) throws JSONException {
		if (method.equals("suning.custom.userinfo.get")) {
			String[] account = signIn.accounts.get(user);
			return success(new JSONObject().put("userName", account[4]).put("rank", account[5]).put("custType", account[6])
					.put("custPic", account[7].equals("-") ? "" : account[7]));
		} else if (method.equals("suning.custom.bindPhone.get")) {
			String[] account = signIn.accounts.get(String.valueOf(signIn.snapshots.get(request.optString("ticket"))));
			if (account == null) {
				return error("biz.check.invalid-parameter:ticket", "ticket不能为空");
			}
			if (account[3].equals("-")) {
				return error("biz.handler.data-get:no-phonenum", "没有绑定的手机号");
			}
			return success(new JSONObject().put("custnum", account[2]).put("phone", account[3]));
		} else if (method.equals("suning.custom.verifyCode.get")) {
			String phone = request.optString("phonenum");
			if (account(request.optString("custnum"), phone) == null) {
				return error("biz.check.invalid-parameter:phone_error", "手机号码与查询到的不匹配");
			}
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return success(new JSONObject().put("phone", phone).put("custnum", request.optString("custnum")));
		} else if (method.equals("suning.custom.verifyCode.check")) {
			String phone = request.optString("phonenum");
			String[] account = account(request.optString("custnum"), phone);
			if (account == null) {
				return error("biz.check.invalid-parameter:phone_error", "手机号码与查询到的不匹配");
			}
			if (!validToken(request.optString("token"))) {
				return error("biz.check.invalid-parameter:token", "错误参数");
			}
			if (!request.optString("verifycode").equals(smsCodes.get(phone))) {
				return error("biz.check.invalid-parameter:sms_validatevalue_notsame", "校验码错误");
			}
			smsCodes.remove(phone);
			signIn.verified.add(account[0]);
			return success(null);
		}
		return null;
	}

	/** The account with this customer number and phone, or null. */
	private String[] account(String custnum, String phone) {
		for (String[] account : signIn.accounts.values()) {
			if (account[2].equals(custnum) && account[3].equals(phone)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * A login token is "ver_" and the Base64 of the issued key encrypted with the device's key
	 * (AES, PKCS5): the version must be one the key service issued, and the cipher text as long as
	 * that key's encryption gives.
	 */
	private boolean validToken(String token) {
		int cut = token.indexOf('_');
		String key = cut < 0 ? null : signIn.keys.get(token.substring(0, cut));
		try {
			return key != null && Base64.getDecoder().decode(token.substring(cut + 1)).length == (key.length() / 16 + 1) * 16;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static JSONObject success(JSONObject body) throws JSONException {
		return new JSONObject().put("result", "SUCCESS").put("resultMsg", "").put("body", body == null ? JSONObject.NULL : body);
	}

	private static JSONObject error(String code, String message) throws JSONException {
		return new JSONObject().put("result", code).put("resultMsg", message);
	}

	private static String cookie(HttpExchange exchange, String name) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Arrays.<String>asList())) {
			for (String pair : header.split(";")) {
				String[] parts = pair.trim().split("=", 2);
				if (parts.length == 2 && parts[0].equals(name)) {
					return parts[1];
				}
			}
		}
		return null;
	}

	/** The files pages keep here by name: what they upload, and what their download links fetch. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/**
	 * mlcp/files/&lt;name&gt;: a GET answers the kept file as an attachment (a download to the web
	 * view); a multipart POST, to the upload address a page hands to selectPicture, keeps each part
	 * named file under a new name and answers what it kept: body [{name, size, url}].
	 */
	private void files(HttpExchange exchange, String name) throws IOException, JSONException {
		if (exchange.getRequestMethod().equals("GET")) {
			byte[] file = files.get(name);
			if (file == null) {
				PushServer.answer(exchange, 404, "not found", null);
				return;
			}
			exchange.getResponseHeaders().add("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(name)));
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
			PushServer.answer(exchange, 200, file);
			return;
		}
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		// ISO-8859-1 keeps each byte as one char
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		JSONArray kept = new JSONArray();
		for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (file.find()) {
				String keptName = (files.size() + 1) + "_" + file.group(1);
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				files.put(keptName, data);
				kept.put(new JSONObject().put("name", keptName).put("size", data.length)
						.put("url", "https://" + exchange.getRequestHeaders().getFirst("Host") + "/mlcp/files/" + keptName));
			}
		}
		PushServer.answer(exchange, 200, success(null).put("body", kept).toString(), null);
	}
}
