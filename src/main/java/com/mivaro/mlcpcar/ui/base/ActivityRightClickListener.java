package com.mivaro.mlcpcar.ui.base;

import android.view.View;

import com.mivaro.mlcpcar.json.StateCallback;

// Forwards clicks on the right area of the title bar to the callback.
final class ActivityRightClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final StateCallback callback;

	ActivityRightClickListener(BaseActivity baseActivity, StateCallback stateCallback) {
		activity = baseActivity;
		callback = stateCallback;
	}

	@Override
	public final void onClick(View view) {
		// Right area maps to onRightClick.
		if (callback != null) {
			callback.onRightClick();
		}
	}
}
