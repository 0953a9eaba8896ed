/*
 * Holds the key endpoint chosen by setEnvironment in a static field and posts a form to it. "sit"
 * and "pre" pick their own hosts, and any other value, null included, picks the production host.
 * The choice is process-wide, so set it before calling fetchKey.
 */
package com.mivaro.odin.util;

import android.content.Context;

import com.mivaro.odin.http.FormPostClient;

/**
 * 登录密钥服务：按环境（sit/pre/prd）取密钥，返回 {"success":"true","key":"版本_密钥"}
 */
public final class KeyService {

	private static String keyUrl = "https://passport.example/ids/key";

	public static void setEnvironment(String environment) {
		if ("sit".equals(environment)) {
			keyUrl = "https://passport-sit.example/ids/key";
		} else if ("pre".equals(environment)) {
			keyUrl = "https://passport-pre.example/ids/key";
		} else {
			keyUrl = "https://passport.example/ids/key";
		}
	}

	/**
	 * 网络请求，须在后台线程调用；失败时返回null
	 */
	public static String fetchKey(Context context) {
		return new FormPostClient(context).postForm(keyUrl);
	}
}
