/*
 * Handles the server reply to GalleryActivity's upload. On success it clears both shared photo
 * selections and finishes each activity recorded in PhotoActivityStack, passing the raw response
 * back through the first one. On failure it dismisses the dialog and reports the error.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mlcpcar.widget.photo.PhotoActivityStack;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

import net.tsz.afinal.http.AjaxCallBack;

final class GalleryUploadCallback extends AjaxCallBack {
    final GalleryActivity activity;

    GalleryUploadCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object content) {
        String msg = (String) content;
        super.onSuccess(msg);
        activity.dismissLoadingDialog();
        try {
            PhotoSelection.selectedImages.clear();
            PhotoSelection.albumImages.clear();
            // Only index 0 gets result code 16642 with the response under "data_msg"; null entries
            // are skipped, and every other entry is just finished.
            for (int i = 0; i < PhotoActivityStack.activities.size(); i++) {
                if (PhotoActivityStack.activities.get(i) != null) {
                    if (i == 0) {
                        // The gallery's own launch intent is reused as the result, so its existing
                        // extras travel back along with data_msg.
                        Intent intent = activity.getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("data_msg", msg);
                        intent.putExtras(bundle);
                        PhotoActivityStack.activities.get(i).setResult(16642, intent);
                    }

                    PhotoActivityStack.activities.get(i).finish();
                }
            }

        } catch (Exception e) {
            activity.showNetworkWarning();
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.dismissLoadingDialog();
        // SESSION_INVALID shows a plain toast here, while every other error shows the upload
        // failure view.
        if (errorNo == AjaxCallBack.SESSION_INVALID) {
            activity.showToast("上传失败");
        } else {
            activity.showNetworkWarning();
        }

    }
}
