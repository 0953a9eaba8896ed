package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;

/**
 * 
 * @ClassName: PromotionItemClickListener
 * @Description: 表格项点击监听事件
 */
final class PromotionItemClickListener implements AdapterView.OnItemClickListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PromotionItemClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	PromotionItemClickListener(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// A long press sets longPressed, so the click that follows a long press opens nothing;
		// the flag is then cleared for the next click.
		if (!this.activity.longPressed)
		{
			// The list is offset by one against the adapter position, so position 1 maps to
			// promotions.get(0).
			PromotionEntity info = this.activity.promotions.get(position - 1);
			String weburl = info.getLinkUrl();
			// A link that is empty or the literal text "null" opens nothing.
			if (!TextUtils.isEmpty(weburl) && !weburl.equals("null"))
			{
				Bundle bundle = new Bundle();
				bundle.putString("url", weburl);
				this.activity.openActivity(MyWebViewActivity.class, bundle);
			}
		}
		this.activity.longPressed = false;
	}

}
