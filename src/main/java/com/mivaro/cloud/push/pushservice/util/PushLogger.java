/*
 * Static wrapper over android.util.Log that writes messages under the fixed tag SNPNS, folding the
 * caller's own tag into the text as "[tag]>>>msg". The public enabled flag silences every method.
 * logError, logErrorTagged and logException first log the calling class and line; info, warning
 * and debug methods do so only when callerLocationEnabled is set, and logErrorWithThrowable never
 * does.
 */
package com.mivaro.cloud.push.pushservice.util;

import android.util.Log;

/**
 * @description:Push日志类
 */
public abstract class PushLogger {
	
	private static String tag = "SNPNS";
	public static boolean enabled = true;
	public static boolean callerLocationEnabled = false;
	
	/**
	 * log error message
	 */
	public static void logError(String msg) {
		if (enabled) {
			logCallerLocation();
			Log.e(tag, msg);
		}
	}
	
	/**
	 * log the caller function stack info
	 */
	private static void logCallerLocation() {
		Throwable throwable = new Throwable();
		throwable.fillInStackTrace();
		StackTraceElement[] stackElements = throwable.getStackTrace();
		// Index 2 skips logCallerLocation and the PushLogger method that called it, landing on the
		// code that called PushLogger, so this must be called directly from a public logging
		// method.
		String className = stackElements[2].getClassName();
		int lineNumber = stackElements[2].getLineNumber();
		// Produces text such as "42 >> line ", logged at error level under the caller's class name
		// whatever the level of the message itself.
		String locationInfo = lineNumber + " >> " + "line ";
		Log.e(className, locationInfo);
	}
	
	/**
	 * log tagged error message
	 * @param tag		message category
	 */
	public static void logErrorTagged(String tag,String msg) {
		if (enabled) {
			logCallerLocation();
			Log.e(PushLogger.tag, formatMessage(tag, msg));
		}
	}
	
	/**
	 * log exception
	 */
	public static void logException(Exception ex) {
		if (enabled) {
			logCallerLocation();
			Log.e(tag, ex.getMessage(), ex);
		}
	}
	
	/**
	 * format message
	 */
	private static String formatMessage(String tag, String msg) {
		// E.g. tag "ServerPush" and msg "hi" become "[ServerPush]>>>hi".
		return "[" + tag + "]" + ">>>" + msg;
	}
	
	/**
	 * log info message
	 */
	public static void logInfo(String tag, String msg) {
		if (enabled) {
			if (callerLocationEnabled) {
				logCallerLocation();
			}

			Log.i(PushLogger.tag, formatMessage(tag, msg));
		}
	}
	
	/**
	 * log warning message
	 */
	public static void logWarning(String tag, String msg) {
		if (enabled) {
			if (callerLocationEnabled) {
				logCallerLocation();
			}

			Log.w(PushLogger.tag, formatMessage(tag, msg));
		}
	}
	
	/**
	 * log debug message
	 */
	public static void logDebug(String msg) {
		if (enabled) {
			if (callerLocationEnabled) {
				logCallerLocation();
			}

			Log.d(tag, msg);
		}
	}
	
	/**
	 * log tagged debug message
	 */
	public static void logDebugTagged(String tag, String msg) {
		if (enabled) {
			if (callerLocationEnabled) {
				logCallerLocation();
			}

			Log.d(PushLogger.tag, formatMessage(tag, msg));
		}
	}
	
	/**
	 * log tagged message with throwable
	 */
	public static void logErrorWithThrowable(String tag, String msg, Throwable ex){
	    if(enabled){
	        Log.e(PushLogger.tag, formatMessage(tag, msg), ex);
	    }
	}
	
	/**
	 * set whether the log switch on
	 */
	public static void setEnabled(boolean enabled) {
		// Same effect as assigning the public enabled field directly.
		PushLogger.enabled = enabled;
	}

}
