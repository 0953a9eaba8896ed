/*
 * Turns a slide into a message with what 1 on the activity's keyboardHandler, with arg1 2 when
 * left is less than right and 1 otherwise; e.g. onSlide(10, 40) sends arg1 2.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Message;

import com.mivaro.mlcpcar.widget.SlideListener;

final class LoginSlideListener implements SlideListener {

	final LoginActivity activity;

	LoginSlideListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSlide(int left, int right) {
		int direction = (left < right) ? 2 : 1;
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = direction;
		activity.keyboardHandler.sendMessage(msg);
	}
}
