/*
 * Drives the web view activity's views from page events. A started page records its URL in the JS
 * interface and resets the progress bar. A finished page sets the title bar and shows the web view
 * unless the error layout is up. A load error swaps the web view for the error layout, and
 * navigation to the login URL triggers logout instead of loading.
 */
package com.mivaro.mlcpcar.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.constants.Constant;

final class MyWebViewClient extends WebViewClient {
	
	final MyWebViewActivity webViewActivity;
	
	MyWebViewClient(MyWebViewActivity myWebViewActivity) {
		this.webViewActivity = myWebViewActivity;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		String pageTitle = webView.getTitle();
		// A missing title, or a title that is the literal text "null", is shown as a blank title.
		if (TextUtils.isEmpty(pageTitle) || pageTitle.equals("null")) {
			pageTitle = "";
		}
		webViewActivity.setupTitleBar(pageTitle, webViewActivity.getResources().getString(R.string.close_txt), webViewActivity);
		webViewActivity.progressBar.setVisibility(View.GONE);
		// The web view is shown only once a page has finished loading without an error.
		if (webViewActivity.errorLayout.getVisibility() != View.VISIBLE) {
			webViewActivity.webView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(webView, url);
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		webViewActivity.jsInterface.setPageUrl(url);
		webViewActivity.progressBar.setVisibility(View.GONE);
		webViewActivity.progressBar.setVisibility(View.VISIBLE);
		webViewActivity.progressBar.setProgress(0);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.getHitTestResult();
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			// Any URL containing the login URL as a substring is consumed: returning true stops
			// the web view from loading it.
			if (url.indexOf(Constant.loginUrl) != -1) {
				webViewActivity.logout();
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		webViewActivity.notifyHandler(true);
		webViewActivity.progressBar.setVisibility(View.GONE);
		webViewActivity.webView.setVisibility(View.GONE);
		// With the error layout visible, the check in onPageFinished leaves the web view hidden.
		webViewActivity.errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler stops the load of any page with a certificate error, and no
		// prompt is shown.
		handler.cancel();
	}

}
