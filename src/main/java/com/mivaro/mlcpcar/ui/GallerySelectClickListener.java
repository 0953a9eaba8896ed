/*
 * Toggles the current gallery item in the shared PhotoSelection.selectedImages list, capped at
 * GalleryActivity's maxNum. It then syncs the delCheck box and the send button.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

final class GallerySelectClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GallerySelectClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GallerySelectClickListener(GalleryActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        boolean isContain;
        isContain = PhotoSelection.selectedImages.contains(activity.items.get(activity.position));
        if (isContain)
            PhotoSelection.selectedImages.remove(activity.items.get(activity.position));
        else {
            // At the cap the tap is refused: the box is unchecked, a toast names the limit, and
            // the send button is left as it is. For example, with maxNum 9 and nine items
            // selected, a tenth is rejected.
            if (PhotoSelection.selectedImages.size() >= activity.maxNum) {
                activity.delCheck.setChecked(false);
                activity.showToast(activity.getString(R.string.only_choose_num, activity.maxNum));
                return;
            }
            PhotoSelection.selectedImages.add(activity.items.get(activity.position));
        }
        activity.delCheck.setChecked(!isContain);
        activity.updateSendButton();
    }

}
