package com.mivaro.mlcpcar.json;

/**
 * 状态监听接口
 */
public interface StateCallback {

	/**
	 * Title-bar clicks: onBackClick for the back area, onStartClick for the right area, onFailure
	 * for the middle area.
	 */
	public void onBackClick();

	public void onStartClick();

	public void onFailure();
}
