package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.WebJSListener;

final class SelectPictureListener implements WebJSListener {
    final MyWebViewActivity activity;
    @SuppressLint({"HandlerLeak"})
    private Handler handler;

    SelectPictureListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
        this.handler = new SelectPictureDialogHandler(this);
    }

    @Override
    public final void selectPicture(int i, String str, String str2) {
        this.activity.errorCode = i;
        this.activity.uploadUrl = str;
        this.activity.callbackName = str2;
        this.activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.activity_translate_in));
        this.activity.popupWindow.showAtLocation(this.activity.webView, 80, 0, 0);
    }
}
