/*
 * Starts GalleryActivity's upload when the action view is tapped; the byte-argument constructor
 * only delegates to the one-argument one.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class GalleryActionClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryActionClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GalleryActionClickListener(GalleryActivity activity, byte unused) {
        this(activity);
    }

    @Override
	public final void onClick(View view) {
        activity.upload();
    }

}
