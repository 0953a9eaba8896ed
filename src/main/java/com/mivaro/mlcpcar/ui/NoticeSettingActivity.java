/*
 * Shows three switches (do-not-disturb, vibration and sound), whose states are kept in preferences
 * under Constant.nodeKey, and a status line. The status line shows the stored quiet-hours range or
 * an off message. All three switches share NoticeSwitchListener. When request code 1000 returns
 * RESULT_OK with a timeValues bundle, the start and end times are saved and shown. Any other
 * result for that request turns do-not-disturb off in the switch, the text and preferences.
 */
package com.mivaro.mlcpcar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

/**
 * 功能说明：通知设置
 */
public class NoticeSettingActivity extends BaseActivity {

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	CheckBox disturbSwitch;
	CheckBox vibrateSwitch;
	CheckBox soundSwitch;
	TextView statusText;
	private FragmentManager fragmentManager;

	/**
	 * Shown in place of a start or end time that has never been saved.
	 */
	private String emptyPlaceholder = "--";

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new NoticeSwitchListener(this);
	/**
	 * Set to this activity in onCreate. The result handler uses it for every preference write.
	 */
	public Context context;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("timeValues");
					if (bundle != null) {
						String start = bundle.getString("startTime");
						String end = bundle.getString("endTime");
						PrefsUtil.putString(context, Constant.nodeKey, "startTime", start);
						PrefsUtil.putString(context, Constant.nodeKey, "endTime", end);
						// Replaces the {0} and {1} placeholders of the my_nodisturb_item4 text
						// with the new start and end values.
						statusText.setText(getString(R.string.my_nodisturb_item4).replace("{0}", start).replace("{1}", end));
					}
				}
			} else {
				// A cancelled picker leaves do-not-disturb off: the switch is unchecked, the off
				// text is shown and the stored flag is cleared. setChecked also notifies the
				// shared switch listener if the state changes.
				disturbSwitch.setChecked(false);
				statusText.setText(R.string.my_nodisturb_off_text);
				PrefsUtil.putBoolean(context, Constant.nodeKey, "switch_status_disturb", false);// 设置免打扰状态为关闭
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_notice_setting);

		context = this;

		disturbSwitch = (CheckBox) findViewById(R.id.my_switch_nodisturb);
		vibrateSwitch = (CheckBox) findViewById(R.id.my_switch_vib);
		soundSwitch = (CheckBox) findViewById(R.id.my_switch_sound);
		statusText = (TextView) findViewById(R.id.my_nodisturb_status);
		fragmentManager = getSupportFragmentManager();
		setupTitleBar(getString(R.string.setting_text_message), new NoticeSettingCallback(this));
		// Colour and text follow the stored do-not-disturb flag, which defaults to off. Vibration
		// and sound default to on below.
		if (PrefsUtil.getBoolean(context, Constant.nodeKey, "switch_status_disturb", false)) {
			statusText.setTextColor(getResources().getColor(R.color.my_nodisturb_item1));
			statusText.setText(getString(R.string.my_nodisturb_item4)
					.replace("{0}", PrefsUtil.getString(context, Constant.nodeKey, "startTime", emptyPlaceholder))
					.replace("{1}", PrefsUtil.getString(context, Constant.nodeKey, "endTime", emptyPlaceholder)));
		} else {
			statusText.setTextColor(getResources().getColor(R.color.text_color_gray));
			statusText.setText(R.string.my_nodisturb_off_text);
		}
		disturbSwitch.setChecked(PrefsUtil.getBoolean(context, Constant.nodeKey, "switch_status_disturb", false));
		vibrateSwitch.setChecked(PrefsUtil.getBoolean(context, Constant.nodeKey, "switch_status_vib", true));
		soundSwitch.setChecked(PrefsUtil.getBoolean(context, Constant.nodeKey, "switch_status_sound", true));
		// Listeners are attached after the initial setChecked calls, so restoring saved states
		// does not trigger them.
		disturbSwitch.setOnCheckedChangeListener(checkedChangeListener);
		vibrateSwitch.setOnCheckedChangeListener(checkedChangeListener);
		soundSwitch.setOnCheckedChangeListener(checkedChangeListener);
	}
}
