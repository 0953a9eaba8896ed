/*
 * Renders the image view into an offscreen ARGB bitmap, erases a quarter-ellipse region at each of
 * the four corners, and copies the result to the real canvas, giving rounded transparent corners.
 * The X and Y radii come from layout attributes or a density-scaled default.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.mlcpcar.StyleableIds;

public class RoundAngleImageView extends ImageView {

	private Paint bitmapPaint;
	private Paint cornerPaint;
	private int radiusX = 5; // 圆角的半径
	private int radiusY = 5; // 圆角的半径

	public RoundAngleImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// roundWidth and roundHeight are the X and Y radius. With attrs, a missing radius stays 5 px
			// unscaled. Without attrs, 5 is scaled by density, e.g. 10 px at density 2.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundAngleImageView);
			radiusX = typedArray.getDimensionPixelSize(StyleableIds.RoundAngleImageView_roundWidth, radiusX);
			radiusY = typedArray.getDimensionPixelSize(StyleableIds.RoundAngleImageView_roundHeight, radiusY);
			typedArray.recycle();
		} else {
			final float density = context.getResources().getDisplayMetrics().density;
			radiusX = (int) (radiusX * density);
			radiusY = (int) (radiusY * density);
		}

		// DST_OUT removes destination pixels wherever the path is drawn. Only the paint's alpha
		// matters here, and white is fully opaque, so the corner regions become fully transparent.
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {

		// A new bitmap is allocated on every draw and needs a non-zero width and height, since
		// createBitmap rejects zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapcanvas = new Canvas(bitmap);
		super.draw(bitmapcanvas);

		// 左上角圆弧
		Path patch = new Path();
		// Each path runs from the corner point along both edges and back along the quarter arc of
		// a 2rx by 2ry oval. This encloses only the region outside the rounded corner.
		patch.moveTo(0, radiusY);
		patch.lineTo(0, 0);
		patch.lineTo(radiusX, 0);
		RectF rectf = new RectF(0, 0, radiusX * 2, radiusY * 2);
		patch.arcTo(rectf, -90, -90);
		patch.close();
		bitmapcanvas.drawPath(patch, cornerPaint);

		// 右上角圆弧
		Path patch1 = new Path();
		patch1.moveTo(getWidth(), radiusY);
		patch1.lineTo(getWidth(), 0);
		patch1.lineTo(getWidth() - radiusX, 0);
		RectF rectf1 = new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2);
		patch1.arcTo(rectf1, -90, 90);
		patch1.close();
		bitmapcanvas.drawPath(patch1, cornerPaint);

		// 左下角圆弧
		Path patch2 = new Path();
		patch2.moveTo(0, getHeight() - radiusY);
		patch2.lineTo(0, getHeight());
		patch2.lineTo(radiusX, getHeight());
		RectF rectf2 = new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight());
		patch2.arcTo(rectf2, 90, 90);
		patch2.close();
		bitmapcanvas.drawPath(patch2, cornerPaint);

		// 右下角圆弧
		Path patch3 = new Path();
		patch3.moveTo(getWidth() - radiusX, getHeight());
		patch3.lineTo(getWidth(), getHeight());
		patch3.lineTo(getWidth(), getHeight() - radiusY);
		RectF rectf3 = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight());
		patch3.arcTo(rectf3, 0, 90);
		patch3.close();
		bitmapcanvas.drawPath(patch3, cornerPaint);

		// Drawn with a plain paint so the transparent corners show through. The bitmap is recycled
		// right after, because it is only needed for this frame.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}
}
