/*
 * Handles the response to the user info request made during login. It closes the loading dialog,
 * parses the JSON into a UserEntity and calls WelcomeActivity.handleLoginResult with a success
 * flag. The user body passed along is non-null only on success, and the account and password fixed
 * at construction are passed through unchanged.
 */
package com.mivaro.mlcpcar;

import com.mivaro.mlcpcar.entity.userinfo.UserEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Network callback for the user info request after login that reports every outcome through
 * WelcomeActivity.handleLoginResult, passing the account and password it was built with.
 */
final class WelcomeUserInfoCallback extends AjaxCallBack {
	final WelcomeActivity activity;
	private final String account;
	private final String password;

	WelcomeUserInfoCallback(WelcomeActivity activity, final String account, final String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onSuccess(Object content) {
		String json = (String) content;
		super.onSuccess(json);
		// The dialog is dismissed before parsing, so it closes even when parsing throws.
		activity.dismissLoadingDialog();

		try {
			UserEntity user = (UserEntity) JsonParser.parseUser(json);

			if (null == user) {
				WelcomeActivity.handleLoginResult(activity, false, account, password, null);
				return;
			}

			String resultCode = user.getResult();
			String resultMsg = user.getResultMsg();
			// The code is compared ignoring case, so "success" also counts; a null code throws,
			// and the catch below reports that as a failure.
			if (resultCode.equalsIgnoreCase("SUCCESS")) {
				String timestamp = user.getTimestamp();
				// The server timestamp is stored under the Constant.userInfoUrl key before the
				// result is handed on.
				AppUtil.saveString(Constant.userInfoUrl, timestamp);
				Userbody userBody = user.getBody();
				WelcomeActivity.handleLoginResult(activity, true, account, password, userBody);
			} else {
				WelcomeActivity.handleLoginResult(activity, false, account, password, null);
			}
		} catch (Exception e) {
			WelcomeActivity.handleLoginResult(activity, false, account, password, null);
		}
	}


	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.dismissLoadingDialog();
		WelcomeActivity.handleLoginResult(activity, false, account, password, null);
	}
}
