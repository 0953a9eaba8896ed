package com.mivaro.mlcpcar.ui.base;

import android.view.View;

import com.mivaro.mlcpcar.json.StateCallback;

// Forwards clicks on the middle area of the title bar to the callback.
final class ActivityMiddleClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final StateCallback callback;

	ActivityMiddleClickListener(BaseActivity baseActivity,
			StateCallback stateCallback) {
		this.activity = baseActivity;
		this.callback = stateCallback;
	}

	@Override
	public final void onClick(View view) {
		// Middle area maps to onMiddleClick of the callback.
		if (callback != null) {
			callback.onMiddleClick();
		}
	}
}
