/*
 * Process-wide holder of the push token and a requested flag. Both are volatile, so threads see
 * each other's writes. requestToken starts a separate thread running a new fetch task on every
 * call.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.request.TokenFetchTask;
import com.mivaro.cloud.push.pushservice.util.NamedThreadFactory;

/**
 * push服务器的登录令牌; 实例也是等待令牌请求结果的监视器
 */
public final class TokenManager {
	private static TokenManager instance = new TokenManager();
	private volatile String token;
	private volatile boolean tokenRequested;

	public static TokenManager getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean hasToken() {
		// An empty string counts as no token, as does null.
		return !TextUtils.isEmpty(token);
	}

	/**
	 * 在新线程中向服务器请求token
	 * @param retry 失败时是否按间隔重试
	 */
	public void requestToken(Context context, boolean retry) {
		TokenFetchTask task = new TokenFetchTask(context);
		if (!retry) {
			// Retries are cancelled before the task is started on its thread.
			task.cancelRetries();
		}
		new NamedThreadFactory("TokenFetchTask").newThread(task).start();
	}

	public void setTokenRequested(boolean requested) {
		tokenRequested = requested;
	}

	public boolean isTokenRequested() {
		return tokenRequested;
	}
}
