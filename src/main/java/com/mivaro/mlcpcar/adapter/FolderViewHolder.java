/*
 * Caches the row layout, cover image, name label and enter image of one folder row.
 * ImageFolderAdapter stores it as the row view's tag and reads it back on reuse.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FolderViewHolder
{
    public LinearLayout layout;

    public ImageView coverView;

    public TextView nameView;

    public ImageView enterView;
    
    final ImageFolderAdapter adapter;

    FolderViewHolder(ImageFolderAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
