/*
 * Shows the activity's floating button once the list has scrolled past position 1, and hides it at
 * positions 0 and 1.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.widget.OnScrollPositionListener;

final class GoodsScrollVisibilityListener implements OnScrollPositionListener {

	final GoodsActivity activity;

	GoodsScrollVisibilityListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositionChanged(int position) {
		// Position 2 or higher counts as away from the top.
		if (position > 1) {
			activity.floatButton.setVisibility(View.VISIBLE);
		} else {
			activity.floatButton.setVisibility(View.GONE);
		}
	}
}
