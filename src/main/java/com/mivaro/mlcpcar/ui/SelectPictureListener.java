/*
 * Receives the page's request to select pictures through the JavaScript bridge. It stores the
 * maximum count, upload URL and callback function name on the activity for the later pick and
 * upload steps. It then slides in the bottom popup over the web view.
 */
package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AnimationUtils;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.WebJSListener;

final class SelectPictureListener implements WebJSListener {
    final MyWebViewActivity activity;
    @SuppressLint({"HandlerLeak"})
    private Handler handler;

    SelectPictureListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
        this.handler = new SelectPictureTitleHandler(this);
    }

    @Override
    public final void selectPicture(int num, String url, String callback) {
        this.activity.maxPictureCount = num;
        this.activity.uploadUrl = url;
        this.activity.callbackName = callback;
        this.activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.activity_translate_in));
        // The popup is anchored at the bottom of the web view with no offset.
        this.activity.popupWindow.showAtLocation(this.activity.webView, Gravity.BOTTOM, 0, 0);
    }
}
