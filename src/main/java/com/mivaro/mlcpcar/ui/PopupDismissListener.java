package com.mivaro.mlcpcar.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 
 * @ClassName: PopupDismissListener
 * @Description: 释放弹窗监听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;

	/**
	 * 
	 * <p>
	 * PopupDismissListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	PopupDismissListener(PromotionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onDismiss()
	{
		// Restores full opacity on dismiss; whoever shows the popup is expected to have dimmed the
		// window, and without this the page would stay dimmed.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
