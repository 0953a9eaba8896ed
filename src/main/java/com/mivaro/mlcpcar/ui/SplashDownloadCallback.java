/*
 * Completes a splash download started by SplashCallback. When the file arrives and the main
 * activity is not finishing, it passes the app directory and the temp and target file names to
 * ArchiveUtil.extract. It then records the reply timestamp under the welcome-page check key and
 * stores the effective time in prefs.
 */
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

    SplashDownloadCallback(SplashCallback splashCallback, String tempPath, String targetPath, String timestamp, String effectiveTime) {
        this.owner = splashCallback;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.timestamp = timestamp;
        this.effectiveTime = effectiveTime;
    }

    @Override
    public final void onSuccess(Object t) {
        super.onSuccess((File) t);
        // If the activity is finishing, extraction and both saves are skipped, so the stored
        // timestamp and effective time stay unchanged.
        if (!this.owner.activity.isFinishing()) {
            ArchiveUtil.extract(AppUtil.getDirPath(this.owner.activity), AppUtil.getFileName(this.tempPath), AppUtil.getFileName(this.targetPath));
            AppUtil.saveString(Constant.welcomePageCheckUrl, this.timestamp);
            PrefsUtil.putString(this.owner.activity, Constant.nodeKey, Constant.lastEffectiveTimeKey, this.effectiveTime);
        }
    }
}
