/*
 * Static entry points for starting and stopping push and for reading a device identifier.
 * startPushService proceeds only in the process whose name equals the package name; it records the
 * enabled state and starts PushService with a START intent carrying the init-mode extras.
 * stopPushService records the disabled state and broadcasts a CALL intent whose extras match what
 * PushServiceManager.handleIntent checks for method_stop_self. getDeviceId tries several telephony
 * paths in order and falls back to the Wi-Fi MAC address.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.util.PushLogger;
import com.mivaro.cloud.push.pushservice.util.PushServiceState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PushStarter {

    private static final String TAG = PushStarter.class.getSimpleName();

    /**
     * 获取IMEI
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = "";
        boolean isMtkFailed = true;

        // 用于mtk芯片上
        try {
            // A vendor-specific extension class, reached only by reflection, since it exists only
            // on some devices.
            Class clzTelephonyManagerEx = Class.forName(
                    "com.mediatek.telephony.TelephonyManagerEx");
            Object objTelephonyManagerEx = clzTelephonyManagerEx.getMethod(
                    "getDefault").invoke(null);
            Method mtdGetDeviceId = clzTelephonyManagerEx
                    .getMethod("getDeviceId", int.class);
            String deviceId1 = (String) mtdGetDeviceId.invoke(
                    objTelephonyManagerEx, 0);
            String deviceId2 = (String) mtdGetDeviceId.invoke(
                    objTelephonyManagerEx, 1);

            if (!TextUtils.isEmpty(deviceId1)) {
                deviceId = deviceId1;
            } else if (!TextUtils.isEmpty(deviceId2)) {
                deviceId = deviceId2;
            }
            // Marked as succeeded even if both slots were empty; the emptiness checks below still
            // send such a result on to the next path.
            isMtkFailed = false;

        } catch (ClassNotFoundException cnfe) {
            isMtkFailed = true;
        } catch (NoSuchMethodException nsme) {
            isMtkFailed = true;
        } catch (IllegalAccessException iae) {
            isMtkFailed = true;
        } catch (InvocationTargetException ite) {
            isMtkFailed = true;
        }

        // 获取mtk芯片的deviceID（Gemini途径）
        if (isMtkFailed || TextUtils.isEmpty(deviceId)) {
            try {
                // A hidden dual-slot method on the stock TelephonyManager; a device without it
                // throws NoSuchMethodException and falls through.
                Method getDeviceIdGemini = TelephonyManager.class
                        .getDeclaredMethod("getDeviceIdGemini", int.class);
                String devId1 = (String) getDeviceIdGemini.invoke(tm, 0);
                String devId2 = (String) getDeviceIdGemini.invoke(tm, 1);
                if (!TextUtils.isEmpty(devId1)) {
                    deviceId = devId1;
                } else if (!TextUtils.isEmpty(devId2)) {
                    deviceId = devId2;
                }
                isMtkFailed = false;
            } catch (NoSuchMethodException nsme) {
                isMtkFailed = true;
            } catch (IllegalAccessException iae) {
                isMtkFailed = true;
            } catch (InvocationTargetException ite) {
                isMtkFailed = true;
            }
        }

        // MSimTelephonyManager途径
        boolean isFailed = true;
        if (isMtkFailed || TextUtils.isEmpty(deviceId)) {
            try {
                Class clzMSimTelephonyManager = Class
                        .forName("android.telephony.MSimTelephonyManager");
                Method getDeviceId = clzMSimTelephonyManager.getMethod(
                        "getDeviceId", int.class);
                // If the "phone_msim" service is absent, no slot is read, but isFailed still
                // becomes false; the empty result then falls to the stock single-slot call below.
                Object msimManager = context.getSystemService("phone_msim");
                if (msimManager != null) {
                    String devId1 = (String) getDeviceId.invoke(msimManager, 0);
                    String devId2 = (String) getDeviceId.invoke(msimManager, 1);
                    if (!TextUtils.isEmpty(devId1)) {
                        deviceId = devId1;
                    } else if (!TextUtils.isEmpty(devId2)) {
                        deviceId = devId2;
                    }
                }
                isFailed = false;
            } catch (ClassNotFoundException e) {
                isFailed = true;
            } catch (NoSuchMethodException e) {
                isFailed = true;
            } catch (IllegalAccessException e) {
                isFailed = true;
            } catch (InvocationTargetException e) {
                isFailed = true;
            }

            // Android原生获取deviceId (单卡)
            if (isFailed || TextUtils.isEmpty(deviceId)) {
                // The stock call is reached only inside this block, so a non-empty result from an
                // earlier path skips it.
                deviceId = tm.getDeviceId();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Used only when every telephony path gave an empty or null value.
            WifiManager wifiManager = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            deviceId = wifiInfo.getMacAddress();
        } else {
            PushLogger.logDebug(
                    "getDeviceID:" + deviceId);
        }

        return deviceId;
    }

    /**
     * 停止Push服务
     */
    public static void stopPushService(Context context, String appId) {
        // A null context is logged and the call does nothing.
        if (isContextNull(context)) {
            return;
        }

        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        // The receiver is this app's own, so the broadcast goes to this app alone.
        intent.setPackage(context.getPackageName());
        // The broadcast PendingIntent carries this app's identity; the receiver reads its target
        // package to check who sent the stop request. Immutable and explicit, so none can fill it.
        PendingIntent appIdentity = PendingIntent.getBroadcast(context, 0,
                new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        // handleIntent requires both this PendingIntent's target package and package_name to equal
        // the running package before stopping.
        intent.putExtra("app", appIdentity);
        intent.putExtra("app_id", appId);
        intent.putExtra("method", "method_stop_self");
        intent.putExtra("package_name", context.getPackageName());

        // The disabled state is recorded before the broadcast goes out.
        PushServiceState.setEnabled(context, false);

        context.sendBroadcast(intent);
    }

    /**
     * 启动Push服务
     */
    public static boolean startPushService(Context context,
            boolean isDebugMode, boolean isDev) {
        // A null context is logged and reported as failure.
        if (isContextNull(context)) {
            return false;
        }

        String pkgName = context.getPackageName();
        if (isContextNull(context)) {
            return false;
        }
        // Finds this pid among the running processes and compares its process name with the
        // package name. A secondary process such as "pkg:push" does not match. If the list is null
        // or the pid is not found, isMainProcess stays false.
        int pid = Process.myPid();

        boolean isMainProcess = false;
        if (context != null && pkgName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == pid) {
                        isMainProcess = pkgName.equals(procInfo.processName);
                        break;
                    }
                }
            }
        }

        if (!isMainProcess) {
            PushLogger.logWarning(TAG, "Need start in main process.");
            return false;
        }

        // These extras are read by the START/method_init_mode branch of handleIntent, which sets
        // the debug and channel-environment settings.
        Intent intent = new Intent(context, PushService.class);
        intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
        intent.putExtra("debug_mode", isDebugMode);
        intent.putExtra("dev_mode", isDev);
        intent.putExtra("method", "method_init_mode");

        // The enabled state is recorded before the service is started.
        PushServiceState.setEnabled(context, true);

        context.startService(intent);

        // True only means the start was requested from the main process, not that the service is
        // running.
        return true;
    }

    // /////////////////////
    // Private methods
    // /////////////////////

    /**
     * 检查上下文是否为空
     */
    private static boolean isContextNull(Context context) {
        if (context == null) {
            PushLogger.logWarning(TAG, "Context is null!");
            return true;
        }
        return false;
    }
}
