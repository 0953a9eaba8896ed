/*
 * Click handler for the popup's camera option: it asks the activity to open the camera, then
 * dismisses the popup and clears its layout animation.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class PopupConfirmClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    PopupConfirmClickListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openCamera();
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
