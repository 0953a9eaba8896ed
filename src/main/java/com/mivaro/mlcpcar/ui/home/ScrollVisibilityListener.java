package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.widget.OnScrollPositionListener;

// Shows the float button once the list has been scrolled past its first items.
final class ScrollVisibilityListener implements OnScrollPositionListener {
	final OrderFragment fragment;

	ScrollVisibilityListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPositionChanged(int position) {
		// Positions 0 and 1 keep the button hidden; from 2 on it is shown.
		if (position > 1) {
			fragment.floatButton.setVisibility(View.VISIBLE);
		} else {
			fragment.floatButton.setVisibility(View.GONE);
		}
	}
}
