/*
 * Static settings backed by one shared preferences file, opened in multi-process mode so the app
 * and service processes see each other's values. setContext must run before any getter or setter,
 * since each call reopens the file through the stored context. Every setter commits synchronously.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.cloud.push.pushservice.util.PushLogger;

/**
 * Push服务的保存设置: 心跳时间(秒), 休眠时间, 下次请求token时间, 节点地址和环境
 */
public final class PushSettings {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	private static SharedPreferences prefs() {
		// PushServiceState reads and writes this same file name.
		return context.getSharedPreferences("push_sdk", Context.MODE_MULTI_PROCESS);
	}

	/** 当前心跳时间(秒) */
	public static int getAlarmTimeout() {
		// Heartbeats are in seconds: 240 by default here and on Wi-Fi, 540 on cellular. The sleep
		// timeout below is in milliseconds.
		return prefs().getInt("alarm_timeout", 240);
	}

	public static void setAlarmTimeout(int seconds) {
		prefs().edit().putInt("alarm_timeout", seconds).commit();
	}

	public static int getAlarmTimeoutInWifi() {
		return prefs().getInt("wifi_heartbeat", 240);
	}

	public static void setWifiHeartbeat(int seconds) {
		prefs().edit().putInt("wifi_heartbeat", seconds).commit();
	}

	public static int getAlarmTimeoutInCellular() {
		return prefs().getInt("cellular_heartbeat", 540);
	}

	public static void setCellularHeartbeat(int seconds) {
		prefs().edit().putInt("cellular_heartbeat", seconds).commit();
	}

	/** 调试模式打开日志 */
	public static void enableDebugMode(boolean debug) {
		// Only switches logging; nothing is saved.
		PushLogger.setEnabled(debug);
	}

	/** 开发环境(true)或生产环境(false) */
	public static void setChannelEnv(boolean dev) {
		prefs().edit().putBoolean("channel_env", dev).commit();
	}

	public static boolean getChannelEnv() {
		return prefs().getBoolean("channel_env", false);
	}

	public static long getNextTimeOfRequestToken() {
		// Zero, the default, means no time has been stored.
		return prefs().getLong("next_token_time", 0);
	}

	public static void setNextTimeOfRequestToken(long time) {
		prefs().edit().putLong("next_token_time", time).commit();
	}

	public static long getSleepTimeout() {
		return prefs().getLong("sleep_timeout", 0);
	}

	public static void setSleepTimeout(long millis) {
		prefs().edit().putLong("sleep_timeout", millis).commit();
	}

	public static String getNodeIp() {
		// Without a saved node the ip is null and the port is 0, and PushConnection connects with
		// these values as they are.
		return prefs().getString("node_ip", null);
	}

	public static void setNodeIp(String ip) {
		prefs().edit().putString("node_ip", ip).commit();
	}

	public static int getNodePort() {
		return prefs().getInt("node_port", 0);
	}

	public static void setNodePort(int port) {
		prefs().edit().putInt("node_port", port).commit();
	}
}
