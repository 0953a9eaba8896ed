/*
 * Decides where the app goes after the splash animation and runs on the activity's handler. It
 * first seeds the city table from a bundled SQL file when the table is empty. A user whose stored
 * version differs goes to GuideActivity. Otherwise it applies the same age, log-out and
 * stored-credential checks as GuideActivity.onStartClick. With credentials present, it starts the
 * token, login and user-info chain through WelcomeAuthCallback.
 */
package com.mivaro.mlcpcar;

import android.text.TextUtils;

import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.AssetSqlLoader;
import com.mivaro.mlcpcar.util.DateUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.bindphone.TokenManager;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.SessionCookieStore;

final class WelcomeSplashTask implements Runnable {


    /**
     * Kept so that callbacks can reach the activity through listener.activity.
     */
    final WelcomeAnimationListener listener;

    WelcomeSplashTask(WelcomeAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        // Fill the city table from the bundled SQL file when it is empty
        if (0 < DatabaseManager.getInstance().getOperator().count("mlcp_t_city").intValue()) {

        } else {
            AssetSqlLoader.getInstance(this.listener.activity).executeSqlFile("mlcp_t_city");
        }

        String versionName = AppUtil.getVersionName(this.listener.activity);

        String prefsVersionName = PrefsUtil.getString(this.listener.activity, Constant.nodeKey, "VersionName", "");
        // A missing stored version, or one that differs from the installed version name (for
        // example stored 1.0 with 1.1 installed), shows the intro; GuideActivity stores the
        // current version when the user starts from it.
        if (TextUtils.isEmpty(prefsVersionName) || !prefsVersionName.equals(versionName)) {
            this.listener.activity.openActivity(GuideActivity.class);
            this.listener.activity.finishWithAnimation();
            return;
        } else {

            String username = PrefsUtil.getString(this.listener.activity, Constant.nodeKey, Constant.userNameKey, "");
            // With no stored login time, 0 is passed as the earlier moment.
            long beforeTime = PrefsUtil.getLong(this.listener.activity, Constant.nodeKey, Constant.timeStampKey + username, Long.valueOf(0));
            double interval = DateUtil.getIntervalDays(System.currentTimeMillis(), beforeTime);
            String password = PrefsUtil.getString(this.listener.activity, Constant.nodeKey, Constant.pwdKey, "");
            if (interval > 7) {

                // Unlike GuideActivity, this path keeps the stored username; only the remember
                // flag, the password and the home data keyed by that username are cleared.
                PrefsUtil.putBoolean(this.listener.activity, Constant.nodeKey, LoginActivity.rememberPwdKey, false);
                PrefsUtil.putString(this.listener.activity, Constant.nodeKey, Constant.pwdKey, "");
                PrefsUtil.putString(this.listener.activity, Constant.nodeKey, Constant.homeDataKey + username, "");
                this.listener.activity.openActivity(LoginActivity.class);
                this.listener.activity.finishActivity();

            } else {

                // A set log-out flag forces manual login.
                if (!PrefsUtil.getBoolean(this.listener.activity, Constant.nodeKey, Constant.logOutKey, false)) {

                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        // The old token and session cookies are dropped before a new token is
                        // fetched; no loading dialog is shown here.
                        TokenManager.getInstance().clearToken();
                        SessionCookieStore.getInstance().clear();
                        TokenManager.getInstance().fetchToken(this.listener.activity, new WelcomeAuthCallback(this, username, password));

                    } else {
                        this.listener.activity.openActivity(LoginActivity.class);
                        this.listener.activity.finishActivity();
                    }

                } else {
                    this.listener.activity.openActivity(LoginActivity.class);
                    this.listener.activity.finishActivity();

                }
            }
        }
    }
}
