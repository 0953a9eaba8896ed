package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.ArchiveUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

final class SplashDownloadCallback extends AjaxCallBack {
    final SplashCallback owner;
    private final String tempPath;
    private final String targetPath;
    private final String timestamp;
    private final String effectiveTime;

    SplashDownloadCallback(SplashCallback splashCallback, String str, String str2, String str3, String str4) {
        this.owner = splashCallback;
        this.tempPath = str;
        this.targetPath = str2;
        this.timestamp = str3;
        this.effectiveTime = str4;
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess((File) obj);
        if (!this.owner.activity.isFinishing()) {
            ArchiveUtil.extract(AppUtil.getDirPath(this.owner.activity), AppUtil.getFileName(this.tempPath), AppUtil.getFileName(this.targetPath));
            AppUtil.saveString(Constant.welcomePageCheckUrl, this.timestamp);
            PrefsUtil.putString(this.owner.activity, Constant.nodeKey, Constant.lastEffectiveTimeKey, this.effectiveTime);
        }
    }
}
