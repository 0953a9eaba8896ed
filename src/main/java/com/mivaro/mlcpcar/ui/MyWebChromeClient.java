/*
 * Chrome client for MyWebViewActivity. It replaces the web view's JavaScript alert, confirm and
 * prompt boxes with DialogUtil dialogs, drives the activity's progress bar, and routes page
 * file-upload requests to the activity's chooser. Each dialog method returns true and hands the
 * JsResult to button listeners, which must later confirm or cancel it. File requests store their
 * callback in activity.filePathCallback and start the chooser intent with request code 1.
 */
package com.mivaro.mlcpcar.ui;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.widget.DialogUtil;

final class MyWebChromeClient extends WebChromeClient {
    final MyWebViewActivity activity;

    MyWebChromeClient(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true makes the WebView show no dialog of its own. It waits until
        // JsAlertConfirmListener confirms the result.
        DialogUtil.showAlertDialog(this.activity, this.activity.getString(R.string.pub_prompt), message, this.activity.getString(R.string.pub_confirm), new JsAlertConfirmListener(this, jsResult), Boolean.valueOf(false));
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // The cancel and OK buttons get separate listeners that call cancel() and confirm() on the
        // same JsResult.
        DialogUtil.showDialog(this.activity, this.activity.getString(R.string.pub_prompt), message, this.activity.getString(R.string.pub_cancel), this.activity.getString(R.string.pub_confirm), Boolean.valueOf(false), new JsConfirmCancelListener(this, jsResult), new JsConfirmOkListener(this, jsResult));
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // defaultValue is not passed to the dialog. The page gets whatever value
        // JsPromptConfirmListener sets, or null on cancel.
        DialogUtil.showDialog(this.activity, this.activity.getString(R.string.pub_prompt), message, this.activity.getString(R.string.pub_cancel), this.activity.getString(R.string.pub_confirm), Boolean.valueOf(false), new JsPromptCancelListener(this, jsPromptResult), new JsPromptConfirmListener(this, jsPromptResult));
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        LogUtil.debug("进度：", new StringBuilder(String.valueOf(newProgress)).append("%").toString());
        // Progress arrives as 0 to 100 and is set directly, so the progress bar's maximum must
        // stay at 100 for it to fill fully.
        this.activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        // Receiving any title clears the activity-wide needRefresh flag.
        MyWebViewActivity.needRefresh = false;
        super.onReceivedTitle(webView, title);
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.activity.filePathCallback = valueCallback;
        this.activity.startActivityForResult(this.activity.createChooserIntent(), 1);
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        this.activity.filePathCallback = valueCallback;
        this.activity.startActivityForResult(this.activity.createChooserIntent(), 1);
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        this.activity.filePathCallback = valueCallback;
        this.activity.startActivityForResult(this.activity.createChooserIntent(), 1);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Adapts the one-Uri callback. A chosen Uri is wrapped in a one-element array, and a null
        // Uri is passed on as null, which WebView treats as no file chosen.
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                valueCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
            }
        });
        return true;
    }
}
