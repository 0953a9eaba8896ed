/*
 * Supplies GalleryActivity's ViewPager with one zoomable PhotoView per item, built on demand from
 * activity.items and removed again when the pager discards the page.
 */
package com.mivaro.mlcpcar.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.widget.photo.PhotoView;
import com.mivaro.mlcpcar.widget.photo.ViewPagerFixed;

import java.util.List;

final class GalleryPagerAdapter extends PagerAdapter {
    final GalleryActivity activity;
    /**
     * The count is fixed at construction: a null list gives 0 pages, and later changes to the list
     * do not change it.
     */
    private int count;

    public GalleryPagerAdapter(GalleryActivity activity, List list) {
        this.activity = activity;
        count = list == null ? 0 : list.size();
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        // Takes the page view that instantiateItem added out of the pager.
        ((ViewPagerFixed) container).removeView((View) object);
    }

    @Override
    public final void finishUpdate(View container) {

    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // destroy and rebuild every page it holds.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        PhotoView view = new PhotoView(activity.context);
        // A failure here is only printed; the view is returned either way and serves as the page's
        // key.
        try {
            view.setBackgroundColor(activity.getResources().getColor(R.color.text_color_black));
            view.setImageBitmap(activity.items.get(position).getBitmap());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            ((ViewPagerFixed) container).addView(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // An identity match works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
