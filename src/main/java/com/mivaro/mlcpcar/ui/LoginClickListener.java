/*
 * Routes clicks on the login screen: it clears the user name, reloads the verify code image, or
 * checks the form and starts a login. A valid login clears the stored token and session cookies,
 * shows the loading dialog and fetches a new token, and LoginTokenCallback then logs in with the
 * saved credentials.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.bindphone.TokenManager;

import net.tsz.afinal.http.SessionCookieStore;

final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancelUserNameBtn:
			activity.userNameView.setText("");
			break;
		case R.id.verifyCodeImageView:
			activity.refreshVerifyCode();
			break;
		case R.id.loginBtn:
			// The credentials are kept on the activity so LoginTokenCallback can read them once
			// the token arrives.
			activity.savedUsername = activity.userNameView.getText().toString();
			activity.savedPassword = activity.userPwdView.getText().toString();
			if (TextUtils.isEmpty(activity.savedUsername)) {
				activity.showToast(R.string.user_name_txt);
				return;
			}
			if (TextUtils.isEmpty(activity.savedPassword)) {
				activity.showToast(R.string.user_pwd_txt);
				return;
			}
			// Passwords must be 6 to 20 characters long; a 5-character password gets the same
			// prompt as an empty one.
			if (activity.savedPassword.length() < 6
					|| activity.savedPassword.length() > 20) {
				activity.showToast(R.string.user_pwd_txt);
				return;
			}
			// A verify code is required only while the code layout is visible.
			if (activity.codeLayout.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(activity.codeEditView.getText()
							.toString())) {
				activity.showToast(R.string.user_code_txt);
				return;
			}
			TokenManager.getInstance().clearToken();
			SessionCookieStore.getInstance().clear();
			activity.showLoading(activity.getString(R.string.login_loading));
			TokenManager.getInstance().fetchToken(
					activity,
					new LoginTokenCallback(this));
			break;
		}
	}
}
