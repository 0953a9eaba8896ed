package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.RefreshListener;

/**
 * Pull-to-refresh reloads notices with the refresh flag set.
 */
final class NoticeRefreshListener implements RefreshListener {

	final NoticeActivity noticeActivity;
	
	NoticeRefreshListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public final void onRefresh() {
		NoticeActivity.access$1700(noticeActivity, true, false);
		return;
	}

}
