/*
 * Side index that splits its height into equal rows, one per entry of the static letters array
 * shared by all instances. It highlights the touched row and reports each newly touched letter to
 * the listener.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引：竖排显示letters，按下或滑动时把手指下的字母交给监听者
 */
public class MyLetterListView extends View {

	public static String[] letters = { "定", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private SideIndexListener letterListener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnLetterChangedListener(SideIndexListener listener) {
		this.letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chosen >= 0) {
			// A translucent dark background marks the view while a finger is down.
			canvas.drawColor(0x40000000);
		}
		float rowHeight = getHeight() / (float) letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? 0xFF3399FF : 0xFF666666);
			// Subtracting half of ascent plus descent centres the text vertically on the row's
			// middle.
			float y = rowHeight * i + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letters[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 560 with 28 letters and y 45 gives 2.25, so index 2, "A". A y just above
		// the top truncates to 0.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the row changes, and rows outside the array are
			// ignored.
			if (index != chosen && index >= 0 && index < letters.length) {
				chosen = index;
				if (letterListener != null) {
					letterListener.onLetterSelected(letters[index]);
				}
				invalidate();
			}
			// Returning true keeps move events coming for this gesture.
			return true;
		default:
			// Up, cancel and any other action clear the highlight.
			chosen = -1;
			invalidate();
			return true;
		}
	}
}
