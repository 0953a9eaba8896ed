/*
 * Classifies the active connection. It gives "none" when there is no connection or it is not
 * connected, and "wifi" for Wi-Fi. Any other type gives the lowercased APN from getExtraInfo, with
 * the known operator WAP prefixes mapped to the short names.
 */
package com.mivaro.odin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型: "wifi"; 运营商WAP接入点为"td-wap"(cmwap), "w-wap"(3gwap, uniwap), "c-wap"(ctwap);
 * 其他移动接入点返回接入点名称, 无网络返回"none"
 */
public final class NetworkType {

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// A missing APN becomes "", which matches no prefix and is returned as is.
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		// The match is by prefix, so "cmwap2" also gives "td-wap".
		if (apn.startsWith("cmwap")) {
			return "td-wap";
		} else if (apn.startsWith("3gwap") || apn.startsWith("uniwap")) {
			return "w-wap";
		} else if (apn.startsWith("ctwap")) {
			return "c-wap";
		}
		return apn;
	}
}
