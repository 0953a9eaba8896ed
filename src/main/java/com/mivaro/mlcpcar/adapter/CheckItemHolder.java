/*
 * Holds the CheckBox and ImageView of one image grid cell, together with the owning grid adapter.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

final class CheckItemHolder
{
    public CheckBox checkBox;

    public ImageView image;
    
    final ImageGridAdapter adapter;

    CheckItemHolder(ImageGridAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
