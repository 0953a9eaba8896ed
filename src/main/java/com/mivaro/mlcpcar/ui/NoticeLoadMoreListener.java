package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.LoadMoreListener;

/**
 * Loading more notices asks the notice loader for the next page.
 */
final class NoticeLoadMoreListener implements LoadMoreListener {

	final NoticeActivity noticeActivity;
	
	NoticeLoadMoreListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public final void onLoadMore() {
		noticeActivity.requestNotices(true, false);
		return;
	}

}
