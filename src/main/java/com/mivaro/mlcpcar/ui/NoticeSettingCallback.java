package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.json.StateCallback;

/**
 * The title bar's back area closes the settings screen; the middle and right areas do nothing.
 */
final class NoticeSettingCallback implements StateCallback {

	final NoticeSettingActivity noticeSettingActivity;
	
	NoticeSettingCallback(NoticeSettingActivity noticeSettingActivity) {
		this.noticeSettingActivity = noticeSettingActivity;
	}
	
	@Override
	public final void onBackClick() {
		noticeSettingActivity.finishWithAnimation();
		return;
	}

	@Override
	public final void onMiddleClick() {
		return;
	}

	@Override
	public final void onRightClick() {
		return;
	}

}
