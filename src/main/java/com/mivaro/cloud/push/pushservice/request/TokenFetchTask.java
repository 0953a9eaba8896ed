/*
 * Fetches the push server node and token from the selectNode endpoint, retrying with doubling
 * delays, then starts the push connection or schedules a later attempt. requestToken makes one
 * POST and stores the heartbeat and sleep settings in PushSettings. Only when the server asks for
 * no sleep does it also store the node address and the token, and it leaves retryNeeded set when
 * another attempt is worth making. run loops over requestToken, then sets the follow-up alarm or
 * sends the START intent. Finally it marks the fetch finished on the TokenManager monitor, which
 * wakes any PushRequest.run threads waiting there.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mivaro.cloud.push.util.net.HttpExecutor;
import com.mivaro.cloud.push.util.net.NetworkUtils;
import com.mivaro.cloud.push.pushservice.DeviceConfig;
import com.mivaro.cloud.push.pushservice.PushConnection;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.cloud.push.pushservice.TokenManager;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求服务器token的线程
 *
 */
public class TokenFetchTask implements Runnable {
    private static String LOG_TAG = TokenFetchTask.class.getSimpleName();
    private Context context;
    /**
     * Attempt limit that counts the first call, so a limit of 5 allows at most 5 requests;
     * cancelRetries drops it to 0.
     */
    private int maxRetries = 5;
    /**
     * Counts failed attempts; a 200 response resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Written by requestToken: true after a non-200 status or an I/O error, and false after a 200
     * or any other exception, so only those first two cases repeat.
     */
    private boolean retryNeeded = false;

