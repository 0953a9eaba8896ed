package com.mivaro.mlcpcar.ui.base;

import android.view.View;

import com.mivaro.mlcpcar.json.StateCallback;

// Middle area listener of the fragment title bar; no callback is ever set.
final class FragmentMiddleClickListener implements View.OnClickListener {
	final BaseFragment fragment;
	private final StateCallback callback;

	FragmentMiddleClickListener(BaseFragment baseFragment) {
		fragment = baseFragment;
		// Without a callback, a click does nothing.
		callback = null;
	}

	@Override
	public final void onClick(View view) {
		if (callback != null) {
			callback.onMiddleClick();
		}
	}
}
