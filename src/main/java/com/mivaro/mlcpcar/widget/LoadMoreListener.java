package com.mivaro.mlcpcar.widget;

/**
 * load 监听
 *
 */
public interface LoadMoreListener {
	/**
	 * 上拉刷新
	 */
    void onLoadMore();
}
