/*
 * Receives bitmaps for image grid cells and sets one only when the ImageView's tag still equals
 * the path given as the first extra argument. This guards cells that were reused for another
 * image. A null view or bitmap, or a tag mismatch, is logged under the grid adapter's log tag and
 * dropped.
 */
package com.mivaro.mlcpcar.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.mivaro.mlcpcar.widget.photo.BitmapLoadListener;

final class PhotoLoadCallback implements BitmapLoadListener
{
    final ImageGridAdapter adapter;

    PhotoLoadCallback(ImageGridAdapter adapter)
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
