/*
 * Token callback for the splash-screen automatic login: with a token it posts the login form,
 * otherwise it sends the user to LoginActivity.
 */
package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.bindphone.TokenListener;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

final class WelcomeAuthCallback implements TokenListener {

    /**
     * The activity is reached through splashTask.listener.activity, the only link this class keeps
     * to it.
     */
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
        // Sends the same fields as GuideAuthCallback's request, including this activity's random
        // uuid; WelcomeLoginCallback handles the reply.
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        params.put("password", password);
        params.put("uuid", this.splashTask.listener.activity.uuid.toString());
        params.put("jsonViewType", "true");
        params.put("rememberMe", "true");
        params.put("rememberMeType", "app");

        MyApplication.getInstance().getHttpClient()
                .post( Constant.loginUrl, params,
                        new WelcomeLoginCallback(splashTask.listener.activity, username, password)
                );
    }

    @Override
    public final void onTokenError(String message) {
        // No loading dialog is shown on this path, so none is dismissed; the message is ignored.
        this.splashTask.listener.activity.openActivity(LoginActivity.class);
        this.splashTask.listener.activity.finishWithAnimation();
    }

}
