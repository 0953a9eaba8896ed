/*
 * Lets either the retry or the no-data button reload the first page of notices. The loading view
 * is shown and both buttons are hidden until the response arrives.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class NoticeRetryClickListener implements View.OnClickListener {

	final NoticeActivity noticeActivity;
	
	NoticeRetryClickListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;

	}
	
	@Override
	public final void onClick(View view) {
		// Clicks from any other view do nothing.
		switch (view.getId()) {
			case R.id.refreshBtn:
			case R.id.notDataBtn:
				noticeActivity.loadingView.setVisibility(View.VISIBLE);
				noticeActivity.refreshButton.setVisibility(View.GONE);
				noticeActivity.noDataButton.setVisibility(View.GONE);
				// Passes false, false, the same flags NoticeHttpCallback receives as isLoadMore and
				// isSilent.
				noticeActivity.requestNotices(false, false);
				break;
		}
		return;
	}

}
