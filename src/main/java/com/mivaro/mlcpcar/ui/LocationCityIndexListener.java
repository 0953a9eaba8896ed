/*
 * Jumps the city list to the first row of a picked side-index letter and briefly shows that letter
 * in an overlay.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.widget.SideIndexListener;

final class LocationCityIndexListener implements SideIndexListener {

	final LocationCityActivity activity;

	LocationCityIndexListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	LocationCityIndexListener(LocationCityActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onLetterSelected(String letter) {
		// Letters with no entry in letterIndexMap are ignored, so picking a letter that has no
		// cities does nothing.
		if (activity.letterIndexMap.get(letter) != null) {
			int selection = activity.letterIndexMap.get(letter);
			activity.cityListView.setSelection(selection);
			activity.overlayView.setText(letter);
			activity.overlayView.setVisibility(View.VISIBLE);
			// Removing the pending hide task before reposting restarts the one-second timer, so
			// the overlay stays up until one second after the last pick.
			activity.handler.removeCallbacks(activity.overlayTask);
			activity.handler.postDelayed(activity.overlayTask, 1000L);
		}
	}
}
