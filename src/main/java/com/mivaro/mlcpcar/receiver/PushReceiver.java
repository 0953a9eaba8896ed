/*
 * Receives push service broadcasts for three actions: a registration result, an incoming message,
 * and a request to restart the service. An incoming message may sound and vibrate, then sends a
 * refresh broadcast inside the app. It also posts a notification whose tap sends the raw message
 * to the pending-push action. Two static fields keep state between broadcasts in the same process:
 * the app id used to build that action, and the tag of the last notification shown.
 */
package com.mivaro.mlcpcar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.cloud.push.pushservice.util.PushServiceState;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.PushResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AlertUtils;
import com.mivaro.mlcpcar.util.DateUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

/**
 * 消息推送
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Cancelled before the next notification is posted, so while the process lives each new
     * message replaces the previous notification.
     */
    private static String lastNotificationTag = "";
    private static String appId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Overwritten on every broadcast whatever its action; only the message branch reads it, to
        // name the tap action.
        appId = intent.getStringExtra("app_id");
        Log.i("PushReceiver", "-------appId---------Received: " + appId);
        String action = intent.getAction();
        if (action.equals("com.mivaro.cloud.push.pushservice.action.RESULT")) {
            String data = intent.getStringExtra("result_message");
            // A missing code defaults to 0 and is logged as success; 30611 is logged as a repeated
            // registration call.
            int code = intent.getIntExtra("result_code", 0);
            if (code == 0) {
                Log.i("PushReceiver", "Call Success");
            } else if (code == 30611) {
                Log.i("PushReceiver", "Register Call has been called before");
            } else {
                Log.i("PushReceiver", "Call Fail");
            }
            if (data != null) {
                Log.i("PushReceiver", "data: " + data);
                // The result text is passed on as a toast broadcast for any component that listens
                // for it.
                Intent toastIntent = new Intent("com.mivaro.cloud.push.sample.action.SHOWTOAST");
                toastIntent.putExtra("data", "result: " + data);
                context.sendBroadcast(toastIntent);
            }
        } else if (action.equals("com.mivaro.cloud.push.pushservice.action.MESSAGE")) {
            String msg = intent.getStringExtra("message");
            if (msg != null) {
                Log.i("PushReceiver", "msg: " + msg);
                String title = "";
                String content = "";
                String msgType = "";
                // If parsing fails the fields stay empty, and the notification falls back to the
                // default title and empty text.
                try {
                    PushResult result = (PushResult) JsonParser.parse(msg, PushResult.class);
                    if(result!=null){
                        title = result.getTitle();
                        content = result.getMsg();
                        msgType = result.getMsgType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
 
                // The current time as a date-time string, used only for the quiet-hours check.
                String timeMillis = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                // In quiet hours there is neither sound nor vibration. Outside them, each is on
                // unless its switch was turned off, since both default to true.
                boolean isInQuietHours = AlertUtils.isInQuietHours(context, timeMillis);
                if (!isInQuietHours) {
                    boolean switchStatusSound = PrefsUtil.getBoolean(context, Constant.nodeKey,
                            "switch_status_sound", true);
                    if (switchStatusSound) {
                        // 在提示音未关闭且不在免打扰时间段内则播放提示音
                        AlertUtils.playDefaultRingtone(context);
                    }
                    boolean switchStatusVib = PrefsUtil.getBoolean(context, Constant.nodeKey,
                            "switch_status_vib", true);
                    if (switchStatusVib) {
                        AlertUtils.vibrate(context);
                    }
                }

                // Lets open screens reload their message lists; it is sent even during quiet
                // hours.
                Intent refreshIntent= new Intent();
                refreshIntent.setAction("com.mivaro.mlcpcar.message");
                refreshIntent.putExtra("message", "push_refresh");
                context.sendBroadcast(refreshIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent pushPendingIntent = new Intent();
                // The action includes the app id from this broadcast, so the tap is delivered only
                // to receivers of that exact action.
                pushPendingIntent.setAction("com.mivaro." + appId + ".PUSH_PENDING");

                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                pushPendingIntent.putExtras(bundle);

                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
                // the same action, so a tap carries the newest message.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, pushPendingIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker(content)
                        .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.setting_text_push) : title)
                        .setContentText(TextUtils.isEmpty(content) ? "" : content)
                        .setContentIntent(pendingIntent).getNotification();
                // The notification disappears once tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Notifications are keyed by tag plus id 0, so a type-A message followed by a
                // type-B one leaves only the type-B notification showing.
                notificationManager.cancel(lastNotificationTag, 0);
                notificationManager.notify(msgType, 0, notification);
                lastNotificationTag = msgType;
            }
        } else if (action.equals("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE")) {
            Log.i("PushReceiver", "receive start push service");
            // The service is restarted only when its saved state says it is enabled, using the
            // debug and test flags from the app constants.
            if (PushServiceState.isEnabled(context)) {
                PushStarter.startPushService(context, Constant.debugFlag, Constant.testEnvironment);
            }
        }
    }
}
