package com.mivaro.mlcpcar.json;

/**
 * 状态监听接口
 */
public interface StateCallback {

	/**
	 * Title-bar clicks: onBackClick for the back area, onRightClick for the right area,
	 * onMiddleClick for the middle area.
	 */
	public void onBackClick();

	public void onRightClick();

	public void onMiddleClick();
}
