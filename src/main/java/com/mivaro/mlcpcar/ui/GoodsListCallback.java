/*
 * Handles the reply to a goods list request for GoodsActivity, either replacing the list on a
 * refresh or appending a page on load more. onSuccess parses the JSON into a GoodsResult, updates
 * the activity's timestamp, page number and goods list, then sets load-more and the loading, retry
 * and empty views. onFailure stops both list indicators and either logs out on an invalid session
 * or shows a network warning. The silent flag keeps the retry button hidden and the loading view
 * untouched when a load fails.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.goods.GoodsEntity;
import com.mivaro.mlcpcar.entity.goods.GoodsResult;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

final class GoodsListCallback extends AjaxCallBack {

	final GoodsActivity activity;
	/**
	 * True when this reply appends a page to the current goods, false for a refresh; both flags
	 * are unboxed in the handlers, so they must not be null.
	 */
	private final Boolean loadMore;
	private final Boolean silent;

	GoodsListCallback(GoodsActivity activity, Boolean loadingMore,
			Boolean silentLoad) {
		this.activity = activity;
		this.loadMore = loadingMore;
		this.silent = silentLoad;
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess((String) t);
		// Both the pull-refresh and load-more indicators are stopped, whichever one started the
		// request.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		// On a refresh all three status views are hidden before the reply is examined; on load
		// more they are left as they are.
		if (!loadMore) {
			activity.loadingView.setVisibility(View.GONE);
			activity.refreshButton.setVisibility(View.GONE);
			activity.noDataButton.setVisibility(View.GONE);
		}
		try {
			GoodsResult goodsResults = (GoodsResult) JsonParser
					.parse((String) t, GoodsResult.class);
			if (goodsResults != null) {
				String status = goodsResults.getResult();
				if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")) {
					try {
						// If the getter throws, the previous timestamp stays and is saved again on
						// the next line.
						activity.timestamp = goodsResults.getTimestamp();
					} catch (Exception ex) {}
					AppUtil.saveString(Constant.niceProductsUrl, activity.timestamp);
					// A non-numeric page value throws NumberFormatException, which reaches the
					// outer catch and, for a non-silent refresh, shows the retry button.
					activity.pageNo = Integer.parseInt(goodsResults.getPageNo());
					int pageTotal = Integer.parseInt(goodsResults.getPageTotal());
					List<GoodsEntity> goodses = goodsResults.getBody();
					if (goodses != null && !goodses.isEmpty()) {
						// On a refresh the old items are dropped only when this page has items, so
						// an empty page leaves the previous list in place.
						if (!loadMore) {
							if (activity.goods != null && !activity.goods.isEmpty()) {
								activity.goods.clear();
							}
						}
						activity.listView.setLoadMoreEnabled(true);
						activity.goods.addAll(goodses);
					}
					// Runs after the re-enable above so the last page wins, e.g. pageNo 3 with
					// pageTotal 3 turns load-more off.
					if (pageTotal == activity.pageNo) {
						activity.listView.setLoadMoreEnabled(false);
					}
					if (activity.goods.isEmpty()) {
						activity.noDataButton.setVisibility(View.VISIBLE);
					}
					activity.orderAdapter.notifyDataSetChanged();
				} else if (status.equals("biz.handler.data-get:no-result")) {
					// A no-result status shows the empty button without touching the list.
					activity.noDataButton.setVisibility(View.VISIBLE);
				} else {
					String resultMsg = goodsResults.getResultMsg();
					activity.showToast(resultMsg);
				}
			}
		} catch (Exception e) {
			// A failure during load more or a silent load leaves the views as they are.
			if (!loadMore && !silent) {
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.noDataButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (errorNo == AjaxCallBack.SESSION_INVALID) {
			activity.logout();
		} else {
			if (!silent) {
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshButton.setVisibility(View.VISIBLE);
			}
			activity.noDataButton.setVisibility(View.GONE);
			activity.showToast(activity.getString(R.string.network_warn));
		}
	}
}
