package com.mivaro.mlcpcar.ui;

import android.view.View;

/**
 * 
 * @ClassName: PromotionNoopClickListener
 * @Description: 空点击事件
 */
final class PromotionNoopClickListener implements View.OnClickListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionNoopClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	PromotionNoopClickListener(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Does nothing on purpose; setting it stops the click from reaching anything behind the view.
	 */
	@Override
	public final void onClick(View view)
	{

	}
}
