/*
 * Stores the enabled flag in the same preferences file as PushSettings, through the application
 * context, so it works without PushSettings.setContext. The flag reads false until it is first
 * written.
 */
package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;

/**
 * 应用是否开启了push服务: PushStarter启动时设为true, 停止时设为false
 */
public final class PushServiceState {

	public static void setEnabled(Context context, boolean enabled) {
		context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS)
				.edit().putBoolean("push_enabled", enabled).commit();
	}

	public static boolean isEnabled(Context context) {
		return context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS)
				.getBoolean("push_enabled", false);
	}
}
