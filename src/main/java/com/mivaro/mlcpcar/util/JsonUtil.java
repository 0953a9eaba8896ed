/*
 * Serializes with a new default Gson on each call, which leaves out null fields.
 */
package com.mivaro.mlcpcar.util;

import com.google.gson.Gson;

/**
 * json工具类
 */
public final class JsonUtil {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}
}
