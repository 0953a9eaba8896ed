/*
 * Static helpers that read package, telephony and build information, build paths under the app's
 * external files directory, encode files and open URLs. The synchronized timestamps map is the
 * only shared state.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用、设备信息及文件路径工具类
 */
public final class AppUtil {

	/** 各接口最近一次返回的时间戳，以接口地址为key **/
	private static final Map<String, String> timestamps = new HashMap<String, String>();

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields an empty string rather than an exception.
			return "";
		}
	}

	public static String getImei(Context context) {
		// The platform requires the phone-state permission for this call.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getIsp(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 应用的文件目录，以分隔符结尾
	 */
	public static String getDirPath(Context context) {
		// The trailing separator lets callers append a file name directly, matching the dir form
		// that ArchiveUtil.extract expects.
		return context.getExternalFilesDir(null) + File.separator;
	}

	/**
	 * 保存图片的目录
	 */
	public static String getImageDir(Context context) {
		File dir = context.getExternalFilesDir("images");
		dir.mkdirs();
		// Unlike getDirPath, this path has no trailing separator.
		return dir.getPath();
	}

	/**
	 * 地址或路径的最后一段
	 */
	public static String getFileName(String url) {
		// For example, a/b/c.jpg gives c.jpg. With no slash, lastIndexOf returns -1 and the whole
		// string comes back.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 记录接口返回的时间戳
	 * @param key 接口地址
	 */
	public static void saveString(String key, String value) {
		// HashMap is not thread-safe, so writes lock the map. A repeated key replaces the earlier
		// value.
		synchronized (timestamps) {
			timestamps.put(key, value);
		}
	}

	/**
	 * 读取JsonUtil.toJson保存的城市
	 */
	public static Object deserialize(String json) {
		return new Gson().fromJson(json, LocationCityEntity.class);
	}

	/**
	 * 文件内容的Base64编码，读取失败时返回空字符串
	 */
	public static String encodeFile(String path) {
		File file = new File(path);
		// The buffer is sized from the file length before opening. A missing file has length 0,
		// then fails to open and yields an empty string.
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
		// NO_WRAP produces one line with no inserted line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK allows starting the activity from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
