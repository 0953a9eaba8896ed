package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.bindphone.TokenListener;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.b;

final class WelcomeAuthCallback implements TokenListener {

    private final WelcomeSplashTask splashTask;
    private final String password;
    private final String username;

    WelcomeAuthCallback(WelcomeSplashTask splashTask, String username, String password) {
        this.splashTask = splashTask;
        this.username = username;
        this.password = password;
    }


    @Override
    public final void onTokenReady() {
        b params = new b();
        params.a("username", username);
        params.a("password", password);
        params.a("uuid", this.splashTask.listener.activity.uuid.toString());
        params.a("jsonViewType", "true");
        params.a("rememberMe", "true");
        params.a("rememberMeType", "app");

        MyApplication.getInstance().getHttpClient()
                .a( Constant.loginUrl, params,
                        new WelcomeLoginCallback(splashTask.listener.activity, username, password)
                );
    }

    @Override
    public final void onTokenError(String message) {
        this.splashTask.listener.activity.openActivity(LoginActivity.class);
        this.splashTask.listener.activity.finishWithAnimation();
    }

}
