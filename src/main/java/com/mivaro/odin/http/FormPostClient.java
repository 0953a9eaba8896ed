/*
 * Sends URL-encoded form POSTs through Apache HttpClient and returns the body of a 200 response as
 * a UTF-8 string. Each postForm call builds a fresh client through createHttpClient, with 30 s
 * timeouts, a proxy chosen from the network type string, plain sockets for http and
 * TrustingSslSocketFactory for https. The client's connection manager is shut down in finally. No
 * failure is thrown: postForm returns null on any exception, on a non-200 status, on a missing
 * entity, or when shutdown fails.
 */
package com.mivaro.odin.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.mivaro.odin.util.NetworkType;

public final class FormPostClient {
	private Context context;

	public FormPostClient(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized on the instance. Each call returns a new client with its own connection
	 * manager, and the caller must shut that manager down when finished.
	 */
	public synchronized HttpClient createHttpClient() {
		String proxyIpStr = null;
		HttpParams myHttpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(myHttpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(myHttpParams, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(myHttpParams, false);
		// 30000 ms applies to waiting for a pooled connection, to connecting and to each socket
		// read.
		ConnManagerParams.setTimeout(myHttpParams, 30000);
		HttpConnectionParams.setConnectionTimeout(myHttpParams, 30000);
		HttpConnectionParams.setSoTimeout(myHttpParams, 30000);
		String netType = NetworkType.getNetworkType(context);
		// Matching ignores case. "w-wap" and "td-wap" share one proxy host, "c-wap" uses another,
		// and both use port 80. Any other value, including null, sets no proxy.
		if ("w-wap".equalsIgnoreCase(netType) || "td-wap".equalsIgnoreCase(netType)) {
			proxyIpStr = "10.0.0.172";
		} else if ("c-wap".equalsIgnoreCase(netType)) {
			proxyIpStr = "10.0.0.200";
		}
		if (proxyIpStr != null) {
			HttpHost proxy = new HttpHost(proxyIpStr, 80);
			myHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			// Setting the parameter to null explicitly leaves requests without a default proxy.
			myHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https on port 443 gets its sockets from TrustingSslSocketFactory, which checks hostnames
		// and uses DefaultChainTrustManager.
		schemeRegistry.register(new Scheme("https", new TrustingSslSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(myHttpParams,
				schemeRegistry);

		return new DefaultHttpClient(manager, myHttpParams);
	}

	public String postForm(String httpUrl, NameValuePair... nameValuePairs) {
		String body = null;
		HttpPost httpRequest;
		HttpClient client = null;

		try {
			/** 一. 将请求参数存到ArrayList */
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Null varargs are treated as an empty form, which sends an empty encoded body.
			if (nameValuePairs != null) {
				for (int i = 0; i < nameValuePairs.length; i++) {
					params.add(nameValuePairs[i]);
				}
			}
			
			/** 二. 利用HttpPost发出请求 */
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

			// An invalid URL makes this throw inside the try, so the method returns null.
			httpRequest = new HttpPost(httpUrl);
			httpRequest.setEntity(entity);

			client = createHttpClient();

			/** 三. 得到HttpResponse的实例 */
			HttpResponse httpResponse = client.execute(httpRequest);

			/**
			 * 四. 处理HttpResponse 如果返回状态为200表示成功，读取返回的内容
			 */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				// body is assigned only after the whole entity has been read, so a failure while
				// reading leaves it null.
				body = null == resEntity ? null : EntityUtils.toString(resEntity, HTTP.UTF_8);

			}
		} catch (Exception e) {

		} finally {
			try {
				if (null != client) {
					// The client is never reused, so shutting its manager down closes all of its
					// connections after every call.
					client.getConnectionManager().shutdown();
				}
			} catch (Exception e2) {
				// 关闭连接失败时不返回结果
				return null;
			}
		}
		return body;
	}

	public static boolean enabled = false;
}
