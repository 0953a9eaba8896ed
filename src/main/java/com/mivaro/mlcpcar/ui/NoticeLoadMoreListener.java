package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.LoadMoreListener;

/**
 * Loading more notices passes false, true to the notice loader.
 */
final class NoticeLoadMoreListener implements LoadMoreListener {

	final NoticeActivity noticeActivity;
	
	NoticeLoadMoreListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public final void onLoadMore() {
		NoticeActivity.access$1700(noticeActivity, false, true);
		return;
	}

}
