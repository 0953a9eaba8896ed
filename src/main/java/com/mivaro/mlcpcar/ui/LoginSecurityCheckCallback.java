/*
 * Receives the bind-phone lookup result during login, and each path first dismisses the loading
 * dialog. On success with both a customer code and a mobile number it opens SecurityCheckActivity
 * with them. On one of three listed error statuses it opens SecurityNotCheckActivity flagged as
 * coming from login; any other status shows the message or a generic login error.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.bindphone.BindPhoneListener;

final class LoginSecurityCheckCallback implements BindPhoneListener {

	final LoginActivity activity;

	LoginSecurityCheckCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBindSuccess(String customerCode, String mobileNo) {
		activity.dismissLoadingDialog();
		// An empty value or the literal "null" skips navigation, which leaves the user on the
		// login screen with no message.
		if (!TextUtils.isEmpty(customerCode) && !"null".equals(customerCode)
				&& !TextUtils.isEmpty(mobileNo) && !"null".equals(mobileNo)) {
			Bundle bundle = new Bundle();
			bundle.putString("custnum", customerCode);
			bundle.putString("phonenum", mobileNo);
			activity.openActivity(SecurityCheckActivity.class, bundle);
			LoginActivity.refreshVerifyCodeIfShown(activity);
		}
	}

	@Override
	public final void onBindError(String status, String message) {
		activity.dismissLoadingDialog();
		if (!TextUtils.isEmpty(status) && !status.equals("null")) {
			if (status.equals("biz.handler.data-get:no-phonenum")
					|| status
							.equals("biz.check.invalid-parameter:custno")
					|| status
							.equals("biz.check.invalid-parameter:ticket")) {
				Bundle bundle = new Bundle();
				// The flag tells SecurityNotCheckActivity that it was opened from the login
				// screen.
				bundle.putBoolean("isLoginActivity", true);
				activity.openActivity(SecurityNotCheckActivity.class, bundle);
			} else {
				LoginActivity.refreshVerifyCodeIfShown(activity);
				activity.showToast(message);
			}
		} else {
			LoginActivity.refreshVerifyCodeIfShown(activity);
			activity.showToast(R.string.login_error_txt);
		}
	}
}
