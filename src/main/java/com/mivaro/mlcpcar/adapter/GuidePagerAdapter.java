/*
 * Pages through a fixed list of guide views. Each view is added to the pager when instantiated,
 * removed when destroyed, and used itself as the page key. When the last page is instantiated, the
 * start button found in the pager is wired to GuideCallback. State saving and the update hooks are
 * left empty, so no page state survives a restore.
 */
package com.mivaro.mlcpcar.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mivaro.mlcpcar.R;

import java.util.List;

public final class GuidePagerAdapter extends PagerAdapter
{
    private List<View> views;

    private Activity activity;

    GuideCallback startListener;

    public GuidePagerAdapter(List<View> views, Activity activity,
            GuideCallback callback)
    {
        this.views = views;
        this.activity = activity;
        this.startListener = callback;
    }

    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public final void finishUpdate(View container)
    {

    }

    @Override
    public final int getCount()
    {
        return (views != null) ? views.size() : 0;
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(views.get(position), 0);
        // For example, with three views only position 2 wires the button. findViewById searches
        // every page attached to the pager, not just this one.
        if (position == (views.size() - 1))
        {
            Button enterBtn = (Button) container.findViewById(R.id.iv_start_weibo);
            enterBtn.setOnClickListener(new GuideStartClickListener(this));
        }
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public final Parcelable saveState()
    {
        return null;
    }

    @Override
    public final void startUpdate(View container)
    {

    }

}
