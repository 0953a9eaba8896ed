/*
 * Applies one page of promotions from the server to PromotionActivity. On success it records the
 * timestamp and page number, replaces or extends the promotions list depending on loadingMore,
 * switches load-more on or off and notifies the adapter; refresh decides whether the loading,
 * retry and empty views are reset first. Network failures stop both list indicators, then log out
 * or show the retry view and a warning.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;
import com.mivaro.mlcpcar.entity.promotion.PromotionResult;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

final class PromotionPageCallback extends AjaxCallBack<String>
{
	final PromotionActivity	activity;
	/** 是否刷新数据 */
	private final Boolean	refresh;
	/** 是否加载更多 */
	private final Boolean	loadingMore;

	/**
	 * 
	 * <p>
	 * PromotionPageCallback
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="PromotionPageCallback(PromotionActivity, Boolean, Boolean)"><i>参数</i>: {@link PromotionActivity},
	 * {@link Boolean}, {@link Boolean}</a>
	 * </p>
	 * 
	 * @param activity
	 *            营销活动页面
	 * @param refresh
	 *            是否刷新数据
	 * @param loadingMore
	 *            是否加载更多
	 */
	PromotionPageCallback(PromotionActivity activity, Boolean refresh, Boolean loadingMore)
	{
		super();
		this.activity = activity;
		this.refresh = refresh;
		this.loadingMore = loadingMore;
	}

	@Override
	public final void onSuccess(String response)
	{
		super.onSuccess(response);
		this.activity.listView.stopRefresh();
		this.activity.listView.stopLoadMore();
		// A refresh keeps the current views; any other request hides all three so the result below
		// decides which to show.
		if (!this.refresh)
		{
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.refreshView.setVisibility(View.GONE);
			this.activity.notDataView.setVisibility(View.GONE);
		}

		try
		{
			Object result = JsonParser.parse(response, PromotionResult.class);
			if (result != null)
			{
				PromotionResult promotionResult = (PromotionResult) result;
				String json_result = promotionResult.getResult();
				if (!TextUtils.isEmpty(json_result) && json_result.equalsIgnoreCase("success"))
				{
					// If reading the timestamp fails, the previous value stays and is what gets
					// saved.
					try
					{
						this.activity.timestamp = promotionResult.getTimestamp();
					}
					catch (Exception e)
					{
					}

					AppUtil.saveString(Constant.PROMOTION_LIST_TIMESTAMP, this.activity.timestamp);

					// 当前的页码
					this.activity.pageNo = Integer.parseInt(promotionResult.getPageNo());
					// 总页数
					int pageTotal = Integer.parseInt(promotionResult.getPageTotal());
					// 数据列表
					List<PromotionEntity> data = promotionResult.getBody();
					// An empty or missing body leaves the list as it was.
					if (data != null && !data.isEmpty())
					{
						// On a first load or a refresh the old list is cleared before the new data
						// is added, while on a load-more the data is appended.
						if (!this.loadingMore && this.activity.promotions != null && !this.activity.promotions.isEmpty())
						{
							this.activity.promotions.clear();
						}
						// Sent with operation "2" and no promotion id, once for each non-empty
						// page.
						PromotionActivity.operateMessage(this.activity, "2", this.activity.categoryCode, null);
						this.activity.listView.setLoadMoreEnabled(true);
						this.activity.promotions.addAll(data);
					}

					// Checked even when the page was empty; e.g. page 3 of 3 disables load-more,
					// page 2 of 3 leaves it on.
					if (pageTotal == this.activity.pageNo)
					{
						this.activity.listView.setLoadMoreEnabled(false);
					}
					// The empty view appears when nothing is listed after the merge, e.g. a first
					// load that returns no rows.
					if (this.activity.promotions.isEmpty())
					{
						this.activity.notDataView.setVisibility(View.VISIBLE);
					}
					this.activity.promotionAdapter.notifyDataSetChanged();
				}
				else
				{
					if (ErrorMessages.getErrorMessage(json_result).equals("-888888"))
					{
						this.activity.notDataView.setVisibility(View.VISIBLE);
					}
				}
			}

		}
		catch (Exception e)
		{
			// A bad reply, including a non-numeric page number, shows the retry view only on a
			// first load; during refresh or load-more the current list stays.
			if (!this.refresh && !this.loadingMore)
			{
				this.activity.loadingView.setVisibility(View.GONE);
				this.activity.refreshView.setVisibility(View.VISIBLE);
				this.activity.notDataView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg)
	{
		super.onFailure(t, errorNo, strMsg);
		this.activity.listView.stopRefresh();
		this.activity.listView.stopLoadMore();

		// SESSION_INVALID is handled as an invalid session, and no dialog or retry view is
		// shown for it.
		if (errorNo == AjaxCallBack.SESSION_INVALID)
		{
			this.activity.logout();
		}
		else
		{
			// Load-more failures keep the list on screen; other failures swap the loading view for
			// the retry view.
			if (!this.loadingMore)
			{
				this.activity.loadingView.setVisibility(View.GONE);
				this.activity.refreshView.setVisibility(View.VISIBLE);
			}
			this.activity.notDataView.setVisibility(View.GONE);
			PromotionActivity.showNetworkWarning(this.activity);
		}
	}
}
