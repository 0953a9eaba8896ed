package com.mivaro.mlcpcar.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.order.OrderEntity;
import com.mivaro.mlcpcar.entity.order.OrderResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

// Handles the response of an order list request and updates the list views.
final class OrderQueryCallback extends AjaxCallBack {
	/**
	 * Handles one request; the two flags say whether it asked for the next page and whether a
	 * failure keeps the list, and decide which views change.
	 */
	final OrderFragment fragment;
	private final Boolean nextPage;
	private final Boolean keepList;

	OrderQueryCallback(OrderFragment fragment, Boolean nextPage, Boolean keepList) {
		this.fragment = fragment;
		this.nextPage = nextPage;
		this.keepList = keepList;
	}

	@Override
	public final void onSuccess(Object content) {
		String json = (String) content;
		super.onSuccess(json);
		// The fragment may have left its activity while the request ran; then nothing is touched.
		if (fragment.getActivity() != null) {
			// Both indicators are stopped whatever kind of request this was.
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			if (!nextPage) {
				fragment.loadingView.setVisibility(View.GONE);
				fragment.refreshButton.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.GONE);
			}
			try {
				final OrderResult orderResult = (OrderResult) JsonParser.parse(json, OrderResult.class);
				if (orderResult != null) {
					final String resultStatus = orderResult.getResult();
					if (!TextUtils.isEmpty(resultStatus)
							&& resultStatus.equalsIgnoreCase("success")) {
						try {
							// An exception from the getter leaves the previous value in place.
							fragment.lastTime = orderResult.getTimestamp();
						} catch (Exception e) {
						}
						AppUtil.saveString(Constant.orderListUrl, fragment.lastTime);
						// Non-numeric page fields throw and fall to the catch below, which shows
						// the retry button for a plain load.
						fragment.pageIndex = Integer.parseInt(orderResult.getPageNo());
						final int pageTotal = Integer.parseInt(orderResult.getPageTotal());
						List<OrderEntity> entities = orderResult.getBody();
						if (entities != null && !entities.isEmpty()) {
							// Only a next page is appended to the list; any other load replaces
							// it.
							if (!nextPage && fragment.orders != null
									&& !fragment.orders.isEmpty()) {
								fragment.orders.clear();
							}
							// Re-enabled whenever a page brings items, then turned off again below
							// if this was the last page.
							fragment.listView.setLoadMoreEnabled(true);
							fragment.orders.addAll(entities);
						} else if (!nextPage) {
							fragment.orders.clear();
						}
						// the last page has been loaded
						if (pageTotal == fragment.pageIndex) {
							fragment.listView.setLoadMoreEnabled(false);
						}
						// An empty result on a plain load leaves the list empty, so the empty view
						// is shown.
						if (fragment.orders.isEmpty()) {
							fragment.emptyView.setVisibility(View.VISIBLE);
						}
						fragment.adapter.notifyDataSetChanged();
					} else {
						// this code shows the empty view instead of a message
						if (ErrorMessages.getErrorMessage(resultStatus)
								.equals("-888888")) {
							// a plain load with no orders left empties the list too
							if (!nextPage) {
								fragment.orders.clear();
								fragment.adapter.notifyDataSetChanged();
							}
							fragment.emptyView.setVisibility(View.VISIBLE);
						} else {
							fragment.showToast(orderResult.getResultMsg());
						}
					}
				}
			} catch (Exception e) {
				// Parse failures during a refresh or load-more keep the list on screen without a
				// retry button.
				if (!nextPage && !keepList) {
					fragment.loadingView.setVisibility(View.GONE);
					fragment.refreshButton.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public final void onFailure(Throwable throwable, int errorNo, String strMsg) {
		super.onFailure(throwable, errorNo, strMsg);
		if (fragment.getActivity() != null) {
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			// this error code sends the user back to the login screen
			if (errorNo == AjaxCallBack.SESSION_INVALID) {
				fragment.logout();
			} else {
				// A failed refresh or load-more keeps the list visible; other requests show the retry
				// button.
				if (!keepList) {
					fragment.loadingView.setVisibility(View.GONE);
					fragment.refreshButton.setVisibility(View.VISIBLE);
				}
				fragment.emptyView.setVisibility(View.GONE);
				// This message marks a request stopped on purpose, so no network warning is shown.
				if (!strMsg.equals("user stop download thread")) {
					fragment.showToast(fragment.getString(R.string.network_warn));
				}
			}
		}
	}
}
