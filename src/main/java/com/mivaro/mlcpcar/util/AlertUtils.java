/*
 * Provides the app's alert helpers: a half-second vibration, a check of whether a timestamp's hour
 * falls in the user's quiet hours, and a single play of the default notification sound.
 * isInQuietHours reads the quiet-hours switch and its start and end strings from PrefsUtil under
 * Constant.nodeKey, and turns each into an hour with parseHour. playDefaultRingtone creates its
 * own MediaPlayer and releases it itself: after playback completes, straight away when
 * notification volume is zero, or in the catch block.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.mivaro.mlcpcar.util.constants.Constant;

/**
 * 提醒（震动、铃声、免打扰）工具类
 */
public final class AlertUtils {

    /**
     * Keeps only the text before the first colon, so "22:30" gives 22 and "7" gives 7. Non-numeric
     * text throws NumberFormatException, and isInQuietHours does not catch it.
     */
    private static int parseHour(String hourStr) {
        if (hourStr.contains(":")) {
            return Integer.parseInt(hourStr.split(":")[0]);
        } else {
            return Integer.parseInt(hourStr);
        }
    }

    /**
     * 震动的方法
     * 
     * @param context
     */
    public static void vibrate(Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 震动500毫秒
        vibrator.vibrate(500L);
    }

    /**
     * 是否在免打扰时间内
     */
    public static boolean isInQuietHours(Context context, String dateTime) {

        // A null or empty timestamp counts as not quiet, and no preferences are read.
        if (TextUtils.isEmpty(dateTime)) {
            return false;
        }

        boolean isInPeriod = false;
        // The switch defaults to false, so quiet hours are off until the preference is stored.
        boolean isOpenPeriod =
                PrefsUtil.getBoolean(context, Constant.nodeKey, "switch_status_disturb", false);
        // 如果是开着免打扰才进行判断
        if (isOpenPeriod) {
            // 取当前时间小时
            // Expects "date time" with a space, e.g. "2000-01-01 08:15" gives "08". Input with no
            // space throws.
            String currHourStr = dateTime.split(" ")[1].split(":")[0];
            if (!TextUtils.isEmpty(currHourStr)) {
                String startTime =
                        PrefsUtil.getString(context, Constant.nodeKey, "startTime", "");
                String endTime = PrefsUtil.getString(context, Constant.nodeKey, "endTime", "");
                // If either bound is unset the result stays false, even when the switch is on.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    int startHour = parseHour(startTime);
                    int endHour = parseHour(endTime);
                    int currHour = parseHour(currHourStr);
                    // 例如 10 19
                    if (startHour < endHour) {
                        // Same-day range with the end excluded: start 10 and end 19 make hours 10
                        // through 18 quiet, while hour 19 is not.
                        isInPeriod = (currHour >= startHour && currHour < endHour);
                    } else { // 例如 10 7
                        // Overnight range: start is included and end is excluded, so 22 to 7
                        // covers hours 22 to 23 and 0 to 6. Equal start and end covers the whole day.
                        isInPeriod = (currHour >= startHour || currHour < endHour);
                    }
                }
            }
        }
        return isInPeriod;
    }

    /**
     * 播放系统通知铃声
     */
    public static void playDefaultRingtone(Context context) {

        // 获取系统通知铃声路径
        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Created before the try so that the catch block can release it.
        MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(context, path);
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            // With the notification volume at 0, nothing is prepared or played; the player is
            // released at once.
            if (volume != 0) {// 此方法音量不为0
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mp.setLooping(false);
                // prepare is synchronous, so start can follow directly. The completion listener is
                // set before start, so it is in place before playback can finish.
                mp.prepare();
                // 播放完（出错时也会回调完成）释放播放器
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            } else {
                mp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in setDataSource, prepare or start frees the player here instead of
            // leaving it allocated.
            mp.release();
        }

    }
}
