/*
 * Shows or hides the web activity's top view on the handler's thread. message.obj must be a
 * Boolean: true gives VISIBLE, false gives GONE. A null obj throws NullPointerException, and a
 * non-Boolean throws ClassCastException.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebHeaderHandler extends Handler {
    final MyWebViewActivity activity;

    WebHeaderHandler(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (((Boolean) message.obj).booleanValue()) {
            this.activity.topView.setVisibility(View.VISIBLE);
        } else {
            this.activity.topView.setVisibility(View.GONE);
        }
    }
}
