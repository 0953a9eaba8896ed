package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.bindphone.TokenListener;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.b;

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
    b params = new b();
    params.a("username", username);
    params.a("password", password);
    params.a("uuid", this.activity.uuid.toString());
    params.a("jsonViewType", "true");
    params.a("rememberMe", "true");
    params.a("rememberMeType", "app");
    MyApplication.getInstance().getHttpClient()
            .a(Constant.loginUrl, params,
                    new GuideLoginCallback(activity, username, password));
  }


  @Override
  public final void onTokenError(String message) {

    activity.dismissLoadingDialog();

    activity.openActivity(LoginActivity.class);

    activity.finishWithAnimation();
  }

}
