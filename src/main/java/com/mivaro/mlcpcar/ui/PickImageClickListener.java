/*
 * Click handler for the popup's album option. It packs the picture limit, upload URL and
 * JavaScript callback name into extras, opens ImageFileActivity for a result with request code
 * 4352 using a slide transition, and then closes the popup.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mlcpcar.R;

final class PickImageClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    PickImageClickListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // These three values were stored on the activity by SelectPictureListener when the page
        // asked to select pictures.
        bundle.putInt("max_num", this.activity.maxPictureCount);
        bundle.putString("upload_url", this.activity.uploadUrl);
        bundle.putString("upload_callbackJs", this.activity.callbackName);
        Intent intent = new Intent(this.activity, ImageFileActivity.class);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 4352);
        this.activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
