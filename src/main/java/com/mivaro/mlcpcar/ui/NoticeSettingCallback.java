package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.json.StateCallback;

/**
 * Reloads the settings view only on success; failure and finish do nothing.
 */
final class NoticeSettingCallback implements StateCallback {

	final NoticeSettingActivity noticeSettingActivity;
	
	NoticeSettingCallback(NoticeSettingActivity noticeSettingActivity) {
		this.noticeSettingActivity = noticeSettingActivity;
	}
	
	@Override
	public final void onSuccess() {
		noticeSettingActivity.updateSettings();
		return;
	}

	@Override
	public final void onFailure() {
		return;
	}

	@Override
	public final void onFinish() {
		return;
	}

}
