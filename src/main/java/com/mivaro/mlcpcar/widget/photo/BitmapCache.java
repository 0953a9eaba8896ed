/*
 * Looks up a bitmap by source path in a process-wide LruCache. On a miss, it decodes the image on
 * a two-thread pool, caches it and posts the result to the main thread. decode picks a
 * power-of-two sample size and is also used by ImageItem.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图：在后台线程读缩略图（没有时读缩小的原图），存在内存里，读完在主线程回调
 */
public class BitmapCache {

	/** 缩略图长边不小于此值，也不到它的两倍 */
	private static final int THUMB_SIZE = 256;

	/**
	 * Static, so every BitmapCache shares these threads and this cache.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * The limit is in bytes, one eighth of the maximum heap, since sizeOf returns each bitmap's
	 * byte count.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 把sourcePath的缩略图交给listener，params[0]为sourcePath
	 */
	public void displayBitmap(final ImageView imageView, final String thumbPath, final String sourcePath,
			final BitmapLoadListener listener) {
		Bitmap cached = cache.get(sourcePath);
		if (cached != null) {
			// A hit calls back at once on the calling thread.
			listener.onImageLoaded(imageView, cached, sourcePath);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
					bitmap = decode(thumbPath, THUMB_SIZE);
				}
				if (bitmap == null) {
					bitmap = decode(sourcePath, THUMB_SIZE);
				}
				if (bitmap != null) {
					// Failed decodes are not cached, so the next request retries.
					cache.put(sourcePath, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Called even when result is null.
						listener.onImageLoaded(imageView, result, sourcePath);
					}
				});
			}
		});
	}

	/**
	 * 读图片文件，按2的幂缩小，缩后长边不小于maxSize（原图更小时不缩）；读不出时返回null
	 */
	static Bitmap decode(String path, int maxSize) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// E.g. 4000×3000 with maxSize 256: halving stops at sample 8, since 4000/16 = 250 < 256,
		// leaving a 500-pixel long side.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
