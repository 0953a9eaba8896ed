/*
 * Moves the tab strip's pager to the page at the position this listener was built with.
 */
package com.mivaro.mlcpcar.widget;

import android.view.View;

/**
 * 页签点击监听
 */
final class TabClickListener implements View.OnClickListener {
    private final int position;
    final PagerSlidingTabStrip strip;

    TabClickListener(
            PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    public final void onClick(View view) {
        this.strip.pager.setCurrentItem(position);
    }
}
