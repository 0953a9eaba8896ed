package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;

/**
 * 
 * @ClassName: PromotionPopupClickListener
 * @Description: 弹窗按钮的点击监听事件
 */
final class PromotionPopupClickListener implements View.OnClickListener
{

	/** 声明当前上下文对象 */
	final PromotionItemLongClickListener					outer;
	/** 声明营销活动实体类对象 */
	private final PromotionEntity	entity;

	/**
	 * 
	 * <p>
	 * PromotionPopupClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="PromotionPopupClickListener(PromotionItemLongClickListener, PromotionEntity)"><i>参数</i>:
	 * {@link PromotionItemLongClickListener}, {@link PromotionEntity}</a>
	 * </p>
	 * 
	 * @param outer
	 *            营销活动长按监听事件
	 * @param entity
	 *            营销活动实体类
	 */
	PromotionPopupClickListener(PromotionItemLongClickListener outer, PromotionEntity entity)
	{
		super();
		this.outer = outer;
		this.entity = entity;
	}

	@Override
	public final void onClick(View v)
	{
		// Acts only while the popup is still showing, so a repeated tap after dismissal sends
		// nothing.
		if (this.outer.activity.popupWindow != null && this.outer.activity.popupWindow.isShowing())
		{
			this.outer.activity.popupWindow.dismiss();
			// State "0" is sent with the category and this entity's id; the refresh button sends
			// "1" and the list load sends "2".
			PromotionActivity.operateMessage(this.outer.activity, "0", this.outer.activity.categoryCode, this.entity.getId());
		}
	}
}
