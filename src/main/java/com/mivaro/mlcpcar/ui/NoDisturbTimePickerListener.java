/*
 * Reacts to the start or end hour picker changing. It passes the newly chosen hour to the
 * activity, with an empty string for the side that did not change. It then trims the chosen and
 * previous labels and refreshes that picker's displayed values.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.widget.numberpicker.NumberPicker;
import com.mivaro.mlcpcar.widget.numberpicker.OnPickerValueChangeListener;

final class NoDisturbTimePickerListener implements OnPickerValueChangeListener {

	final NodisturbActivity noDisturbActivity;
	
	NoDisturbTimePickerListener(NodisturbActivity noDisturbActivity) {
		this.noDisturbActivity = noDisturbActivity;
	}
	
	@Override
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.start_time:
			noDisturbActivity.updateTimeRange(noDisturbActivity.hourValues[newVal].trim(), "");
			// newVal and oldVal index the same label array, so both must lie within it. The
			// trimmed labels are written back, so once trimmed they stay trimmed.
			noDisturbActivity.hourValues[newVal] = noDisturbActivity.hourValues[newVal].trim();
			noDisturbActivity.hourValues[oldVal] = noDisturbActivity.hourValues[oldVal].trim();
			noDisturbActivity.startTimePicker.setDisplayedValues(noDisturbActivity.hourValues);
			break;
		case R.id.end_time:
			noDisturbActivity.updateTimeRange("", noDisturbActivity.endHourValues[newVal].trim());
			noDisturbActivity.endHourValues[newVal] = noDisturbActivity.endHourValues[newVal].trim();
			noDisturbActivity.endHourValues[oldVal] = noDisturbActivity.endHourValues[oldVal].trim();
			noDisturbActivity.endTimePicker.setDisplayedValues(noDisturbActivity.endHourValues);
			break;
		}
		return;
	}
	
}
