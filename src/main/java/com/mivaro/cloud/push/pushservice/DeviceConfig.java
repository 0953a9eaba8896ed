/*
 * Static queries about device abilities and the push environment. The exact-alarm check on API 31
 * and up and every environment method read through PushSettings, so its static context must be set
 * before they are called. The saved channel flag, false by default, picks the server URL:
 * development when true, production otherwise.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

/**
 * Push服务的设备和环境配置
 */
public final class DeviceConfig {

	/** 整个设备上只允许一个push service持有这个本地socket */
	public static String getLocalSocketName() {
		return "com.mivaro.cloud.push.pushservice";
	}

	/** API 19起有setExact; API 31起还需要用户允许精确闹钟 */
	public static boolean supportsExactAlarm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager am = (AlarmManager) PushSettings.getContext().getSystemService(Context.ALARM_SERVICE);
			return am.canScheduleExactAlarms();
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/** 启动时传入的dev_mode */
	public static boolean isDevMode() {
		return PushSettings.getChannelEnv();
	}

	public static boolean getServerEnv() {
		return isDevMode();
	}

	/** push服务器的http地址 */
	public static String getServerUrl() {
		return isDevMode() ? "https://push-sit.example" : "https://push.example";
	}
}
