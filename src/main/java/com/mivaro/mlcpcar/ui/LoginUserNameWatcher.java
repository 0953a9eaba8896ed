/*
 * Clears the password field whenever the user name field becomes empty, so a cleared name never
 * keeps the old password. It reads userNameView rather than the Editable, so it only behaves as
 * intended on that field.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class LoginUserNameWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginUserNameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(activity.userNameView.getText().toString())) {
			activity.userPwdView.setText("");
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}
}
