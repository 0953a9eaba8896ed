/*
 * Builds one row per folder, whose name label shows the bucket name followed by the image count in
 * parentheses. The cover is requested from a BitmapCache, and FolderThumbCallback applies the
 * result. Rows reuse their view through a FolderViewHolder stored as the tag. The constructor
 * casts the context to Activity, so any other Context throws.
 */
package com.mivaro.mlcpcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.ImageFileActivity;
import com.mivaro.mlcpcar.widget.photo.BitmapCache;
import com.mivaro.mlcpcar.widget.photo.BitmapLoadListener;
import com.mivaro.mlcpcar.widget.photo.ImageItem;

/**
 * Lists image folders from the static ImageFileActivity.imageFolders, showing each folder's first image
 * as its cover.
 */
public final class ImageFolderAdapter extends BaseAdapter
{
    /**
     * Log tag also used by FolderThumbCallback.
     */
    final String logTag = getClass().getSimpleName();

    BitmapLoadListener callback = new FolderThumbCallback(this);

    private Context context;

    /**
     * Overwritten by each getView call, so it only refers to the row being bound.
     */
    FolderViewHolder holder = null;

    /**
     * One cache per adapter, serving every cover request made by getView.
     */
    BitmapCache bitmapCache = new BitmapCache();

    @SuppressWarnings("unused")
    private Intent intent;

    @SuppressWarnings("unused")
    private DisplayMetrics metrics;

    public ImageFolderAdapter(Context context)
    {
        this.context = context;
        this.intent = ((Activity) this.context).getIntent();

        metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public final int getCount()
    {
        return ImageFileActivity.imageFolders.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the position itself, not the folder entry.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Every row uses the same layout, so any recycled view already carries a FolderViewHolder
        // tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_camera_select_folder, null);
            holder = new FolderViewHolder(this);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.file_layout);
            holder.coverView = (ImageView) convertView.findViewById(R.id.file_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_txt);
            holder.enterView = (ImageView) convertView.findViewById(R.id.enter_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FolderViewHolder) convertView.getTag();
        }

        // Marker text kept for a folder with no image list, which then gets the no-pictures
        // drawable. A real image path containing this text takes the same route.
        String firstImagePath = "android_hybrid_camera_default";
        if (ImageFileActivity.imageFolders.get(position).imageList != null)
        {
            // Element 0 is read whenever the list is non-null, so a non-null list must hold at
            // least one image.
            firstImagePath = ImageFileActivity.imageFolders.get(position).imageList.get(0).getImagePath();
        }
        // For example, a bucket named Camera with count 12 shows "Camera(12)".
        holder.nameView.setText(ImageFileActivity.imageFolders.get(position).bucketName + "("
                + ImageFileActivity.imageFolders.get(position).count + ")");

        if (!firstImagePath.contains("android_hybrid_camera_default"))
        {
            ImageItem picture = ImageFileActivity.imageFolders.get(position).imageList.get(0);
            String path = picture.getImagePath();
            // The path is set as the tag before loading, so FolderThumbCallback can reject a
            // bitmap that arrives after this view was rebound to another folder.
            holder.coverView.setTag(path);
            // Both the thumbnail path and the full image path go to the cache, which decides which
            // one to read.
            bitmapCache.displayBitmap(holder.coverView, picture.getThumbnailPath(), picture.getImagePath(),
                    callback);
        }
        else
        {
            holder.coverView.setImageResource(R.drawable.plugin_camera_no_pictures);
        }

        return convertView;
    }
}
