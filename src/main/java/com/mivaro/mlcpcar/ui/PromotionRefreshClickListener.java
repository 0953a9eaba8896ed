package com.mivaro.mlcpcar.ui;

import android.view.View;

/**
 * 
 * @ClassName: PromotionRefreshClickListener
 * @Description: 刷新点击事件
 */
final class PromotionRefreshClickListener implements View.OnClickListener
{
	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionRefreshClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="PromotionRefreshClickListener(PromotionActivity)"><i>参数</i>: {@link PromotionActivity}</a>
	 * </p>
	 * 
	 * @param activity
	 *            营销活动页面
	 */
	PromotionRefreshClickListener(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// Sends state "1" for the category with no entity id.
		PromotionActivity.operateMessage(this.activity, "1", this.activity.categoryCode, null);
	}
}
