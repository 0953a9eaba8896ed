package com.mivaro.mlcpcar.widget;

/**
 * 位置变化回调接口
 *
 */
public interface SlideListener {
	/**
	 * 页面变化回调
	 */
	void onSlide(int newHeight, int oldHeight);
}
