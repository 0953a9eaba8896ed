/*
 * Handles clicks in the no-disturb time screen. Tapping the outer layout closes it with no result,
 * while submit returns the formatted start and end times to the caller.
 */
package com.mivaro.mlcpcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mlcpcar.R;

final class NoDisturbClickListener implements View.OnClickListener {

	final NodisturbActivity noDisturbActivity;
	
	NoDisturbClickListener(NodisturbActivity noDisturbActivity) {
		this.noDisturbActivity = noDisturbActivity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_number_main:
			noDisturbActivity.finishActivity();
			break;
		case R.id.btn_submit:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Both times travel in a nested bundle under the extra "timeValues", with the keys
			// "startTime" and "endTime".
			bundle.putString("startTime", NodisturbActivity.formatTime(noDisturbActivity.startTime));
			bundle.putString("endTime", NodisturbActivity.formatTime(noDisturbActivity.endTime));
			intent.putExtra("timeValues", bundle);
			noDisturbActivity.setResult(Activity.RESULT_OK, intent);
			noDisturbActivity.finishActivity();
			break;
		}
		return;
	}
	
}
