/*
 * WebView download handler that ignores the reported type, size and headers and hands the URL to
 * AppUtil.openInBrowser, so nothing downloads inside the web view.
 */
package com.mivaro.mlcpcar.ui;

import android.webkit.DownloadListener;

import com.mivaro.mlcpcar.util.AppUtil;

/**
 * 网页中的下载交给系统浏览器处理
 */
final class DownloadCallback implements DownloadListener {
	final MyWebViewActivity activity;

	DownloadCallback(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		AppUtil.openInBrowser(activity, url);
	}
}
