package com.mivaro.mlcpcar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public final class ImageCompressUtil {

	/** 压缩后长边不小于该值，由调用者再精确缩放 **/
	private static final int MIN_SIDE = 300;

	/**
	 * 按2的幂缩小读取图片，避免读入原图占用过多内存
	 * @throws IOException 文件不是可读的图片
	 */
	public static Bitmap compress(File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles the sample size while the reduced long side stays at least 300. A 4000-pixel
		// side stops at 8, about 500 pixels, while a 500-pixel side keeps 1.
		while (longSide / (options.inSampleSize * 2) >= MIN_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// Files the decoder cannot read come back null and become an IOException.
		if (bitmap == null) {
			throw new IOException("not an image: " + file);
		}
		return bitmap;
	}
}
