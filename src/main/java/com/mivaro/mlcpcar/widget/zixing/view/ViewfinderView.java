/*
 * Draws a barcode-scanner overlay: it darkens the screen outside a centred scan frame, puts four
 * corner bitmaps at the frame's corners, slides a scan-line bitmap down through the frame and
 * prints a notice text above it. The constructor decodes every bitmap once and scales sizes by
 * screen density. Each onDraw recomputes the frame from the display size, moves the line by
 * scanSpeed, and asks for a redraw of the frame area 10 ms later, so the animation keeps going
 * while the view is drawn. stripMode chooses between a square layout and a full-width strip
 * layout.
 */
package com.mivaro.mlcpcar.widget.zixing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.CaptureActivity;
import com.mivaro.mlcpcar.widget.zixing.DensityUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * 
 * 遮罩层
 * 
 */
@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
public class ViewfinderView extends View {
	private Paint maskPaint;
	// Colour for the area outside the frame while resultBitmap is null; resultColor replaces it
	// once resultBitmap is set.
	private final int maskColor;
	private final int resultColor;
	private Collection<ResultPoint> possibleResultPoints;
	// Static, so every instance shares it and each new constructor call overwrites it with the
	// current display density.
	private static float density;
	// 扫描线
	private Bitmap scanLineBitmap;
	// Side of each square corner bitmap in pixels: 20 dp, so at density 3 this is 60 px.
	private int cornerSize;
	private Bitmap resultBitmap;
	private Display display;
	private Bitmap cornerLeftUp;
	private Bitmap cornerLeftDown;
	private Bitmap cornerRightUp;
	private Bitmap cornerRightDown;
	// Pixels the scan line moves per frame. The constructor scales this by density and the int
	// cast truncates, so at density 1.5 the value 4.5 becomes 4.
	private int scanSpeed = 3;
	private Paint textPaint = new Paint();
	// The three rects are built once. scanLineDestRect is updated with set on each draw instead of
	// being allocated again.
	private Rect scanLineSrcRect;
	private Rect scanLineDestRect;
	// The top-left bitmap's size is the source rect for all four corners, so the four corner
	// images must have equal dimensions.
	private Rect cornerSrcRect;
	/*** 扫描线Y轴坐标 **/
	private int scanLineY;
	/*** 扫描线位置是否已经初始化 **/
	boolean scanInitialized;
	/** 扫描框四边的内缩距离 **/
	private int borderInset = 0;
	// onDraw casts this to CaptureActivity, so the view has to be inflated inside that activity.
	private Context context;
	// Read once in the constructor and used only to centre the notice text horizontally.
	private float screenWidth = 0;
	// Gap in dp between the notice text baseline and the frame top; it is converted to pixels on
	// each draw.
	private int textMargin = 40;

	/***
	 * 构造方法，获取屏幕宽度并加载扫描框图片
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		cornerSize = (int) (20 * density);
		// Example: at density 2 the speed is 3 * 2 = 6 px per frame.
		scanSpeed = (int) (scanSpeed * density);
		maskPaint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		possibleResultPoints = new HashSet<ResultPoint>(5);
		// 扫描框四边的内缩距离（已转化为像素）
		borderInset = DensityUtils.dp2px(context, 0);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		display = windowManager.getDefaultDisplay();
		cornerLeftUp = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.scan_left_up);
		cornerLeftDown = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.scan_left_down);
		cornerRightUp = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.scan_right_up);
		cornerRightDown = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.scan_right_down);
		scanLineBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.scan_center_scroll);
		scanLineSrcRect = new Rect(0, 0, scanLineBitmap.getWidth(),
				scanLineBitmap.getHeight());
		scanLineDestRect = new Rect();
		// cornerSrcRect needs cornerLeftUp to be decoded, so it is built after that bitmap.
		cornerSrcRect = new Rect(0, 0, cornerLeftUp.getWidth(), cornerLeftUp.getHeight());
		
	}

	/**
	 * 回收使用完成的图片
	 */
	public final void recycleBitmaps() {
		// Each corner bitmap is recycled and its field set to null. onDraw draws these fields
		// without null checks, so call this only once the view is no longer drawn.
		if (cornerLeftUp != null) {
			cornerLeftUp.recycle();
			cornerLeftUp = null;
		}
		if (cornerLeftDown != null) {
			cornerLeftDown.recycle();
			cornerLeftDown = null;
		}
		if (cornerRightUp != null) {
			cornerRightUp.recycle();
			cornerRightUp = null;
		}
		if (cornerRightDown != null) {
			cornerRightDown.recycle();
			cornerRightDown = null;
		}
	}

	/**
	 * 条形扫描框模式标识，开启时扫描框占满宽度，不绘制扫描线和提示文字
	 */
	private boolean stripMode = false;

