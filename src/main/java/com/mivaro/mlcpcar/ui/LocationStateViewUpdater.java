/*
 * Binds the locate row's three text views to a location status: 1 shows the locating text, 2 shows
 * the located city's name, and 3 shows the error text with part of it styled. Statuses 2 and 3
 * also stop the location client, because a result or an error ends the lookup.
 */
package com.mivaro.mlcpcar.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.LocateViewBinder;

final class LocationStateViewUpdater implements LocateViewBinder {

	final LocationCityActivity activity;

	LocationStateViewUpdater(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bindLocateViews(int status, TextView locatingTV,
			TextView locatedTV, TextView locateErrorTV) {
		if (status == 1) {
			locatedTV.setVisibility(View.GONE);
			locatingTV.setVisibility(View.VISIBLE);
			locateErrorTV.setVisibility(View.GONE);
		} else if (status == 2) {
			locatedTV.setVisibility(View.VISIBLE);
			// With no located city the view keeps whatever text it had before.
			if (activity.locatedCity != null) {
				locatedTV.setText(activity.locatedCity.getCityName());
			}
			locatingTV.setVisibility(View.GONE);
			locateErrorTV.setVisibility(View.GONE);
			activity.locationClient.stopLocation();
			locatingTV.setVisibility(View.GONE);
		} else if (status == 3) {
			locatedTV.setVisibility(View.GONE);
			locatingTV.setVisibility(View.GONE);
			locateErrorTV.setVisibility(View.VISIBLE);
			// toString drops any earlier spans, so rebinding does not stack them. The underline
			// and top_color spans run from index 5 to the end, so the first five characters stay
			// plain, and the text must be at least five characters long or setSpan throws.
			String errorText = locateErrorTV.getText().toString();
			SpannableString span = new SpannableString(errorText);
			span.setSpan(new UnderlineSpan(), 5, errorText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.top_color)), 5,
					errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			locateErrorTV.setText(span);
			activity.locationClient.stopLocation();
		}
	}
}
