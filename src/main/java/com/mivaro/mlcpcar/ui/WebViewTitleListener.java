/*
 * Receives title updates from the page through the JavaScript bridge and posts each one to
 * TitleUpdateHandler. The title bar is therefore changed on the handler's looper thread, not on
 * the bridge's calling thread.
 */
package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.SetWebViewTopListener;
import com.mivaro.mlcpcar.util.LogUtil;

final class WebViewTitleListener implements SetWebViewTopListener {

    final MyWebViewActivity activity;
    @SuppressLint({"HandlerLeak"})
    private Handler handler;

    WebViewTitleListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
        // The handler binds to the looper of the thread that builds this listener, so the listener
        // must be built on the main thread.
        this.handler = new TitleUpdateHandler(this);
    }

    @Override
    public final void setTitle(String title) {
        try {
            Message message = new Message();
            message.obj = title;
            this.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(MyWebViewActivity.TAG, e.getMessage(), e);
        }
    }
}
