package com.mivaro.mlcpcar.widget;

import android.view.View;

/**
 * 页签点击监听
 */
final class TabClickListener implements View.OnClickListener {
    private final int position;
    final PagerSlidingTabStrip strip;

    TabClickListener(
            PagerSlidingTabStrip PagerSlidingTabStrip, int paramInt) {
        this.strip = PagerSlidingTabStrip;
        this.position = paramInt;
    }

    public final void onClick(View paramView) {
        // A tap only changes the pager page; the strip is not touched here.
        this.strip.pager.setCurrentItem(position);
    }
}
