/*
 * Closes the picture-source popup without a choice, dismissing the window and clearing the
 * animation on its layout.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class PopupCancelClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    PopupCancelClickListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
