/*
 * Shows a full-window picker for a do-not-disturb period, with one 24-entry hour picker (00 to 23)
 * for the start and one for the end. The chosen range is written into the title view. Value
 * changes go to NoDisturbTimePickerListener, and clicks on the submit button and both layouts go
 * to NoDisturbClickListener; each holds this activity. updateTimeRange keeps the last start and
 * end hour strings and decides whether the end falls on the same day or the next. The back key
 * finishes the activity, and every other key and any unhandled touch is consumed.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.widget.numberpicker.NumberPicker;
import com.mivaro.mlcpcar.widget.numberpicker.OnPickerValueChangeListener;

/**
 * 功能说明： 消息免打扰设置
 * 
 */
public class NodisturbActivity extends BaseActivity {

	private TextView titleView, submitButton;
	private RelativeLayout mainLayout;
	private LinearLayout contentLayout;
	NumberPicker startTimePicker, endTimePicker;
	String[] hourValues = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
			"22", "23" };
	/**
	 * Filled in onCreate as a copy of hourValues, so each picker has its own display array.
	 */
	String[] endHourValues = new String[24];
	String startTime = "00", endTime = "00";
	public Context context;

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	private OnPickerValueChangeListener pickerListener = new NoDisturbTimePickerListener(this);

	private View.OnClickListener clickListener = new NoDisturbClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_picker);
		// Stretches the window to full width and height after the layout is set.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleView = (TextView) findViewById(R.id.time_title);
		startTimePicker = (NumberPicker) findViewById(R.id.start_time);
		endTimePicker = (NumberPicker) findViewById(R.id.end_time);
		submitButton = (TextView) findViewById(R.id.btn_submit);
		mainLayout = (RelativeLayout) findViewById(R.id.lay_number_main);
		contentLayout = (LinearLayout) findViewById(R.id.lay_content);
		startTimePicker.setOnValueChangeListener(pickerListener);
		endTimePicker.setOnValueChangeListener(pickerListener);
		submitButton.setOnClickListener(clickListener);
		mainLayout.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		context = getApplicationContext();
		for (int i = 0; i < hourValues.length; i++) {
			endHourValues[i] = hourValues[i];
		}
		startTimePicker.setTextColor(getResources().getColor(R.color.my_nodisturb_item1));
		// A maximum index of 23 with 24 display strings means picker value i shows hourValues[i].
		startTimePicker.setMaxValue(hourValues.length - 1);
		startTimePicker.updateDisplay();
		startTimePicker.setFocusable(true);
		startTimePicker.setFocusableInTouchMode(true);
		startTimePicker.setDisplayedValues(hourValues);
		endTimePicker.setTextColor(getResources().getColor(R.color.my_nodisturb_item1));
		endTimePicker.setMaxValue(endHourValues.length - 1);
		endTimePicker.updateDisplay();
		endTimePicker.setFocusable(true);
		endTimePicker.setFocusableInTouchMode(true);
		endTimePicker.setDisplayedValues(endHourValues);
		hourValues[0] = hourValues[0].trim();
		endHourValues[0] = endHourValues[0].trim();
		// Draws the initial 00 to 00 range. Since 0 is not less than 0, the title reads
		// 当日00:00--次日00:00.
		updateTimeRange(startTime, endTime);
	}

	void updateTimeRange(String startTime, String endTime) {
		// An empty argument keeps the previously stored value, so a caller can change just one
		// end.
		if (!TextUtils.isEmpty(startTime)) {
			this.startTime = startTime;
		}
		if (!TextUtils.isEmpty(endTime)) {
			this.endTime = endTime;
		}
		// Hours are compared as numbers. Start 22 and end 06 gives 22 >= 6, so the end is labelled
		// 次日. Equal hours are also treated as next day.
		if (Integer.parseInt(this.startTime) < Integer.parseInt(this.endTime)) {
			titleView.setText("当日" + formatTime(this.startTime) + "--当日" + formatTime(this.endTime));
		} else {
			titleView.setText("当日" + formatTime(this.startTime) + "--次日" + formatTime(this.endTime));

		}

	}

	/**
	 * Appends ":00" to any string without a colon, so "08" becomes "08:00" and an empty string
	 * becomes ":00". A value that already contains a colon is returned unchanged.
	 */
	static String formatTime(String time) {
		if (TextUtils.isEmpty(time) || !time.contains(":")) {
			time += ":00";
		}
		return time;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back finishes through finishActivity. Returning true for every key means none reach
		// super.
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch event that reaches the activity without being handled by a view.
		return true;
	}
}
