package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description:Push操作设置
 */
public final class PushSettings {

	/**
	 * 设置是否接收Android Push消息
	 * @param okay 开关参数
	 */
	public static void setPushSwitch(Context context,boolean okay) {
		// MODE_MULTI_PROCESS lets another process see the new value. commit writes synchronously
		// and returns whether the write succeeded.
		SharedPreferences spf = context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS);
		boolean executeResult = spf.edit().putBoolean("switch_push_msg", okay).commit();
		PushLogger.logDebug("setPushSwitch: switchMode = " + okay + ", executeResult = " + executeResult);
	}

	public static boolean isPushSwitchOn(Context context) {
		SharedPreferences spf = context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS);
		// Defaults to true, so pushes stay on until they are explicitly switched off.
		return spf.getBoolean("switch_push_msg", true);
	}
}
