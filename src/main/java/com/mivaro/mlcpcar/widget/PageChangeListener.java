/*
 * Forwards ViewPager page events to a PagerSlidingTabStrip. It records the current and selected
 * positions and the scroll offset on the strip, and scrolls the tab row to follow. It then passes
 * each event on to strip.delegatePageListener when one is set.
 */
package com.mivaro.mlcpcar.widget;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements
        ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    private PageChangeListener(
            PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    public final void onPageScrollStateChanged(int state) {
        // When scrolling stops, the strip realigns to the current page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTabStrip.scrollToTab(this.strip, strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null)
            strip.delegatePageListener.onPageScrollStateChanged(state);
    }

    public final void onPageScrolled(int position,
                                     float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position; //当前按钮坐标
        strip.currentPositionOffset = positionOffset;
        // Converts the swipe fraction into pixels of the current tab's width. For example, an
        // offset of 0.25 on a 200 px tab gives 50. getChildAt returns null if position has no tab.
        final int offset = (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth());
        PagerSlidingTabStrip.scrollToTab(strip, position, offset);
        // Redraws the strip with the newly stored position and offset.
        strip.invalidate();
        if (strip.delegatePageListener != null)
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public final void onPageSelected(int position) {
        strip.selectedPosition = position;  //选中页签位置
        strip.updateTabStyles();
        if (strip.delegatePageListener != null)
            strip.delegatePageListener.onPageSelected(position);
    }

    /**
     * The byte argument is ignored. This constructor is the package-visible way to reach the
     * private one-argument constructor.
     */
    PageChangeListener(
            PagerSlidingTabStrip strip, byte unused) {
        this(strip);
    }
}
