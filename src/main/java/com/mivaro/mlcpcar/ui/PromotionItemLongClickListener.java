/*
 * Handles a long press on a promotion row: it sets the activity's longPressed flag, finds the
 * entity one index below the row position, and shows the clear popup wired to that entity.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;

/**
 * 
 * @ClassName: PromotionItemLongClickListener
 * @Description: 表格项长按监听事件
 */
final class PromotionItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionItemLongClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	PromotionItemLongClickListener(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.longPressed = true;
		// Rows are offset by one, e.g. position 3 reads promotions.get(2).
		PromotionEntity info = this.activity.promotions.get(position - 1);
		if (info == null)
			return true;
		else
			PromotionActivity.showClearPopup(this.activity, view).setOnClickListener(new PromotionPopupClickListener(this, info));
		return false;
	}
}
