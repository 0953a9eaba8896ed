/*
 * ImageView that draws through an image matrix built from two parts: baseMatrix fits the drawable
 * centered in the view, and zoomMatrix adds user scaling and panning on top. Gestures change
 * zoomMatrix, and apply combines both into drawMatrix after correcting the translation so the
 * image stays centered or edge to edge. Touches go to both detectors, and the parent is blocked
 * from intercepting while zoomed.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：先居中完整显示，双指缩放（1到4倍），放大后可拖动，双击复原
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				// Clamps so the total zoom stays between 1 and 4; e.g. at 2x a factor of 3 becomes
				// 2 and 0.3 becomes 0.5.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances run from the new point back to the previous one, so they are
				// negated to move the image with the finger.
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomMatrix.reset();
				apply();
				return true;
			}
		});
	}

	private float currentScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// Only uniform scales and translations are applied to zoomMatrix, so its x scale is the
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Fields are still null if the superclass constructor calls this method, so the check
		// avoids a failure then.
		if (zoomMatrix != null) {
			zoomMatrix.reset();
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * 图片按比例缩放后居中完整显示
	 */
	private void fit() {
		Drawable drawable = getDrawable();
		// Before layout or without an image there is nothing to fit; onSizeChanged calls this
		// again once the view is sized.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/**
	 * 限制拖动范围：图片比视图小的方向居中，大的方向不露出空白
	 */
	private void apply() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		// E.g. view width 1000: an image spanning -1500 to 500 moves by 500 so its right edge
		// meets 1000, one spanning 50 to 2050 moves by -50, and one narrower than 1000 is
		// centered.
		float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
				: Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
		float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
				: Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
		// The correction also goes into zoomMatrix, so later gestures start from the corrected
		// position.
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时自己处理拖动，不让ViewPager翻页
		if (getParent() != null) {
			// 1.01 rather than 1 tolerates float drift after zooming back out.
			getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f);
		}
		return true;
	}
}
