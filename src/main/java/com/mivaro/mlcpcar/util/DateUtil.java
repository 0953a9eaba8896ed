package com.mivaro.mlcpcar.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtil {

	/**
	 * 两个时间相隔的天数
	 * @param now 当前时间（毫秒）
	 * @param before 之前的时间（毫秒）
	 */
	public static double getIntervalDays(long now, long before) {
		// Gives fractional days: 36 hours apart yields 1.5, and a before later than now yields a
		// negative result.
		return (now - before) / (24d * 60 * 60 * 1000);
	}

	/**
	 * 按格式返回当前时间
	 */
	public static String getCurrentDateString(String pattern) {
		// A new formatter on each call avoids sharing SimpleDateFormat across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
