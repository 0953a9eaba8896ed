/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it gathers
 * the app's version and the readable Build fields into deviceInfo. It writes them, with the full
 * stack and cause chain, to a timestamped log in the crash folder of external storage. It then
 * hands the crash to the handler that was installed before. init must be called before any crash,
 * because it supplies the Context used for the package lookup and captures the previous handler
 * that uncaughtException forwards to.
 */
package com.mivaro.mlcpcar.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** 单例 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * Filled by uncaughtException just before saveCrashInfoToFile reads it; as a HashMap, the
	 * order of its key=value lines in the log is not fixed.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	/** 用于格式化日期,作为日志文件名的一部分 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Builds the text as key=value lines followed by the stack traces, and returns the file name,
	 * or null if forming the name or writing throws. The name is returned even when storage is not
	 * mounted, in which case no file is written.
	 */
	private String saveCrashInfoToFile(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		// Each cause in the chain is printed as its own full trace after the top-level one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The millisecond timestamp after the second-resolution date keeps names distinct for
			// two crashes in the same second.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						+ "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					// 生成文件夹之前，必须确认所有的父文件夹都已经生成了。所以要用mkdirs()
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

	public final void init(Context context) {
		this.context = context;
		// The previous default is saved before it is replaced, so uncaughtException can still pass
		// the crash on.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// A null throwable skips collection and writing but is still forwarded below.
		if (null != ex) {
			Context ctx = context;
			try {
				// 获取应用程序的版本信息
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = (pi.versionName == null ? "null"
							: pi.versionName);
					String versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler",
						"an error occured when collect package info", e);
			}
			// 使用反射来收集设备信息.在Build类中包含各种设备信息,
			Field[] fields = Build.class.getDeclaredFields();
			// A field whose read or toString throws is logged and skipped without stopping the
			// loop.
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null).toString());
					Log.d("CrashHandler", field.getName() + " : "
							+ field.get(null));
				} catch (Exception e) {
					Log.e("CrashHandler",
							"an error occured when collect crash info", e);
				}
			}
			saveCrashInfoToFile(ex);
		}

		// Runs after the file is written; defaultHandler is set only by init, so init must have
		// run first.
		defaultHandler.uncaughtException(thread, ex);

	}
}
