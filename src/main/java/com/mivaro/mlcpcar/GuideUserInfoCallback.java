/*
 * Completes GuideActivity's automatic login. It parses the user info, then either opens
 * MainActivity with it and saves the credentials and login time, or falls back to LoginActivity.
 */
package com.mivaro.mlcpcar;

import android.os.Bundle;

import com.mivaro.mlcpcar.entity.userinfo.UserEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.ui.MainActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class GuideUserInfoCallback extends AjaxCallBack {

  private final GuideActivity activity;
  private final String password;
  private final String username;

  GuideUserInfoCallback(GuideActivity activity, String username, String password) {
    this.activity = activity;
    this.username = username;
    this.password = password;
  }

  @Override
  public final void onSuccess(Object content) {
    String tempContent = (String) content;
    super.onSuccess(tempContent);
    // Dismissed before parsing, so every outcome of a successful response hides the loading
    // dialog.
    activity.dismissLoadingDialog();
    try {
      UserEntity user = (UserEntity) JsonParser.parseUser(tempContent);
      if (user == null) {
        activity.openActivity(LoginActivity.class);
        activity.finishWithAnimation();
        return;
      } else {
        String result = user.getResult();
        String resultMsg = user.getResultMsg();
        // The result match ignores case; a null result throws inside the try and so lands on the
        // login screen.
        if (result.equalsIgnoreCase("SUCCESS")) {
          String timeStamp = user.getTimestamp();
          // The response timestamp is stored through AppUtil, keyed by the user-info URL.
          AppUtil.saveString(Constant.userInfoUrl, timeStamp);
          Userbody userbody = user.getBody();
          Bundle bundle = new Bundle();
          // MainActivity receives the Userbody as the serializable extra "userInfo".
          bundle.putSerializable("userInfo", userbody);



          activity.openActivity(MainActivity.class, bundle);
          // Resets the login time read by the checks in GuideActivity and WelcomeSplashTask,
          // stored under timeStampKey plus the username.
          PrefsUtil.putLong(this.activity, Constant.nodeKey, Constant.timeStampKey + this.username, System.currentTimeMillis());
          PrefsUtil.putString(this.activity, Constant.nodeKey, Constant.userNameKey, this.username);
          PrefsUtil.putString(this.activity, Constant.nodeKey, Constant.pwdKey, this.password);

          activity.finishWithAnimation();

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

    // A failed request goes to manual login and closes the intro.
    super.onFailure(throwable, errorNo, message);
    activity.openActivity(LoginActivity.class);
    activity.finishWithAnimation();

  }

}
