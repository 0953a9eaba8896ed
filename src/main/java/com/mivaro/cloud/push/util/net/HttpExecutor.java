/*
 * Each execute builds a client from the PushSettings context and keeps it in a field. shutdown
 * closes that latest client's connection manager, and before any execute it does nothing.
 */
package com.mivaro.cloud.push.util.net;

import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.odin.http.FormPostClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * 用FormPostClient的httpclient(运营商代理, https校验)发送push服务器请求
 */
public final class HttpExecutor {
	private HttpClient client;

	public HttpResponse execute(HttpPost post) throws IOException {
		client = new FormPostClient(PushSettings.getContext()).createHttpClient();
		return client.execute(post);
	}

	public void shutdown() {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}
}
