/*
 * Handles the user info reply that follows a successful login. On a SUCCESS result it saves the
 * reply timestamp and passes the body, with the username and password, to
 * LoginActivity.onLoginSuccess. A null parse, another status, an exception or a network failure
 * refreshes a visible verify code and shows an error toast.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.userinfo.UserEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class UserInfoCallback extends AjaxCallBack {

	final LoginActivity activity;
	private final String username;
	private final String password;

	UserInfoCallback(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess((String) t);
		// The dialog is dismissed before parsing, so no outcome leaves it showing.
		activity.dismissLoadingDialog();
		try {
			UserEntity userEntity = (UserEntity) JsonParser
					.parseUser((String) t);
			if (userEntity == null) {
				LoginActivity.refreshVerifyCodeIfShown(activity);
				activity.showToast(R.string.login_error_txt);
			} else {
				String status = userEntity.getResult();
				String resultMsg = userEntity.getResultMsg();
				// A null status throws here and falls into the catch, which shows the generic
				// login error.
				if (status.equalsIgnoreCase("SUCCESS")) {
					String time = userEntity.getTimestamp();
					AppUtil.saveString(Constant.userInfoUrl, time);
					Userbody userbody = userEntity.getBody();
					LoginActivity.onLoginSuccess(activity, username, password, userbody);
				} else {
					activity.showToast(resultMsg);
					LoginActivity.refreshVerifyCodeIfShown(activity);
				}
			}
		} catch (Exception e) {
			LoginActivity.refreshVerifyCodeIfShown(activity);
			activity.showToast(R.string.login_error_txt);
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.dismissLoadingDialog();
		LoginActivity.refreshVerifyCodeIfShown(activity);
		activity.showToast(R.string.network_warn);
	}
}
