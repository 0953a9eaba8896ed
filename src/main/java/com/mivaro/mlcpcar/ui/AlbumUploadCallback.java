/*
 * Handles the server reply to an album photo upload. On success it closes the loading dialog,
 * empties both shared lists in PhotoSelection, and finishes every non-null activity held in
 * PhotoActivityStack. Only the entry at index 0 gets the raw response as a result extra before it
 * finishes. Any exception while doing this, and any failed request, ends in a toast or the shared
 * network warning.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mlcpcar.widget.photo.PhotoActivityStack;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

import net.tsz.afinal.http.AjaxCallBack;

final class AlbumUploadCallback extends AjaxCallBack {
    final AlbumActivity activity;

    AlbumUploadCallback(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public final void onSuccess(Object content) {
        String response = (String) content;
        super.onSuccess(response);
        this.activity.dismissLoadingDialog();
        int i;
        try {
            PhotoSelection.selectedImages.clear();
            PhotoSelection.albumImages.clear();
            for (i = 0; i < PhotoActivityStack.activities.size(); i++) {
                if (PhotoActivityStack.activities.get(i) != null) {
                    Intent intent;
                    // Index 0 alone receives the response under "data_msg" and the result code;
                    // later entries are only finished.
                    if (i == 0) {
                        intent = this.activity.getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("data_msg", response);
                        intent.putExtras(bundle);
                        PhotoActivityStack.activities.get(i).setResult(16642, intent);
                    }
                    PhotoActivityStack.activities.get(i).finish();
                }
            }
        } catch (Exception e) {
            AlbumActivity.showNetworkWarning(this.activity);
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        this.activity.dismissLoadingDialog();
        // A session-invalid error shows the upload-failed toast; every other error code shows the
        // network warning.
        if (errorNo == AjaxCallBack.SESSION_INVALID) {
            this.activity.showToast("上传失败");
        } else {
            AlbumActivity.showNetworkWarning(this.activity);
        }
    }
}
