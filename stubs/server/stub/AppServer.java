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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement of the app server (not part of the app), served by StubServer for
 * app*.example. A router call (mlcp/router/&lt;method&gt;) is a form POST whose bizParams is
 * {"sn_request":{...}}; it is answered {result, resultMsg, timestamp, body}, result "SUCCESS" or an
 * error code that ErrorMessages knows. A call needs the session that SignInServer started (cookie
 * SESSION); without one it is sent to the sign-in page (302), except the calls of the suspicious
 * login's phone check, which carry their own ticket or code, and the version check that the login
 * screen makes. registerDevice.htm and destoryDevice.htm take a JSON body. The data comes from the
 * .tsv files beside this file. A GET of mlcp/files/&lt;name&gt; serves the pictures in files/, the
 * offered versions' APKs and the files that pages uploaded there, without a session (the update
 * service downloads without the app's cookies).
 * The ad service is a plain stand-in here: adpicquery answers the banners of ads.tsv. The messages
 * (messages.tsv) and announcements (announcements.tsv) are paged; reading and deleting messages
 * changes the unread counts that messagetype.query answers. The orders (orders.tsv) and goods
 * (goods.tsv) are filtered and paged; workbench.feedback keeps the feedback sent.
 */
public final class AppServer implements HttpHandler {
	private static final List<String> PUBLIC = Arrays.asList("suning.custom.bindPhone.get", "suning.custom.verifyCode.get",
			"suning.custom.verifyCode.check", "suning.custom.workbench.versionupdate");
	private static final String DATA = "stubs/server/stub/";
	private final SignInServer signIn;
	private final SecureRandom random = new SecureRandom();
	/** phone -> the SMS code last sent to it */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	/** the message categories, the columns of messagetypes.tsv (unReadNum follows the messages' changes) */
	public final List<String[]> messageTypes = new CopyOnWriteArrayList<String[]>();
	/** the versions offered as updates, the columns of versions.tsv, the newest last */
	public final List<String[]> versions = new CopyOnWriteArrayList<String[]>();
	/** deviceid -> custnum of the devices registered for push */
	public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	/** the home banners, the columns of ads.tsv */
	public final List<String[]> ads = new CopyOnWriteArrayList<String[]>();
	private final List<String[]> splash = new CopyOnWriteArrayList<String[]>();
	/** The files pages keep here by name: what they upload, and what their download links fetch. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** the messages, newest first, the columns of messages.tsv (status "1" once read) */
	public final List<String[]> messages = new CopyOnWriteArrayList<String[]>();
	/** the announcements, newest first, the columns of announcements.tsv */
	public final List<String[]> announcements = new CopyOnWriteArrayList<String[]>();
	/** While set, every call answers 503, as a server out of service does. */
	public volatile boolean outOfService;
	/** the carrier's orders, the columns of orders.tsv */
	public final List<String[]> orders = new CopyOnWriteArrayList<String[]>();
	/** the goods on offer for bidding, the columns of goods.tsv */
	public final List<String[]> goods = new CopyOnWriteArrayList<String[]>();
	/** the feedback sent (workbench.feedback), in order */
	public final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();

	/** A user's feedback: its text and its pictures, decoded. */
	public static final class Feedback {
		public final String user;
		public final String content;
		public final List<byte[]> pictures = new ArrayList<byte[]>();

		Feedback(String user, String content) {
			this.user = user;
			this.content = content;
		}
	}

	AppServer(SignInServer signIn) {
		this.signIn = signIn;
		reset();
	}

	/** Back to the data of the .tsv files, with no device registered and no file kept. */
	public void reset() {
		load("messagetypes.tsv", messageTypes);
		load("versions.tsv", versions);
		load("ads.tsv", ads);
		load("splash.tsv", splash);
		load("messages.tsv", messages);
		load("announcements.tsv", announcements);
		load("orders.tsv", orders);
		load("goods.tsv", goods);
		devices.clear();
		files.clear();
		outOfService = false;
		feedbacks.clear();
	}

