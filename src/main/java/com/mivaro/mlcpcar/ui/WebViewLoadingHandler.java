package com.mivaro.mlcpcar.ui;

import android.os.Handler;
import android.os.Message;

final class WebViewLoadingHandler extends Handler {
    final MyWebViewActivity activity;

    WebViewLoadingHandler(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (((Boolean) message.obj).booleanValue()) {
            this.activity.topView.setVisibility(0);
        } else {
            this.activity.topView.setVisibility(8);
        }
    }
}
