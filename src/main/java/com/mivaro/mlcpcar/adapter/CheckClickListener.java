/*
 * Routes a click on one image grid cell to the grid adapter's CheckableItemListener. A CheckBox
 * click reports the position and the box's new checked state, while an ImageView click reports
 * only the position. Both paths do nothing unless the adapter's image list and listener are set
 * and the position is still inside that list.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * image item重用监听点击事件
 * 
 * @Description: 点击事件
 */
final class CheckClickListener implements View.OnClickListener
{
    final ImageGridAdapter adapter;

    int position;

    public CheckClickListener(ImageGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        if (view instanceof CheckBox)
        {
            CheckBox checkBox = (CheckBox) view;
            if (adapter.images != null && adapter.listener != null && position < adapter.images.size())
            {
                adapter.listener.onItemChecked(checkBox, position, checkBox.isChecked());
            }
        }
        else if (view instanceof ImageView)
        {
            if (adapter.images != null && adapter.listener != null && position < adapter.images.size())
            {
                adapter.listener.onItemSelected(position);
            }
        }
    }
}
