/*
 * Handles the splash-screen login response. A successful login triggers the user-info request; any
 * other outcome opens LoginActivity and finishes the splash screen.
 */
package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.entity.login.LoginEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

final class WelcomeLoginCallback extends AjaxCallBack {

    private final WelcomeActivity activity;
    private final String password;
    private final String username;

    WelcomeLoginCallback(WelcomeActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onSuccess(Object content) {


        // The response text is handed to the base class before it is parsed.
        String tempContent = (String) content;
        super.onSuccess(tempContent);
        try {
            LoginEntity loginEntity = (LoginEntity) JsonParser.parseLogin(tempContent);
            // A null parse result, a rejected login and any thrown exception all fall back to
            // manual login; unlike the intro's version, this path has no loading dialog to hide.
            if (loginEntity == null) {
                activity.openActivity(LoginActivity.class);
                activity.finishWithAnimation();
            } else {
                if (loginEntity.getSuccess()) {

                    // Request body: a bizParams field set to the JSON text {"sn_request":{}}.
                    JSONObject bizParams = new JSONObject();
                    try {
                        bizParams.put("sn_request", new JSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AjaxParams params = new AjaxParams();
                    params.put("bizParams", bizParams.toString());
                    // The activity and credentials travel on to WelcomeUserInfoCallback.
                    MyApplication.getInstance().getHttpClient()
                            .post(Constant.userInfoUrl,
                                    params,
                                    new WelcomeUserInfoCallback(activity, username, password));
                } else {
                    activity.openActivity(LoginActivity.class);
                    activity.finishWithAnimation();
                }
            }
        } catch (Exception e) {
            activity.openActivity(LoginActivity.class);
            activity.finishWithAnimation();
        }

    }

    @Override
    public final void onFailure(Throwable throwable, int errorNo, String message) {
        // Network or server errors take the same fallback as a rejected login.
        super.onFailure(throwable, errorNo, message);
        activity.openActivity(LoginActivity.class);
        activity.finishWithAnimation();
    }

}
