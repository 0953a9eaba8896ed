/*
 * Closes the capture screen through the activity's finishWithAnimation on every click of the view
 * it is set on, keeping no state beyond the activity reference.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class CaptureBackClickListener implements android.view.View.OnClickListener
{

	/** 声明当前上下文对象 */
	final CaptureActivity	activity;

	/**
	 * 
	 * <p>CaptureBackClickListener</p>
	 * <p>构造方法</p>
	 * <p><a onClick="CaptureBackClickListener(CaptureActivity)"><i>参数</i>: {@link CaptureActivity}</a></p>
	 * @param activity
	 */
	CaptureBackClickListener(CaptureActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finishWithAnimation();
	}
}
