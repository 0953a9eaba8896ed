package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.RefreshListener;

/**
 * Pull-to-refresh reloads the first page of notices with the silent flag set.
 */
final class NoticeRefreshListener implements RefreshListener {

	final NoticeActivity noticeActivity;
	
	NoticeRefreshListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public final void onRefresh() {
		noticeActivity.requestNotices(false, true);
		return;
	}

}
