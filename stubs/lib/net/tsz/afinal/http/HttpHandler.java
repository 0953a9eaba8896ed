/*
 * Stand-in for the afinal request handle (HttpHandler). It runs its request on a pool thread with
 * HttpURLConnection, sends the cookies that the shared SessionCookieStore held when the request
 * was made, keeps those answered, and calls its callback on the main looper unless cancel() came
 * first.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * afinal's handler is an AsyncTask over Apache HttpClient; this one is a Runnable on a cached pool
 * with HttpURLConnection.
 */
public class HttpHandler implements Runnable {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final AtomicInteger running = new AtomicInteger();

	private final String url;
	private final Object params;
	private final File target;
	@SuppressWarnings("rawtypes")
	private final AjaxCallBack callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, List<String>> cookies;
	private volatile boolean cancelled;

	/**
	 * @param params AjaxParams or MultipartEntity for a POST, null for a GET
	 * @param target the file a GET is saved to, or null to hand over the body as a String
	 */
	@SuppressWarnings("rawtypes")
	public HttpHandler(String url, Object params, File target, AjaxCallBack callBack) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		Map<String, List<String>> session = Collections.emptyMap();
		try {
			session = SessionCookieStore.getInstance().cookies.get(URI.create(url), session);
		} catch (IOException | RuntimeException e) {
			// a bad address fails in run()
		}
		this.cookies = session;
		running.incrementAndGet();
		POOL.execute(this);
	}

	/**
	 * The requests whose callback is not yet posted to the main looper. A host that runs one app
	 * after another in the same process (a test run) lets this fall to 0 and the looper idle first.
	 */
	public static int running() {
		return running.get();
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			URI uri = URI.create(url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(params == null);
			for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
				for (String value : header.getValue()) {
					connection.addRequestProperty(header.getKey(), value);
				}
			}
			if (params != null) {
				byte[] body;
				if (params instanceof MultipartEntity) {
					body = ((MultipartEntity) params).body();
					connection.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + ((MultipartEntity) params).boundary);
				} else {
					body = ((AjaxParams) params).body();
					connection.setRequestProperty("Content-Type", ((AjaxParams) params).contentType());
				}
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			SessionCookieStore.getInstance().cookies.put(uri, connection.getHeaderFields());
			if (status / 100 == 3) {
				// the app server sends a request whose session is gone to the sign-in page
				fail(null, AjaxCallBack.SESSION_INVALID, "session invalid: " + connection.getHeaderField("Location"));
			} else if (status / 100 != 2) {
				fail(null, status, connection.getResponseMessage());
			} else if (target != null) {
				target.getParentFile().mkdirs();
				copy(connection.getInputStream(), new FileOutputStream(target));
				succeed(target);
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(connection.getInputStream(), body);
				succeed(body.toString("UTF-8"));
			}
		} catch (IOException | RuntimeException ex) {
			fail(ex, 0, String.valueOf(ex.getMessage()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			running.decrementAndGet();
		}
	}

	/** Copies in to out and closes both. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private void succeed(final Object result) {
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (!cancelled) {
					callBack.onSuccess(result);
				}
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callBack.onFailure(t, errorNo, message);
				}
			}
		});
	}
}
