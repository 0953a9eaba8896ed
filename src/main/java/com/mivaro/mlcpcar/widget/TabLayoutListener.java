/*
 * After a global layout, aligns the tab strip once to the pager's current page.
 */
package com.mivaro.mlcpcar.widget;

import android.view.ViewTreeObserver;

final class TabLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    TabLayoutListener(
            PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this run only once. The deprecated remove method is why the
        // warning is suppressed.
        this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.strip.currentPosition = this.strip.pager.getCurrentItem();
        // A zero offset places the current tab with no partial-swipe shift.
        PagerSlidingTabStrip.scrollToTab(this.strip, strip.currentPosition, 0);
    }
}
