/*
 * Turns intents sent to the push service into work. A token action starts a token fetch with
 * retries. A call action with a method extra maps to one of four request objects, which run on a
 * shared cached thread pool. The boolean result says whether the intent was recognised and queued,
 * not whether the work later succeeded.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.request.PushRequest;
import com.mivaro.cloud.push.pushservice.request.RegisterRequest;
import com.mivaro.cloud.push.pushservice.request.RequestInfo;
import com.mivaro.cloud.push.pushservice.request.SubscribeTagsRequest;
import com.mivaro.cloud.push.pushservice.request.UnregisterRequest;
import com.mivaro.cloud.push.pushservice.request.UnsubscribeTagsRequest;
import com.mivaro.cloud.push.pushservice.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理token请求(action.TOKEN)和应用的注册、反注册、标签请求(action.CALL, method), 在后台线程中执行
 */
public final class IntentHandler {
	private Context context;
	/**
	 * A cached pool adds a thread for each busy request, so several requests may run at once.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("PushRequest"));

	public IntentHandler(Context context) {
		this.context = context;
	}

	/**
	 * @return 请求被处理时返回true
	 */
	public boolean handleIntent(Intent intent) {
		if ("com.mivaro.cloud.push.pushservice.action.TOKEN".equals(intent.getAction())) {
			TokenManager.getInstance().requestToken(context, true);
			return true;
		}
		String method = intent.getStringExtra("method");
		// Any other action, or a call without a method extra, is handed back to the caller by
		// returning false.
		if (!"com.mivaro.cloud.push.pushservice.action.CALL".equals(intent.getAction()) || method == null) {
			return false;
		}
		RequestInfo info = new RequestInfo(intent);
		PushRequest request;
		if (method.equals("method_bind")) {
			request = new RegisterRequest(info, context);
		} else if (method.equals("com.mivaro.cloud.push.pushservice.action.UNBIND")) {
			request = new UnregisterRequest(info, context);
		} else if (method.equals("method_set_tags")) {
			// The tags extra is passed as read, so it is null when the sender left it out.
			request = new SubscribeTagsRequest(info, context, intent.getStringExtra("tags"));
		} else if (method.equals("method_del_tags")) {
			request = new UnsubscribeTagsRequest(info, context, intent.getStringExtra("tags"));
		} else {
			return false;
		}
		executor.execute(request);
		return true;
	}
}