    /**
     * 请求服务器token的线程
     *
     * @param context 上下文
     */
    public TokenFetchTask(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Builds the START intent for PushService, used both to schedule the alarm and to cancel it;
     * FLAG_ONE_SHOT lets the alarm fire it once.
     */
    private PendingIntent createTokenAlarmIntent() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
        intent.setClass(this.context, PushService.class);
        // Request code 10 keeps the same PendingIntent, so a later cancel matches it.
        return PendingIntent.getService(this.context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * 请求服务器token
     *
     * @return true成功获取 token false 失败
     */
    private boolean requestToken() {
        boolean tokenStored = false;
        String url = DeviceConfig.getServerUrl() + "/selectNode.htm";
        PushLogger.logDebugTagged(LOG_TAG, "开始进行request token的http 请求:" + url);
        // http 请求
        HttpExecutor httpExecutor = new HttpExecutor();
        try {
            // 参数
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String deviceId = PushStarter.getDeviceId(this.context);
            params.add(new BasicNameValuePair("deviceId", deviceId));

            PushLogger.logDebugTagged(LOG_TAG, "获取request token 的相关参数:" + params.toString());
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // 执行请求
            HttpResponse httpResponse = httpExecutor.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            PushLogger.logDebug("request token statusCode : " + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                String content = EntityUtils.toString(httpResponse.getEntity());
                PushLogger.logInfo(LOG_TAG, "获取到request token 的回应:" + content);
                JSONObject jsonObject = new JSONObject(content);
                String nodeIp = jsonObject.getString("nodeIp");
                String nodePort = jsonObject.getString("nodePort");
                String token = jsonObject.getString("token");
                // optLong defaults to 0, meaning no sleep; a positive value withholds the token,
                // and run schedules a later fetch instead.
                long sleepTimeMillis = jsonObject.optLong("sleepTimeMillis");
                int wifiTimeMillis = jsonObject.optInt("wifiTimeMillis", 240000);
                // Heartbeat defaults: 240000 ms gives 240 s on Wi-Fi and 540000 ms gives 540 s on
                // cellular; integer division drops any partial second.
                int wifiTimeSecond = wifiTimeMillis / 1000;
                int cellularTimeMillis = jsonObject.optInt("cellularTimeMillis", 540000);
                int cellularTimeSecond = cellularTimeMillis / 1000;
                PushSettings.setWifiHeartbeat(wifiTimeSecond);
                PushSettings.setCellularHeartbeat(cellularTimeSecond);
                // The active alarm timeout follows the current network, for example 240 s while on
                // Wi-Fi with the defaults.
                PushSettings.setAlarmTimeout(NetworkUtils.isWifiConnected(context) ? wifiTimeSecond : cellularTimeSecond);
                PushLogger.logInfo(LOG_TAG, "获取到push 服务器的节点ip：" + nodeIp + ", 端口：" + nodePort);
                PushLogger.logInfo(LOG_TAG, "获取到push 服务器告知SDK sleep请求token时间（毫秒）：" + sleepTimeMillis);
                PushLogger.logInfo(LOG_TAG, "获取到push 服务器告知SDK wifi网络心跳时间（秒）：" + wifiTimeSecond + ", cellular网络心跳时间（秒）：" + cellularTimeSecond);

                PushSettings.setChannelEnv(DeviceConfig.getServerEnv());
                PushSettings.setSleepTimeout(sleepTimeMillis);
                // With a sleep of 0 this is simply the current time.
                PushSettings.setNextTimeOfRequestToken(sleepTimeMillis + System.currentTimeMillis());
                // This is the only place a token is stored and true returned; a positive sleep
                // returns false but does not retry.
                if (sleepTimeMillis <= 0) {
                    PushSettings.setNodeIp(nodeIp);
                    // A non-numeric port throws NumberFormatException, which the generic catch
                    // handles without a retry.
                    PushSettings.setNodePort(Integer.parseInt(nodePort));
                    TokenManager.getInstance().setToken(token);
                    tokenStored = true;
                }
                this.retryCount = 0;
                this.retryNeeded = false;
            } else {
                PushLogger.logInfo(LOG_TAG, "request token 服务器请求失败 :" + String.valueOf(httpResponse.getStatusLine()));
                PushLogger.logInfo(LOG_TAG, "request token 服务器请求失败 :" + EntityUtils.toString(httpResponse.getEntity()));
                this.retryNeeded = true;
            }
        } catch (IOException e) {
            PushLogger.logErrorTagged(LOG_TAG, e.toString());
            PushLogger.logInfo(LOG_TAG, "io exception happend, retry");
            this.retryNeeded = true;
        } catch (Exception e) {
            PushLogger.logErrorTagged(LOG_TAG, "other exception:" + e.toString());
            this.retryNeeded = false;
        } finally {
            httpExecutor.shutdown();
        }
        return tokenStored;
    }

    /**
     * With a limit of 0, run's loop ends after the current attempt; a failure then takes the else
     * branch and clears retryNeeded without sleeping.
     */
    public final void cancelRetries() {
        this.maxRetries = 0;
    }

    /**
     * 开始请求server token
     */
    @Override
    public void run() {
        boolean tokenResult;
        int waitTime;
        do {
            tokenResult = requestToken();
            if (this.retryNeeded) {
                this.retryCount = (1 + this.retryCount);
                if (this.retryCount < this.maxRetries) {
                    // Since + binds tighter than <<, this is 1 << (retryCount - 1): waits of 5 s,
                    // 10 s, 20 s and 40 s for retries 1 to 4. At retryCount 5 the limit is
                    // reached, so the total wait is at most 75 s.
                    waitTime = 5 * (1 << -1 + this.retryCount) * 1000;
                    PushLogger.logInfo(LOG_TAG, "请求失败,开始进行 " + this.retryCount + "/" + this.maxRetries + "重新请求...");
                    try {
                        // An interrupt only cuts the current wait short; the loop still goes on.
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        PushLogger.logErrorTagged(LOG_TAG, e.toString());
                    }
                } else {
                    PushLogger.logInfo(LOG_TAG, "已经超过请求次数的最大限制,正在停止...");
                    this.retryNeeded = false;
                }
            }
        } while ((this.maxRetries > 0) && (this.retryNeeded));

        PushLogger.logInfo(LOG_TAG, "获取到request toekn 的请求结果:" + tokenResult);
        if (!tokenResult) {
            // Uses the stored sleep timeout, which the last 200 response set; if it is not
            // positive, no alarm is set and the service is left as it is.
            long sleepTimeout = PushSettings.getSleepTimeout();
            if (sleepTimeout > 0L) {
                PendingIntent pendingIntent = createTokenAlarmIntent();
                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                // Clears any pending alarm for the same PendingIntent before setting the new
                // trigger.
                alarmManager.cancel(pendingIntent);
                PushLogger.logDebugTagged(LOG_TAG, "下次启动时间是：" + new Date(System.currentTimeMillis() + sleepTimeout));
                // The alarm uses elapsed realtime plus 1 s of margin, so wall-clock changes do not
                // move it.
                long triggerAt = SystemClock.elapsedRealtime() + sleepTimeout + 1000L;
                // setExact is used where DeviceConfig reports support; otherwise plain set is
                // used, which newer platforms may defer.
                if (DeviceConfig.supportsExactAlarm()) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                }
                PushLogger.logDebugTagged(LOG_TAG, "请求获取token的时间已设置 " + sleepTimeout + "毫秒后开始");
                // The service is told to stop while the alarm is pending; the alarm's START intent
                // brings it back.
                Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.STOP");
                intent.setClass(this.context, PushService.class);
                this.context.startService(intent);
            }
        } else {
            PushLogger.logDebug("cancelTokenDetectAlarm");
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // A token was obtained, so any scheduled retry alarm is dropped.
            alarmManager.cancel(createTokenAlarmIntent());
            // The START intent is sent only when a PushConnection instance exists.
            if (PushConnection.getInstance() != null) {
                PushLogger.logInfo(LOG_TAG, "token 获取成功,开始启动服务器连接...");
                Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.START");
                intent.setClass(this.context, PushService.class);
                this.context.startService(intent);
            }
        }
        // Reached after every outcome, so waiters in PushRequest.run are woken whether or not a
        // token was stored; notifyAll wakes all of them.
        synchronized (TokenManager.getInstance()) {
            TokenManager.getInstance().setTokenRequested(true);
            TokenManager.getInstance().notifyAll();
        }
    }
}
