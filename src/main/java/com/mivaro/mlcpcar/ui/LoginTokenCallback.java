/*
 * Continues the login once TokenManager has a token, calling LoginActivity.login with the username
 * and password that LoginClickListener saved; on a token error it dismisses the loading dialog and
 * shows the error.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.util.bindphone.TokenListener;

final class LoginTokenCallback implements TokenListener {

	final LoginClickListener owner;

	LoginTokenCallback(LoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onTokenReady() {
		LoginActivity.login(owner.activity, owner.activity.savedUsername,
				owner.activity.savedPassword);
	}

	@Override
	public final void onTokenError(String error) {
		owner.activity.dismissLoadingDialog();
		owner.activity.showToast(error);
	}
}
