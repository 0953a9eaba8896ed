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
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        super.onSuccess(str);
        try {
            JsonParser.getInstance();
            Object parseSplash = JsonParser.parseSplash(str);
            if (parseSplash != null) {
                SplashEntity splashEntity = (SplashEntity) parseSplash;
                String result = splashEntity.getResult();
                splashEntity.getResultMsg();
                if (result.equalsIgnoreCase("SUCCESS")) {
                    SplashBody body = splashEntity.getBody();
                    if (body != null) {
                        String timestamp = splashEntity.getTimestamp();
                        String url = body.getUrl();
                        String effectiveTime = body.getEffectiveTime();
                        PrefsUtil.putString(this.activity, Constant.nodeKey, Constant.splashUrlPicKey, url);
                        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                            String str2 = String.valueOf(AppUtil.getDirPath(this.activity)) + AppUtil.getFileName(url);
                            File file = new File(AppUtil.getDirPath(this.activity));
                            if (!file.isDirectory()) {
                                file.mkdirs();
                            }
                            if (new File(str2).isFile()) {
                                new File(str2).delete();
                            }
                            str = new StringBuilder(String.valueOf(str2)).append(".tmp").toString();
                            MyApplication.getInstance().getHttpClient().download(url, str, new SplashDownloadCallback(this, str, str2, timestamp, effectiveTime));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Throwable th, int i, String str) {
        super.onFailure(th, i, str);
    }
}
