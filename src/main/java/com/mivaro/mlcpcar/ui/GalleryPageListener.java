/*
 * Keeps GalleryActivity's current position in step with the visible pager page. It also sets the
 * delCheck box to whether that page's item is in the shared PhotoSelection.selectedImages list.
 */
package com.mivaro.mlcpcar.ui;

import android.support.v4.view.ViewPager;

import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // This is stored first because the lookup below reads activity.position.
        activity.position = position;
        if (PhotoSelection.selectedImages.contains(activity.items.get(activity.position)))
            activity.delCheck.setChecked(true);
        else
            activity.delCheck.setChecked(false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
