/*
 * Receives the outcome of the token request started by GuideActivity, then either posts the login
 * form or falls back to the login screen.
 */
package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.bindphone.TokenListener;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

final class GuideAuthCallback implements TokenListener {

  private final GuideActivity activity;
  private final String password;
  private final String username;

  GuideAuthCallback(GuideActivity activity, String username, String password) {
    this.activity = activity;
    this.username = username;
    this.password = password;
  }

  @Override
  public final void onTokenReady() {
    // The login form carries the stored credentials, the activity's random uuid and fixed flags
    // asking for a JSON reply and an app-type remember-me; GuideLoginCallback handles the
    // response.
    AjaxParams params = new AjaxParams();
    params.put("username", username);
    params.put("password", password);
    params.put("uuid", this.activity.uuid.toString());
    params.put("jsonViewType", "true");
    params.put("rememberMe", "true");
    params.put("rememberMeType", "app");
    MyApplication.getInstance().getHttpClient()
            .post(Constant.loginUrl, params,
                    new GuideLoginCallback(activity, username, password));
  }


  @Override
  public final void onTokenError(String message) {

    // Hides the loading dialog shown by GuideActivity before leaving for manual login; the message
    // is not used.
    activity.dismissLoadingDialog();

    activity.openActivity(LoginActivity.class);

    activity.finishWithAnimation();
  }

}
