/*
 * Receives BitmapCache results on the main thread; bitmap is null when decoding failed.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片读完后的回调，params[0]为所请求的原图路径
 */
public interface BitmapLoadListener {

	void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
}