	private static void load(String name, List<String[]> rows) {
		rows.clear();
		try {
			for (String line : Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					rows.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(DATA + name, e);
		}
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
		if (outOfService) {
			PushServer.answer(exchange, 503, "out of service", null);
			return;
		}
		if (path.startsWith("/mlcp/files/") && exchange.getRequestMethod().equals("GET")) {
			download(exchange, method);
			return;
		}
		try {
			if (user == null && !PUBLIC.contains(method)) {
				String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
				exchange.getResponseHeaders().add("Location", "https://" + host.replaceFirst("^app", "passport") + "/ids/login?service="
						+ URLEncoder.encode("https://" + host + path, StandardCharsets.UTF_8));
				PushServer.answer(exchange, 302, "", null);
				return;
			}
			if (path.startsWith("/mlcp/files/")) {
				upload(exchange);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String bizParams = PushServer.first(PushServer.parse(body), "bizParams");
			JSONObject request = method.endsWith(".htm") ? new JSONObject(body)
					: new JSONObject(bizParams == null ? "{}" : bizParams).optJSONObject("sn_request");
			String downloads = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/mlcp/files/";
			JSONObject answer = route(method, user, request == null ? new JSONObject() : request, downloads);
			if (answer == null) {
				PushServer.answer(exchange, 404, "not found", null);
			} else {
				PushServer.answer(exchange, 200, answer.put("timestamp", String.valueOf(System.currentTimeMillis())).toString(), null);
			}
		} catch (JSONException e) {
			PushServer.answer(exchange, 500, e.toString(), null);
		}
	}

	private JSONObject route(String method, String user, JSONObject request, String downloads) throws JSONException {
		if (method.equals("suning.custom.userinfo.get")) {
			String[] account = signIn.accounts.get(user);
			return success(new JSONObject().put("userName", account[4]).put("rank", account[5]).put("custType", account[6])
					.put("custPic", account[7].equals("-") ? "" : downloads + account[7]));
		} else if (method.equals("suning.custom.messagetype.query")) {
			JSONArray body = new JSONArray();
			for (String[] type : messageTypes) {
				int unread = 0;
				for (String[] message : type[4].equals("1") ? announcements : messages) {
					unread += (type[4].equals("1") || message[1].equals(type[0])) && message[message.length - 1].equals("0") ? 1 : 0;
				}
				body.put(new JSONObject().put("categoryCode", type[0]).put("categoryName", type[1]).put("iconUrl", downloads + type[2])
						.put("isTop", type[3]).put("type", type[4].equals("-") ? null : type[4]).put("unReadNum", String.valueOf(unread)));
			}
			return success(body);
		} else if (method.equals("suning.custom.workbench.adpicquery")) {
			JSONArray body = new JSONArray();
			for (String[] ad : ads) {
				body.put(new JSONObject().put("picurl", downloads + ad[0]).put("linkurl", ad[1]).put("ordernum", ad[2]).put("openinbrowser", ad[3]));
			}
			return success(body);
		} else if (method.equals("suning.custom.workbench.welcomepagecheck")) {
			String[] picture = splash.get(0);
			if (picture[0].equals(request.optString("effectiveTime"))) {
				return error("biz.handler.data-get:no-result", "启动图片没有变化");
			}
			return success(new JSONObject().put("url", downloads + picture[1]).put("effectiveTime", picture[0]));
		} else if (method.equals("suning.custom.workbench.versionupdate")) {
			if (versions.isEmpty()) {
				return error("biz.handler.data-get:no-result", "已是最新版本");
			}
			String[] newest = versions.get(versions.size() - 1);
			return success(new JSONObject().put("version", newest[0]).put("isForceupdate", newest[1]).put("title", newest[2])
					.put("desc", newest[3]).put("updatetime", newest[4]).put("updateurl", downloads + "mlcpcar-" + newest[0] + ".apk"));
		} else if (method.equals("registerDevice.htm") || method.equals("destoryDevice.htm")) {
			if (!signIn.accounts.get(user)[2].equals(request.optString("custnum"))) {
				return error("biz.check.invalid-parameter:custnum", "客户编号不正确");
			}
			if (method.equals("registerDevice.htm")) {
				devices.put(request.optString("deviceid"), request.optString("custnum"));
			} else {
				devices.remove(request.optString("deviceid"));
			}
			return success(null);
		} else if (method.equals("suning.custom.message.query")) {
			List<String[]> category = new ArrayList<String[]>();
			for (String[] message : messages) {
				if (message[1].equals(request.optString("messageCode"))) {
					category.add(message);
				}
			}
			return page(category, request, new String[] { "id", null, "title", "content", "sendTime", "linkUrl", "status" });
		} else if (method.equals("suning.custom.announcement.query")) {
			return page(announcements, request, new String[] { "id", "title", "content", "sendTime", "linkUrl", "status" });
		} else if (method.equals("suning.custom.message.update")) {
			// R marks read, D deletes: the one messageId, or else the category's messages up to lastTime (what the list showed)
			long lastTime = request.optString("lastTime").matches("\\d+") ? Long.parseLong(request.optString("lastTime")) : Long.MAX_VALUE;
			for (String[] message : messages) {
				if (message[1].equals(request.optString("messageTypeCode")) && (request.has("messageId")
						? message[0].equals(request.optString("messageId")) : sent(message[4]) <= lastTime)) {
					if (request.optString("operType").equals("R")) {
						message[6] = "1";
					} else {
						messages.remove(message);
					}
				}
			}
			return success(null);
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
		} else if (method.equals("suning.custom.orderlist.get")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] order : orders) {
				if (matches(request, "status", order[9]) && matches(request, "sendCityCode", order[2]) && matches(request, "receiveCityCode", order[4])) {
					rows.add(new JSONObject().put("orderId", order[0]).put("createTime", order[1]).put("origin", order[3]).put("destination", order[5])
							.put("goodsName", order[6]).put("number", order[7]).put("receiveCompany", order[8]).put("status", order[9]).put("finalAmount", order[10]));
				}
			}
			return page(rows, request);
		} else if (method.equals("suning.custom.niceproductslist.query")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] offer : goods) {
				if (matches(request, "publisherCitycode", offer[1]) && matches(request, "receiveCitycode", offer[4])) {
					rows.add(new JSONObject().put("sourceCode", offer[0]).put("originalCityName", offer[2]).put("originalDistirctName", offer[3])
							.put("targetCityName", offer[5]).put("targetDistirctName", offer[6]).put("goodsName", offer[7]).put("goodsWeight", offer[8])
							.put("goodsVolume", offer[9]).put("goodsPacknum", offer[10]).put("remainingTime", offer[11])
							.put("detailURL", downloads.replace("files/", "vehicle/goods/detail.htm?sourceCode=") + offer[0]));
				}
			}
			return page(rows, request);
		} else if (method.equals("suning.custom.workbench.feedback")) {
			Feedback feedback = new Feedback(user, request.optString("content"));
			JSONArray pictures = request.optJSONArray("pics");
			for (int i = 0; pictures != null && i < pictures.length(); i++) {
				feedback.pictures.add(Base64.getDecoder().decode(pictures.getString(i)));
			}
			feedbacks.add(feedback);
			return success(null);
		}
		return null;
	}

	/** The rows as entries with their columns named by fields (null: left out), paged as below. */
	private static JSONObject page(List<String[]> rows, JSONObject request, String[] fields) throws JSONException {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (String[] row : rows) {
			JSONObject entry = new JSONObject();
			for (int i = 0; i < fields.length; i++) {
				entry.putOpt(fields[i], fields[i] == null ? null : row[i]);
			}
			entries.add(entry);
		}
		return page(entries, request);
	}

	/** The time of a message's sendTime (yyyy-MM-dd HH:mm:ss) in ms. */
	private static long sent(String sendTime) {
		return LocalDateTime.parse(sendTime.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** An empty or absent filter takes every row; else the row's value must equal it. */
	private static boolean matches(JSONObject request, String filter, String value) {
		return request.optString(filter).isEmpty() || request.optString(filter).equals(value);
	}

	/** Page pageNo of pageSize rows, with pageNo and pageTotal; no row there: no-result. */
	private static JSONObject page(List<JSONObject> rows, JSONObject request) throws JSONException {
		int size = Integer.parseInt(request.optString("pageSize", "10"));
		int no = Integer.parseInt(request.optString("pageNo", "1"));
		int total = (rows.size() + size - 1) / size;
		if (no < 1 || no > total) {
			return error("biz.handler.data-get:no-result", "没有数据");
		}
		return success(new JSONArray(rows.subList((no - 1) * size, Math.min(no * size, rows.size())))).put("pageNo", String.valueOf(no))
				.put("pageTotal", String.valueOf(total));
	}

	/** The file on disk served as mlcp/files/name: an offered version's APK, or a picture in files/. */
	private Path file(String name) {
		for (String[] version : versions) {
			if (name.equals("mlcpcar-" + version[0] + ".apk")) {
				return Paths.get(version[5]);
			}
		}
		return Paths.get(DATA + "files", name);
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

	private static JSONObject success(Object body) throws JSONException {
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

	/**
	 * A GET of mlcp/files/&lt;name&gt;: a file a page kept, as an attachment (a download to the web
	 * view), or a file on disk (pictures, APKs).
	 */
	private void download(HttpExchange exchange, String name) throws IOException {
		byte[] file = files.get(name);
		if (file != null) {
			exchange.getResponseHeaders().add("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(name)));
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
		} else if (Files.isRegularFile(file(name))) {
			file = Files.readAllBytes(file(name));
		}
		PushServer.answer(exchange, file == null ? 404 : 200, file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file);
	}

	/**
	 * A multipart POST to mlcp/files/, the upload address a page hands to selectPicture: keeps each
	 * part named file under a new name and answers what it kept: body [{name, size, url}].
	 */
	private void upload(HttpExchange exchange) throws IOException, JSONException {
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
