package com.mivaro.mlcpcar.ui;

import android.media.MediaPlayer;

/**
 * 
 * @ClassName: CaptureCompletionListener
 * @Description: 提示音播放完成回调
 */
final class CaptureCompletionListener implements MediaPlayer.OnCompletionListener
{
	final CaptureActivity	activity;

	/**
	 * 
	 * <p>
	 * CaptureCompletionListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	CaptureCompletionListener(CaptureActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		// Rewinds the sound so the next play starts from the beginning.
		mediaPlayer.seekTo(0);
	}
}
