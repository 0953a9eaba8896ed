package com.mivaro.mlcpcar.ui;

import android.support.v4.view.ViewPager;

import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        activity.position = arg0;
        // Keeps the checkbox in step with the shared selection set whenever the page changes.
        if (PhotoSelection.selectedImages.contains(activity.items.get(activity.position)))
            activity.delCheck.setChecked(true);
        else
            activity.delCheck.setChecked(false);
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }
}
