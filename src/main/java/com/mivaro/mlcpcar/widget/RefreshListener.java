package com.mivaro.mlcpcar.widget;

/**
 * 下拉刷新接口
 *
 */
public interface RefreshListener {
   
	/**
	 * 处理下拉刷新动作
	 */
	public void onRefresh();
}
