/*
 * Handles the splash check reply on the main screen. On a SUCCESS result with a body, it stores
 * the splash picture URL in prefs and makes sure the download directory exists. It then removes
 * any file already at the target path and downloads to that path plus ".tmp".
 * SplashDownloadCallback finishes the job with the reply timestamp and effective time. Any
 * exception here is caught and ignored, and failed requests go only to the base callback.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.entity.splash.SplashBody;
import com.mivaro.mlcpcar.entity.splash.SplashEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

final class SplashCallback extends AjaxCallBack {
    final MainActivity activity;

    SplashCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object t) {
        String response = (String) t;
        super.onSuccess(response);
        try {
            Object parsed = JsonParser.parseSplash(response);
            if (parsed != null) {
                SplashEntity splashEntity = (SplashEntity) parsed;
                String result = splashEntity.getResult();
                // A null result code throws here; the catch ignores it, so nothing is stored.
                if (result.equalsIgnoreCase("SUCCESS")) {
                    SplashBody body = splashEntity.getBody();
                    if (body != null) {
                        String timestamp = splashEntity.getTimestamp();
                        String url = body.getUrl();
                        String effectiveTime = body.getEffectiveTime();
                        // The URL is saved before it is checked, so an empty or "null" URL is
                        // still written to prefs, and no download starts.
                        PrefsUtil.putString(this.activity, Constant.nodeKey, Constant.splashUrlPicKey, url);
                        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                            // The directory path and the URL's file name are joined with no
                            // separator added; for example, "/d/splash/" and "a.zip" give
                            // "/d/splash/a.zip".
                            String targetPath = String.valueOf(AppUtil.getDirPath(this.activity)) + AppUtil.getFileName(url);
                            File file = new File(AppUtil.getDirPath(this.activity));
                            if (!file.isDirectory()) {
                                file.mkdirs();
                            }
                            if (new File(targetPath).isFile()) {
                                new File(targetPath).delete();
                            }
                            // The download goes to a separate ".tmp" name; the target name is only
                            // produced after SplashDownloadCallback runs.
                            String tempPath = new StringBuilder(String.valueOf(targetPath)).append(".tmp").toString();
                            MyApplication.getInstance().getHttpClient().download(url, tempPath, new SplashDownloadCallback(this, tempPath, targetPath, timestamp, effectiveTime));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }
}