	@Override
	public void onDraw(Canvas canvas) {
		CaptureActivity activity = (CaptureActivity) context;
		// 中间的扫描框
		int frameWidth = 0;
		int frameHeight = 0;
		// Example: a 1080x1920 display gives a shorter side of 1080.
		int shorterSide = Math.min(display.getWidth(), display.getHeight());
		if (!stripMode) {
			// Square mode: 1080 - 210 = 870 px per side, which gives offX = (1080 - 870) / 2 = 105
			// and offY = (1920 - 870) / 2 = 525.
			frameWidth = shorterSide - 210;
			frameHeight = frameWidth;
		} else {
			frameWidth = shorterSide;
			// Strip mode: the frame is as wide as the shorter side and three quarters as tall, so
			// 1080 gives 810.
			frameHeight = shorterSide * 3 / 4;
		}
		int offX = (display.getWidth() - frameWidth) / 2;
		int offY = (display.getHeight() - frameHeight) / 2;
		Rect outerFrame = null;
		if (!stripMode) {
			outerFrame = new Rect(offX, offY, frameWidth + offX, frameHeight + offY);
		} else {
			// A strip-mode frame starts at x = 0 rather than offX, so it lies against the left
			// edge.
			outerFrame = new Rect(0, offY, frameWidth, frameHeight + offY);

		}

		// 扫描框实际大小
		Rect frame = null;
		if (!stripMode) {
			// With a 0 dp inset the inner frame equals the outer frame.
			borderInset = DensityUtils.dp2px(context, 0);
			frame = new Rect(outerFrame.left + borderInset, outerFrame.top + borderInset,
					outerFrame.right - borderInset, outerFrame.bottom - borderInset);
		} else {
			// Strip mode insets only the left and right sides, by 2 dp. Top and bottom stay on the
			// outer frame.
			borderInset = DensityUtils.dp2px(context, 2);
			frame = new Rect(outerFrame.left + borderInset, outerFrame.top, outerFrame.right
					- borderInset, outerFrame.bottom);
		}

		// The start position depends on frame.top, which is first known here, so the line is set
		// up on the first draw only.
		if (!scanInitialized) {
			scanInitialized = true;
			// scan line animation init
			scanLineY = frame.top + 10;
		}
		final int width = canvas.getWidth();
		final int height = canvas.getHeight();
		// Draw the exterior (i.e. outside the framing rect) darkened
		maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
		canvas.drawRect(0, frame.bottom, width, height, maskPaint);

		// 左上角
		Rect destLeftTop = new Rect(frame.left, frame.top, frame.left + cornerSize,
				frame.top + cornerSize);
		Paint paint = new Paint();
		canvas.drawBitmap(cornerLeftUp, cornerSrcRect, destLeftTop, paint);
		// 左下角
		Rect destLeftBottom = new Rect(frame.left, frame.bottom - cornerSize, frame.left
				+ cornerSize, frame.bottom);
		paint = new Paint();
		canvas.drawBitmap(cornerLeftDown, cornerSrcRect, destLeftBottom, paint);

		// 右上角
		Rect destRightTop = new Rect(frame.right - cornerSize, frame.top, frame.right, frame.top
				+ cornerSize);
		paint = new Paint();
		canvas.drawBitmap(cornerRightUp, cornerSrcRect, destRightTop, paint);
		// 右下角
		Rect destRightBottom = new Rect(frame.right - cornerSize, frame.bottom - cornerSize,
				frame.right, frame.bottom);
		paint = new Paint();
		canvas.drawBitmap(cornerRightDown, cornerSrcRect, destRightBottom, paint);
		// 扫描线下移，到底部后回到顶部
		scanLineY += scanSpeed;
		if (scanLineY >= frame.bottom - 10) {
			scanLineY = frame.top + 10;
		}
		// The bitmap is stretched to the frame width less 5 px on each side and keeps its own
		// height.
		scanLineDestRect.set(frame.left + 5, scanLineY, frame.right - 5, scanLineY
				+ scanLineBitmap.getHeight());
		if (!stripMode) {
			// The line is drawn only while the activity reports "onResume". Its position still
			// advances when it is not drawn.
			if (activity != null && "onResume".equals(activity.lifecycleState)) {
				canvas.drawBitmap(scanLineBitmap, scanLineSrcRect, scanLineDestRect, new Paint());
			}
		}
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimension(R.dimen.two_bar_code_text_size));
		textPaint.setColor(context.getResources().getColor(android.R.color.white));
		float textWidth = 0;
		// textWidth stays 0 in strip mode, where no text is drawn.
		if (!stripMode) {
			textWidth = textPaint.measureText(context
					.getString(R.string.scan_notice_text));
		}
		float textX = (this.screenWidth - textWidth) / 2;
		// The baseline sits textMargin dp above the frame top, so the text appears above the scan
		// frame.
		float textY = frame.top - DensityUtils.dp2px(context, textMargin);
		if (!stripMode) {
			canvas.drawText(context.getString(R.string.scan_notice_text), textX,
					 textY, textPaint);
		}
		// only invalidate the pixels changed
		postInvalidateDelayed(10, frame.left, frame.top + 10, frame.right, frame.bottom - 10);
	}
}
