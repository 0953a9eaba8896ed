/*
 * Main-thread side of WebViewTitleListener. Each message's obj is turned into text and set as the
 * web activity's title, with the close label. A null obj, or any failure in setupTitleBar, is
 * printed and logged under the activity's tag instead of propagating.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.LogUtil;

final class TitleUpdateHandler extends Handler {
    final WebViewTitleListener owner;

    TitleUpdateHandler(WebViewTitleListener webViewTitleListener) {
        this.owner = webViewTitleListener;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            this.owner.activity.setupTitleBar(message.obj.toString(), this.owner.activity.getResources().getString(R.string.close_txt), this.owner.activity);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(MyWebViewActivity.TAG, e.getMessage(), e);
        }
    }
}
