/*
 * Stores the on/off switch for receiving push messages in the "push_sdk" shared preferences under
 * "switch_push_msg", opened with MODE_MULTI_PROCESS so a process rereads the file on each
 * getSharedPreferences call instead of relying on its cache.
 */
package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description:Push操作设置
 */
public final class PushSettings {

	/**
	 * 设置是否接收Android Push消息
	 * @param on 开关参数
	 */
	public static void setPushSwitch(Context context,boolean on) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS);
		// commit writes synchronously and returns whether the write succeeded; that result is only
		// logged, not returned to the caller.
		boolean executeResult = prefs.edit().putBoolean("switch_push_msg", on).commit();
		PushLogger.logDebug("setPushSwitch: switchMode = " + on + ", executeResult = " + executeResult);
	}

	public static boolean isPushSwitchOn(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS);
		// Defaults to true, so push stays on until setPushSwitch stores false.
		return prefs.getBoolean("switch_push_msg", true);
	}
}
