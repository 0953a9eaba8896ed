/*
 * Receives cover bitmaps for the folder list and sets one only if the ImageView's tag still equals
 * the path given as the first extra argument. ImageFolderAdapter tags each cover view with its
 * path before loading, so a view reused for another folder ignores an older result. A null view or
 * bitmap, or a tag mismatch, is logged under the folder adapter's tag and dropped.
 */
package com.mivaro.mlcpcar.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.mivaro.mlcpcar.widget.photo.BitmapLoadListener;

final class FolderThumbCallback implements BitmapLoadListener
{
    final ImageFolderAdapter adapter;
    
    FolderThumbCallback(ImageFolderAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(ImageView image, Bitmap bmp, Object... params)
    {
        if (image == null || bmp == null)
        {
            Log.e(adapter.logTag, "callback, bmp null");
            return;
        }

        String path = (String) params[0];
        if (path != null && path.equals(image.getTag()))
        {
            image.setImageBitmap(bmp);
        }
        else
        {
            Log.e(adapter.logTag, "callback, bmp not match");
        }
    }
}
