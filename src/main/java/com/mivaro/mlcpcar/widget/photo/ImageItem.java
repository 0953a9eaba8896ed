/*
 * Pairs an image path with its optional thumbnail path.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.graphics.Bitmap;

/**
 * 相册中的一张图片：原图路径与缩略图路径（可为空）
 */
public class ImageItem {

	/** 预览图按2的幂缩小到长边接近此值 */
	private static final int PREVIEW_SIZE = 1280;

	private final String imagePath;
	private final String thumbnailPath;

	public ImageItem(String imagePath, String thumbnailPath) {
		this.imagePath = imagePath;
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * 读出原图，大图按预览尺寸缩小；读不出时返回null
	 */
	public Bitmap getBitmap() {
		// Decodes on the calling thread without caching; e.g. a 4000-pixel long side gives sample
		// 2, so 2000 pixels.
		return BitmapCache.decode(imagePath, PREVIEW_SIZE);
	}
}
