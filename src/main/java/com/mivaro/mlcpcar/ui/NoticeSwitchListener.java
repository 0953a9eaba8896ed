/*
 * Applies a change to one of three notice settings switches: no-disturb, vibration or sound. The
 * matching switch is updated and its new state is saved as a boolean preference under
 * Constant.nodeKey. Turning no-disturb on also opens the time-range screen and marks the status
 * text as on. Turning vibration or sound on plays a sample vibration or ringtone.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.AlertUtils;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

final class NoticeSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NoticeSettingActivity noticeSettingActivity;
	
	NoticeSwitchListener(NoticeSettingActivity noticeSettingActivity) {
		this.noticeSettingActivity = noticeSettingActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
			case R.id.my_switch_nodisturb:
				// When disturbSwitch is the button that fired, it already holds isChecked, so this
				// call changes nothing.
				noticeSettingActivity.disturbSwitch.setChecked(isChecked);
				if (isChecked) {
					Intent intent = new Intent(noticeSettingActivity.context, NodisturbActivity.class);
					// Request code 1000; when submitted, NodisturbActivity returns the chosen
					// times under "timeValues".
					noticeSettingActivity.startActivityForResult(intent, 1000);
					noticeSettingActivity.statusText.setTextColor(noticeSettingActivity.getResources().getColor(R.color.my_nodisturb_item1));
					noticeSettingActivity.statusText.setText(R.string.my_nodisturb_on_text);
				} else {
					noticeSettingActivity.statusText.setTextColor(noticeSettingActivity.getResources().getColor(R.color.text_color_gray));
					noticeSettingActivity.statusText.setText(R.string.my_nodisturb_off_text);
				}
				// The preference is written in both branches, so the saved state always follows
				// the switch.
				PrefsUtil.putBoolean(noticeSettingActivity.context, Constant.nodeKey, "switch_status_disturb", isChecked);
				break;
			case R.id.my_switch_vib:
				noticeSettingActivity.vibrateSwitch.setChecked(isChecked);
				if (isChecked) AlertUtils.vibrate(noticeSettingActivity.context);
				PrefsUtil.putBoolean(noticeSettingActivity.context, Constant.nodeKey, "switch_status_vib", isChecked);
				break;
			case R.id.my_switch_sound:
				noticeSettingActivity.soundSwitch.setChecked(isChecked);
				if (isChecked) AlertUtils.playDefaultRingtone(noticeSettingActivity.context);
				PrefsUtil.putBoolean(noticeSettingActivity.context, Constant.nodeKey, "switch_status_sound", isChecked);
				break;
		}
	}
	
}
