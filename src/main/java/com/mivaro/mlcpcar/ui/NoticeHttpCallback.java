/*
 * Handles the response to one notice-list request, built with flags for loading the next page and
 * for running silently. Every response first ends the list's refresh and load-more animations. A
 * SUCCESS result saves the server timestamp, updates the page number, then replaces or extends the
 * notices and stops load-more on the last page. Other results show the no-data view or a toast.
 * Parse errors and network failures show a warning, and an invalid session logs out.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.message.NoticeEntity;
import com.mivaro.mlcpcar.entity.message.NoticeResult;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

final class NoticeHttpCallback extends AjaxCallBack {

	final NoticeActivity noticeActivity;
	
	/**
	 * Both flags are unboxed in the checks below, so neither may be null.
	 */
	private final Boolean isLoadMore;
	
	private final Boolean isSilent;
	
	NoticeHttpCallback(NoticeActivity noticeActivity, Boolean isLoadMore, Boolean isSilent) {
		this.noticeActivity = noticeActivity;
		this.isLoadMore = isLoadMore;
		this.isSilent = isSilent;
	}
	
	@Override
	public final void onSuccess(Object t) {
		String result = (String) t;
		super.onSuccess(result);
		noticeActivity.listView.stopRefresh();
		noticeActivity.listView.stopLoadMore();
		// Unless loading more, the status views are hidden before the result is parsed.
		if (!isLoadMore) {
			noticeActivity.loadingView.setVisibility(View.GONE);
			noticeActivity.refreshButton.setVisibility(View.GONE);
			noticeActivity.noDataButton.setVisibility(View.GONE);
		}
		try {
			Object responseObj = JsonParser.parse(result.toString(), NoticeResult.class);
			if (responseObj != null) {
				NoticeResult noticeResult = (NoticeResult) responseObj;
				String resultCode = noticeResult.getResult();
				if (!TextUtils.isEmpty(resultCode) && resultCode.equalsIgnoreCase("SUCCESS")) {
					// The timestamp is saved with the announcement query URL as its key.
					AppUtil.saveString(Constant.announcementQueryUrl, noticeResult.getTimestamp());
					noticeActivity.pageNo = Integer.parseInt(noticeResult.getPageNo());
					// Both numbers are parsed from strings; a non-numeric value throws
					// NumberFormatException, which the catch below turns into the network warning.
					int pageTotal = Integer.parseInt(noticeResult.getPageTotal());
					List<NoticeEntity> notices = noticeResult.getBody();
					if (notices != null && !notices.isEmpty()) {
						// A first-page load replaces the list; loading more appends to it.
						if (!isLoadMore) {
							if (noticeActivity.notices != null && !noticeActivity.notices.isEmpty()) {
								noticeActivity.notices.clear();
							}
						}
						noticeActivity.listView.setLoadMoreEnabled(true);
						noticeActivity.notices.addAll(notices);
					}
					// Example: pageNo 3 with pageTotal 3 turns load-more off, even though the
					// lines above may have just enabled it.
					if (pageTotal == noticeActivity.pageNo) {
						noticeActivity.listView.setLoadMoreEnabled(false);
					}
					// This is checked after any merge, so the no-data button appears only when the
					// list holds no notices at all.
					if (noticeActivity.notices.isEmpty()) {
						noticeActivity.noDataButton.setVisibility(View.VISIBLE);
					}
					noticeActivity.adapter.notifyDataSetChanged();
				} else if (resultCode.equals("biz.handler.data-get:no-result")) {
					noticeActivity.noDataButton.setVisibility(View.VISIBLE);
				} else {
					noticeActivity.showToast(noticeResult.getResultMsg());
				}
			}
		} catch (Exception e) {
			// The retry button is shown only for loads that are neither load-more nor silent.
			if (!isLoadMore && !isSilent) {
				noticeActivity.loadingView.setVisibility(View.GONE);
				noticeActivity.refreshButton.setVisibility(View.VISIBLE);
				noticeActivity.noDataButton.setVisibility(View.GONE);
			}
			noticeActivity.showNetworkWarning();
		}
		return;
	}

	@Override
	public final void onFailure(Throwable t, int errorNo,
			String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		noticeActivity.listView.stopRefresh();
		noticeActivity.listView.stopLoadMore();
		if (errorNo == AjaxCallBack.SESSION_INVALID) {
			noticeActivity.logout();
		} else {
			// A silent refresh keeps its current views, but the no-data button is hidden in every
			// non-session failure.
			if (!isSilent) {
				noticeActivity.loadingView.setVisibility(View.GONE);
				noticeActivity.refreshButton.setVisibility(View.VISIBLE);
			}
			noticeActivity.noDataButton.setVisibility(View.GONE);
			noticeActivity.showNetworkWarning();
		}
		return;
	}
}
