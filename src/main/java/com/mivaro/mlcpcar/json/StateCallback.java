package com.mivaro.mlcpcar.json;

/**
 * 状态监听接口
 */
public interface StateCallback {

	/**
	 * Lifecycle hooks for a stateful operation; the order in which callers fire them is not fixed
	 * here.
	 */
	public void onStart();

	public void onStartClick();

	public void onFailure();
}
