/*
 * Runs a 60-second countdown on the obtain-code button, writing the whole seconds left once a
 * second and calling resetObtainCodeButton when it ends.
 */
package com.mivaro.mlcpcar.ui;

import android.os.CountDownTimer;

import com.mivaro.mlcpcar.R;

/**
 * 
 * @ClassName: ObtainCodeCountDownTimer
 * @Description: 动态码倒计时
 */
final class ObtainCodeCountDownTimer extends CountDownTimer
{
	final SecurityCheckActivity activity;

	/**
	 * <p>ObtainCodeCountDownTimer</p>
	 * <p>构造方法</p>
	 *
	 *@param activity
	 */
	public ObtainCodeCountDownTimer(SecurityCheckActivity activity)
	{
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish()
	{
		this.activity.resetObtainCodeButton();
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		// Integer division drops the remainder, e.g. 59400 ms left shows 59.
		this.activity.obtainCodeButton.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append(this.activity.getString(R.string.obtain_countdown_text)).toString());
	}
}
