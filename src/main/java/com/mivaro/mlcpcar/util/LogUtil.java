/*
 * debug and info write only while the public isDebug flag is true, while error always writes.
 * String.valueOf turns a null message into the text null.
 */
package com.mivaro.mlcpcar.util;

import android.util.Log;

/**
 * 日志工具类，isDebug为false时只输出错误日志
 */
public final class LogUtil {

	public static boolean isDebug = false;

	public static void debug(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
