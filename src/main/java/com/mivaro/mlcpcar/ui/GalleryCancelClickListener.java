/*
 * Cancels GalleryActivity on tap by setting result code 16641 for the calling screen and then
 * closing with the activity's finish animation.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class GalleryCancelClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryCancelClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GalleryCancelClickListener(GalleryActivity activity, byte unused) {
        this(activity);
    }

    @Override
	public final void onClick(View view) {
        activity.setResult(16641);
        activity.finishWithAnimation();
    }

}
