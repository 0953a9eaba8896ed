package com.mivaro.mlcpcar.ui.base;

import android.view.View;

import com.mivaro.mlcpcar.json.StateCallback;

// Forwards clicks on the back area of the title bar to the callback.
final class ActivityLeftClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final StateCallback callback;

	ActivityLeftClickListener(BaseActivity baseActivity, StateCallback stateCallback) {
		activity = baseActivity;
		callback = stateCallback;
	}

	@Override
	public final void onClick(View view) {
		// Null callback makes the back area ignore taps.
		if (callback != null) {
			callback.onBackClick();
		}
	}
}
