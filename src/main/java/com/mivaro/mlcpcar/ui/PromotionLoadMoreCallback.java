package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.LoadMoreListener;

/**
 * 
 * @ClassName: PromotionLoadMoreCallback
 * @Description: 加载更多监听
 */
final class PromotionLoadMoreCallback implements LoadMoreListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionLoadMoreCallback
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	PromotionLoadMoreCallback(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onLoadMore()
	{
		// Load-more asks for the next page with refresh false and loadingMore true, the reverse of
		// the refresh callback.
		PromotionActivity.requestPromotions(this.activity, true, false);
	}

}
