package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

/**
 * 
 * @ClassName: CaptureClickListener
 * @Description: 扫描二维码页面按钮点击事件
 */
final class CaptureClickListener implements View.OnClickListener
{

	/** 声明当前上下文对象 */
	final CaptureActivity	activity;

	/**
	 * 
	 * <p>
	 * CaptureClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="CaptureClickListener(CaptureActivity)"><i>参数</i>: {@link CaptureActivity}</a>
	 * </p>
	 * 
	 * @param activity
	 *            扫描二维码页面
	 */
	CaptureClickListener(CaptureActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.capture_back:
			this.activity.finishWithAnimation();
			break;
		case R.id.can_flash_lamp: // 闪光灯
			// flashOn tracks whether the flash is on: true turns it off, false turns it
			// on, and the field is then flipped.
			if (this.activity.flashOn)
			{
				this.activity.flashLamp.setImageResource(R.drawable.led_lamp_close);
				this.activity.cameraManager.turnOffFlash();
			}
			else
			{
				this.activity.flashLamp.setImageResource(R.drawable.led_lamp_open);
				this.activity.cameraManager.turnOnFlash();
			}
			this.activity.flashOn = !this.activity.flashOn;
			break;
		default:
			break;
		}
	}
}
