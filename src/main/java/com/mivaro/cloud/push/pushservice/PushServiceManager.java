/*
 * Drives the push service inside one process. start binds a named LocalServerSocket so only one
 * process on the device runs the service, then sets up the shared PushConnection and IntentHandler
 * and arms a heartbeat alarm. handleIntent dispatches each intent by action and "method" extra
 * (debug mode, stop, heartbeat, retry, init mode, restart, token request) and otherwise falls back
 * to checkConnection. Heartbeat and retry timing use AlarmManager PendingIntents aimed at
 * PushService, and a future next-token time in PushSettings holds back connecting. The static lock
 * serialises start, handleIntent and destroy, and destroy tears everything down and clears the
 * singleton.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.cloud.push.util.net.NetworkUtils;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.io.IOException;
import java.util.Date;

public class PushServiceManager {

	private static final String TAG = PushServiceManager.class.getSimpleName();

	/**
	 * Cleared by destroy, so the next getInstance builds a fresh manager.
	 */
	private static PushServiceManager instance = null;
	/**
	 * Static and written by each constructor; the static helpers such as sendTokenRequest read it,
	 * so getInstance must have run at least once before they are called.
	 */
	private static Context appContext;
	/**
	 * Shared monitor for start, handleIntent and destroy.
	 */
	private static Object lock = new Object();

	/**
	 * While bound, this process owns the socket name, and a second process calling start fails to
	 * bind. destroy closes it, which frees the name.
	 */
	private LocalServerSocket localServerSocket;
	public PushConnection connection;
	/**
	 * Guards writes to connection in start and destroy.
	 */
	private Object connectionLock = new Object();

	private IntentHandler requestHandler;

	/**
	 * Set only at the end of start and cleared by destroy; handleIntent refuses most actions while
	 * it is false.
	 */
	private boolean started = false;

	/**
	 * Heartbeat period in milliseconds, derived from a timeout in seconds. For example, a stored
	 * timeout of 240 gives 240000 ms.
	 */
	private int heartbeatInterval;

	/**
	 * The context is only used by the first call, or the first call after destroy.
	 */
	public static synchronized PushServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushServiceManager(context);
		}

		return instance;
	}

	private PushServiceManager(Context context) {
		appContext = context.getApplicationContext();
		PushSettings.setContext(context.getApplicationContext());
		// Seeds the interval from the last timeout saved by scheduleHeartbeat. It is used for the
		// retry alarm if start cannot bind the socket.
		heartbeatInterval = PushSettings.getAlarmTimeout() * 1000;
	}

	/**
	 * 销毁服务
	 */
	public static void destroy() {
		// The null check is made before taking the lock. Inside the lock, the socket is closed
		// first so another process can bind the name. The connection is then destroyed under
		// connectionLock. An IOException on close is logged and the rest of the teardown still
		// runs.
		if (instance != null) {
			PushServiceManager manager = instance;
			PushLogger.logDebugTagged(TAG, "destory instance");
			synchronized (lock) {
				try {
					if (manager.localServerSocket != null) {
						manager.localServerSocket.close();
						manager.localServerSocket = null;
						PushLogger.logDebugTagged(TAG, "localSocket close...");
					}
				} catch (IOException e) {
					PushLogger.logException(e);
				}

				if (manager.connection != null) {
					synchronized (manager.connectionLock) {
						manager.connection.destroy();
						manager.connection = null;
					}
				}

				manager.started = false;

				instance = null;
			}
		}
	}

	/**
	 * Returns false when another process already holds the socket, and true otherwise. If the
	 * socket is already held, later calls skip the bind but still re-create the connection and
	 * handler and re-arm the heartbeat.
	 */
	public boolean start() {
		PushLogger.logDebugTagged(TAG, "正在 " + appContext.getPackageName() + " 应用上启动push service");
		synchronized (lock) {
			// 初始化全局控制socket
			if (localServerSocket == null) {
				try {
					// The constructor throws when the name is already bound. Every exception is
					// treated as "service running elsewhere".
					localServerSocket = new LocalServerSocket(
							DeviceConfig.getLocalSocketName());
				} catch (Exception e) {
					PushLogger.logDebugTagged(TAG, "当前机器上已经运行了push service,正在停止...");

					// Instead of running, the process cancels any pending START alarm and re-arms
					// a single one. That alarm starts PushService again after one heartbeat
					// interval so the check repeats. For example, with 240000 ms it fires four
					// minutes of uptime later.
					PendingIntent pendingIntent = buildServicePendingIntent(appContext);
					AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
					am.cancel(pendingIntent);

					// 设置下次服务检测时间
					PushLogger.logDebugTagged(TAG, "下次服务检测时间是：" + new Date(System.currentTimeMillis() + heartbeatInterval));
					// Elapsed realtime keeps the alarm independent of wall-clock changes; the Date
					// above is only for the log.
					long begin = SystemClock.elapsedRealtime() + heartbeatInterval;
					// setExact where the device supports it; plain set lets the system defer or
					// batch the alarm.
					if (DeviceConfig.supportsExactAlarm()) {
						am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, begin, pendingIntent);
					} else {
						am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, begin, pendingIntent);
					}
					PushLogger.logDebugTagged(TAG, "下次服务检测时间设置在" + heartbeatInterval + "毫秒后启动");
				}
			}

			// maybe running on another process
            if (localServerSocket == null) {
                // Still null here only if the bind above failed.
                return false;
            }

			// 取消重试定时器
			cancelRetryAlarm();

			// 初始化网络请求协助类
			synchronized (connectionLock) {
				// Writes to connection are made under connectionLock so destroy never sees a
				// half-set reference.
				connection = PushConnection.getInstance();
				connection.init(appContext);
			}

			// 请求登录令牌的请求处理
			requestHandler = new IntentHandler(appContext);

			// 设置下次心跳时间
			scheduleHeartbeat();

			// 设置启动标记
			started = true;
		}

		// Reached after started is set, so every later handleIntent passes the started check.
		return true;
	}

    /**
     * Holds both the instance monitor and the static lock for the whole dispatch. A null intent
     * skips every action branch and goes straight to checkConnection(false).
     */
    public synchronized boolean handleIntent(Intent intent) {
        PushLogger.logDebugTagged(TAG, "收到push service 任务: " + (intent != null ? intent.getAction() : ""));

        synchronized (lock) {
            String action;
            String method;
            boolean isDebugMode;
            boolean isDevMode;
            if (intent != null) {
                action = intent.getAction();
                method = intent.getStringExtra("method");

                // 设置调试模式
                if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action) && method != null) {
                    // The debug-mode and stop-self calls are handled before the started check, so
                    // they work even when start has not run.
                    if (method.equals("method_set_debug_mode")) {
                        isDebugMode = intent.getBooleanExtra(
                                "debug_mode", false);
                        PushSettings.enableDebugMode(isDebugMode);
                        return true;
                    }
                    // 停止PushService
                    if (method.equals("method_stop_self")) {
                        String reqPkgName = intent.getStringExtra("package_name");
                        String senderPkgName = getSenderPackage(intent);
                        // 判断是否是本应用请求
                        PushLogger.logInfo(TAG, "请求停止应用的包名为：" + reqPkgName);
                        PushLogger.logInfo(TAG, "PushService正运行在那个应用下？ " + appContext.getPackageName());
                        // Both the requested package and the PendingIntent's target package must
                        // equal this app's package. If the "app" extra is missing,
                        // getSenderPackage returns null, the check fails, and nothing is stopped.
                        if (appContext.getPackageName().equals(reqPkgName)
                                && appContext.getPackageName().equals(senderPkgName)) {
                            // Stopping disconnects and cancels both alarms, but leaves started and
                            // the socket untouched.
                            if (connection != null) {
                                connection.disconnect();
                            }
                            // 取消连接重试
                            cancelRetryAlarm();
                            // 取消心跳
                            cancelHeartbeat();
                            // 发送重启广播
                            appContext.sendBroadcast(new Intent("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE"));
                            PushLogger.logDebugTagged(TAG, "发送出重启PushService广播");
                            return false;
                        }
                        // A request whose packages don't match is still answered with true,
                        // without stopping anything.
                        return true;
                    }
                }

                // 如果没启动，不处理接收到的请求
                if (!started) {
                    return false;
                }

                // 设置下次心跳时间
                if ("com.mivaro.cloud.push.pushservice.action.HEARTBEAT".equals(action)) {
                    PushLogger.logInfo(TAG, "接收到心跳发送请求...");
                    // The one-shot heartbeat alarm is re-armed first, so the chain continues even
                    // when the checks below return false. The branch that finds a deferred token
                    // request cancels it again.
                    scheduleHeartbeat();

                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(appContext);
                    PushLogger.logDebugTagged(TAG, "检测心跳请求的网络环境:" + networkAvailable);
                    if (networkAvailable) {
                        if (connection != null) {
                            // 已经连接，则发送心跳
                            if (connection.isConnected()) {
                                connection.sendHeartbeat();
                                return true;
                            } else {

                                long nextTokenTime = PushSettings.getNextTimeOfRequestToken();
                                // A future next-token time means a token request is deferred. For
                                // example, if it is set 60000 ms ahead, the heartbeat alarm is
                                // cancelled and nothing is sent until something restarts it.
                                if (nextTokenTime > System.currentTimeMillis()) {

                                    PushLogger.logInfo(TAG, "请求token已被设置在" + new Date(nextTokenTime) + "时刻请求，此时无需请求heartbeat");
                                    cancelHeartbeat();
                                    return false;
                                }

                                // Once that time has passed, the sleep timeout and token time are
                                // reset to zero before the token and connection checks.
                                PushSettings.setSleepTimeout(0);
                                PushSettings.setNextTimeOfRequestToken(0);

                                // 检测本地token是否存在
                                boolean hasToken = TokenManager.getInstance().hasToken();
                                if (!hasToken) {
                                    PushLogger.logInfo(TAG, "检测到本地token不存在,开始向服务器请求...");
                                    // With no local token there is nothing to connect with, so a
                                    // token request is started instead of a connection attempt.
                                    sendTokenRequest();
                                    return true;
                                }

                                // 检测开发环境是否改变
                                if (!isEnvironmentUnchanged()) {
                                    PushLogger.logInfo(TAG, "检测到开发环境改变,开始重新请求token...");
                                    // A token from the other channel environment is discarded and
                                    // a fresh one requested.
                                    TokenManager.getInstance().setToken(null);
                                    sendTokenRequest();
                                    return true;
                                }

                                // 尝试连接
                                connect(false);
                                return true;
                            }
                        }
                    }

                    // Reached with no network or no connection object. The heartbeat was already
                    // re-armed above.
                    return false;
                } else if ("com.mivaro.cloud.push.pushservice.action.RETRY".equals(action)) {
                    PushLogger.logInfo(TAG, "接收到重连请求...");
                    // A retry differs from a plain connection check only in passing true, which
                    // forces the connect.
                    return checkConnection(true);
                }

                // 设置开发环境和调试信息
                if ("com.mivaro.cloud.push.pushservice.action.START".equals(action) && method != null && method.equals("method_init_mode")) {
                    PushLogger.logInfo(TAG, "接收到启动请求...");
                    isDebugMode = intent.getBooleanExtra("debug_mode", false);
                    isDevMode = intent.getBooleanExtra("dev_mode", false);
                    PushSettings.enableDebugMode(isDebugMode);
                    PushSettings.setChannelEnv(isDevMode);
                }

                // 停止服务
                if ("com.mivaro.cloud.push.pushservice.action.STOP".equals(action)) {
                    PushLogger.logInfo(TAG, "接收到停止请求...");
                    return false;
                }

                // 重启服务
                if ("pushservice_restart".equals(method)) {
                    // 检查是否是本包名收到的重启请求
                    String requestPkgName = intent.getStringExtra("pkg_name");
                    if (TextUtils.equals(appContext.getPackageName(), requestPkgName)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // 处理token请求
                if (requestHandler.handleIntent(intent)) {
                    PushLogger.logInfo(TAG, "接收到 request token 请求...");
                    return true;
                }
            }

            // 处理连接请求
            PushLogger.logInfo(TAG, "接收到连接请求...");
            return checkConnection(false);
        }
    }

    /**
     * Returns false when there is no network, when a token request is deferred, or when connection
     * is null. Otherwise it returns true, whether it found the connection already up, requested a
     * token, or started a connect.
     */
    private boolean checkConnection(boolean forceConnect) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(appContext);
        PushLogger.logDebugTagged(TAG, "检测连接请求的网络环境:" + networkAvailable);

        if (!networkAvailable) {
            PushLogger.logDebug("无网络时，关闭心跳闹钟");
            cancelHeartbeat();
        } else {

            long nextTokenTime = PushSettings.getNextTimeOfRequestToken();
            if (nextTokenTime > System.currentTimeMillis()) {

                PushLogger.logInfo(TAG, "请求token已被设置在" + new Date(nextTokenTime) + "时刻请求，此时无需请求doConnect");
                // A deferred token request shuts everything down: the socket is closed and both
                // alarms are cancelled. Only a later intent revives the connection.
                if (connection != null) {
                    connection.disconnect();
                }
                cancelRetryAlarm();
                cancelHeartbeat();
                return false;
            }

            PushSettings.setSleepTimeout(0);
            PushSettings.setNextTimeOfRequestToken(0);
            if (connection != null) {
                PushLogger.logInfo(TAG, "检测当前与服务器的socket 连接状态:" + connection.isConnected());
                // An existing connection is left alone. The token and environment checks run only
                // before a new connect.
                if (!connection.isConnected()) {
                    // 检测本地token是否存在
                    boolean hasToken = TokenManager.getInstance().hasToken();
                    if (!hasToken) {
                        PushLogger.logInfo(TAG, "检测到本地token不存在,开始向服务器请求...");
                        sendTokenRequest();
                        return true;
                    }

                    // 检测开发环境是否改变
                    if (!isEnvironmentUnchanged()) {
                        PushLogger.logInfo(TAG, "检测到开发环境改变,开始重新请求token...");
                        TokenManager.getInstance().setToken(null);
                        sendTokenRequest();
                        return true;
                    }

                    // 尝试连接
                    connect(forceConnect);
                }
                return true;
            }
        }

        return false;
    }

	private void connect(boolean forceConnect) {
		// Callers check connection for null first; this method does not.
		connection.connect(forceConnect);
	}

	/**
	 * 根据请求中附带的PendingIntent获取发起请求的应用包名
	 */
	private static String getSenderPackage(Intent intent) {
		try {
			Object app = intent.getParcelableExtra("app");
			if (app instanceof PendingIntent) {
				return ((PendingIntent) app).getTargetPackage();
			}
		} catch (RuntimeException e) {
			PushLogger.logException(e);
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 请求登录令牌
	// ////////////////////////////////////////////////////////////////////////////////
	// 发送请求token
	public static void sendTokenRequest() {
		PushLogger.logDebugTagged(TAG, "Send token request intent");
		Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.TOKEN");
		intent.setClass(appContext, PushService.class);
		appContext.startService(intent);
	}


	// ////////////////////////////////////////////////////////////////////////////////
	// 重连
	// ////////////////////////////////////////////////////////////////////////////////
	//取消重连
	private static void cancelRetryAlarm() {
		PendingIntent pendingIntent = buildServicePendingIntent(appContext);
		AlarmManager am = (AlarmManager) appContext.getSystemService(
				Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * 构建重试定时器用的PendingIntent
	 */
	private static PendingIntent buildServicePendingIntent(Context context) {
		// 重试
		Intent intent = new Intent();
		intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
		intent.setClass(context, PushService.class);
		int flag;
		// FLAG_ONE_SHOT lets the intent fire once; FLAG_UPDATE_CURRENT refreshes extras on an
		// existing match.
		flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
		return PendingIntent.getService(context, 0, intent, flag);
	}


	// ////////////////////////////////////////////////////////////////////////////////
	// 心跳
	// ////////////////////////////////////////////////////////////////////////////////
	private void scheduleHeartbeat() {
		Intent intent = new Intent();
		intent.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
		intent.setClass(appContext, PushService.class);
		PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager) appContext.getSystemService(
				Context.ALARM_SERVICE);
		am.cancel(pendingIntent);

		int timeout = NetworkUtils.isWifiConnected(appContext) ? PushSettings
				.getAlarmTimeoutInWifi() : PushSettings
				.getAlarmTimeoutInCellular();
		heartbeatInterval = timeout * 1000;

		// The chosen timeout is saved, and the constructor later reads it back to seed
		// heartbeatInterval.
		PushSettings.setAlarmTimeout(timeout);

		// 计算下次心跳时间，用于日志信息中显示
		long nextTime = System.currentTimeMillis() + heartbeatInterval;
		PushLogger.logDebugTagged(TAG, "下次心跳时间: " + new Date(nextTime));

		long begin = SystemClock.elapsedRealtime() + heartbeatInterval;

        if(DeviceConfig.supportsExactAlarm()) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, begin, pendingIntent);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, begin, pendingIntent);
        }

		PushLogger.logDebugTagged(TAG, "心跳时间已设置 " + heartbeatInterval + "毫秒后开始");
	}

    /**
     * Builds the same action, component, request code and flags as scheduleHeartbeat so that
     * cancel matches the armed alarm.
     */
    private static void cancelHeartbeat() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
        intent.setClass(appContext, PushService.class);
        PendingIntent pendingIntent = PendingIntent.getService(appContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) appContext.getSystemService(
                Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        PushLogger.logDebugTagged(TAG, "心跳闹钟已取消");
    }


	// ////////////////////////////////////////////////////////////////////////////////
	// 环境设置
	// ////////////////////////////////////////////////////////////////////////////////
	private static boolean isEnvironmentUnchanged() {
		boolean tokenEnv = PushSettings.getChannelEnv();
		boolean currEnv = DeviceConfig.isDevMode();
		boolean changed = tokenEnv ^ currEnv;
		return !changed;
	}

}
