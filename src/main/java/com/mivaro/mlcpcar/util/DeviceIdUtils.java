/*
 * Builds a 48-character device identifier from three parts in order: android_id, the telephony
 * device id and the Wi-Fi MAC address. Any part that is unavailable is replaced by a random UUID,
 * saved under its own key in the "device_uuid" preferences. Because those UUIDs are stored, later
 * calls on the same install produce the same fallback parts.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 手机设备唯一id工具
 */
public final class DeviceIdUtils {

    /**
     * 由android_id、imei与mac地址拼接出设备id
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getDeviceId(final Context context) {
        StringBuffer strBuffer = new StringBuffer();
        String androidId = getAndroidId(context);
        strBuffer.append(androidId);

        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tManager.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            // Reuses one UUID per key, so this fallback stays the same across calls.
            imei = getOrCreateUuid(context, "imei_uuid");
        }
        strBuffer.append(imei);

        String macAddr = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddr = wifiInfo.getMacAddress();
            if (TextUtils.isEmpty(macAddr)) {
                macAddr = getOrCreateUuid(context, "mac_uuid");
            }
        } else {
            macAddr = getOrCreateUuid(context, "mac_uuid");
        }
        strBuffer.append(macAddr);

        // The combined length is forced to exactly 48 characters. For example, a 16-character
        // android_id, a 15-digit IMEI and a 17-character MAC total 48 and pass unchanged. A
        // 16-character android_id plus a 36-character UUID is already 52, which is cut to 48, so
        // the MAC never appears.
        int offset = 48;
        String pad = "000000000000000000000000000000000000000000000000";
        // Zero padding fills the shortfall, so a 30-character total gets 18 zeros appended.
        int currentLen = strBuffer.length();
        if (currentLen < offset) {
            strBuffer.append(pad.substring(0, offset - currentLen));
        }
        if (currentLen > offset) {
            int delCount = currentLen - offset;
            // Deleting from offset to currentLen keeps only the first 48 characters.
            strBuffer.delete(offset, offset + delCount);
        }
        return strBuffer.toString();
    }

    /**
     * 创建或取原先的uuid
     * 
     * @param context
     *            Context
     * @return uuid
     */
    private static String getOrCreateUuid(final Context context, final String key) {
        String uuid = null;
        SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        if (sp != null) {
            // An empty stored value means this key was never created, so a new UUID is made and
            // committed synchronously.
            uuid = sp.getString(key, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString(key, uuid).commit();
            }
        } else {
            // Without preferences the UUID is not stored, and each call returns a different value.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * android_id
     * 
     * @param context
     *            Context
     * @return android_id
     */
    private static String getAndroidId(final Context context) {
        String androidId = null;
        try {
            // A second identical attempt follows if this throws. If that also throws, the stored
            // fallback UUID is returned instead.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e1) {
                return getOrCreateUuid(context, "androidid_uuid");
            }
        }
        // A null or empty android_id falls back to the stored UUID under "androidid_uuid".
        if (TextUtils.isEmpty(androidId)) {
            androidId = getOrCreateUuid(context, "androidid_uuid");
        }
        return androidId;
    }

}
