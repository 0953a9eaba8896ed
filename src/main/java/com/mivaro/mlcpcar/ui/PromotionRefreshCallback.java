package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.RefreshListener;

/**
 * 
 * @ClassName: PromotionRefreshCallback
 * @Description: 刷新监听
 */
final class PromotionRefreshCallback implements RefreshListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionRefreshCallback
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="PromotionRefreshCallback(PromotionActivity)"><i>参数</i>: {@link PromotionActivity}</a>
	 * </p>
	 * 
	 * @param activity
	 *            营销活动页面
	 */
	PromotionRefreshCallback(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh()
	{
		// Pull-to-refresh asks for page 1 with refresh true and loadingMore false.
		PromotionActivity.requestPromotions(this.activity, false, true);
	}
}
