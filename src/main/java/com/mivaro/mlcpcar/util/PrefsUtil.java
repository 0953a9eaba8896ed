/*
 * Thin static wrappers that reopen the named preferences file on each call and read or write one
 * key. Getters return the given default when the key is absent. Setters commit synchronously and
 * discard the success result.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类，第二个参数为存储文件名
 */
public final class PrefsUtil {

	private static SharedPreferences prefs(Context context, String fileName) {
		// Private mode limits the file to this app.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String fileName, String key, String defValue) {
		return prefs(context, fileName).getString(key, defValue);
	}

	public static void putString(Context context, String fileName, String key, String value) {
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
		return prefs(context, fileName).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String fileName, String key, boolean value) {
		prefs(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String fileName, String key, long defValue) {
		// Reading a key stored under another type throws ClassCastException.
		return prefs(context, fileName).getLong(key, defValue);
	}

	public static void putLong(Context context, String fileName, String key, long value) {
		prefs(context, fileName).edit().putLong(key, value).commit();
	}
}
