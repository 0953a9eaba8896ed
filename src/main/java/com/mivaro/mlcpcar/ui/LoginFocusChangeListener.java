/*
 * Swaps the line below the focused login field to line_login_pre while it has focus, and back to
 * line_login_nor when focus leaves.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class LoginFocusChangeListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginFocusChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.belowLine.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.line_login_pre));
		} else {
			activity.belowLine.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.line_login_nor));
		}
	}
}
