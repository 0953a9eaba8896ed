/*
 * Custom View that draws five rows of wrapped values around a center selection band and turns
 * vertical drags and taps into value changes. Values run from 0 to maxValue and wrap at both ends.
 * label maps a value to text from displayedValues or to the number itself. During a drag,
 * scrollOffset shifts the drawn rows, and each half row crossed moves value by one through
 * changeValue, which notifies the listener. Releasing or cancelling resets scrollOffset, so the
 * display snaps back to the current value.
 */
package com.mivaro.mlcpcar.widget.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mivaro.mlcpcar.StyleableIds;

/**
 * 滚轮数字选择器：显示选中值与上下各一个值，上下拖动或点上下两行切换，值从0到maxValue循环
 */
public class NumberPicker extends View {

	private static final int VISIBLE_ROWS = 3;

	private int maxValue = 0;
	private int value = 0;
	private String[] displayedValues;
	private OnPickerValueChangeListener listener;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint();
	private final Drawable selectionDivider;
	private final int selectionDividerHeight;
	/**
	 * Height of one row and the distance between the two selection lines; the default view height
	 * is three rows.
	 */
	private final int rowHeight;
	private final int minWidth;
	private final int touchSlop;
	private float downY;
	private float lastY;
	/**
	 * Vertical shift of the drawn rows during a drag, kept within half a row either way.
	 */
	private float scrollOffset;
	private boolean dragging;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NumberPicker);
		selectionDivider = typedArray.getDrawable(StyleableIds.NumberPicker_selectionDivider);
		selectionDividerHeight = typedArray.getDimensionPixelSize(StyleableIds.NumberPicker_selectionDividerHeight, dp(2));
		rowHeight = typedArray.getDimensionPixelSize(StyleableIds.NumberPicker_selectionDividersDistance, dp(48));
		minWidth = typedArray.getDimensionPixelSize(StyleableIds.NumberPicker_internalMinWidth, dp(64));
		typedArray.recycle();
		dividerPaint.setColor(0xFF33B5E5);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		textPaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnValueChangeListener(OnPickerValueChangeListener listener) {
		this.listener = listener;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Lowering the maximum clamps value without calling the listener.
		if (value > maxValue) {
			value = maxValue;
		}
		invalidate();
	}

	/**
	 * 按当前值与显示文本重绘
	 */
	public void updateDisplay() {
		invalidate();
	}

	/**
	 * 各值显示的文本，下标即值
	 */
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		invalidate();
	}

	private int wrap(int index) {
		// Maps any index into 0..maxValue, negatives included; e.g. with maxValue 9, -1 gives 9
		// and 10 gives 0.
		int count = maxValue + 1;
		return ((index % count) + count) % count;
	}

	private String label(int index) {
		// Falls back to the number itself when there are no texts or too few.
		return displayedValues != null && index < displayedValues.length ? displayedValues[index] : String.valueOf(index);
	}

	private void changeValue(int newValue) {
		int oldValue = value;
		value = wrap(newValue);
		// The listener fires only when the wrapped value actually changes, so with a single value
		// nothing is reported.
		if (value != oldValue && listener != null) {
			listener.onValueChange(this, oldValue, value);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// Half of descent plus ascent; subtracting it centers the text vertically on y, e.g.
		// ascent -14 and descent 4 give -5.
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
		int alpha = textPaint.getAlpha();
		// Rows -2 and 2 lie outside the three visible rows but scroll into view during a drag.
		for (int i = -2; i <= 2; i++) {
			float y = centerY + i * rowHeight + scrollOffset;
			// 离中间越远越淡
			float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * 1.5f));
			// E.g. one row from center the alpha falls to about 53%; from 1.5 rows outward it
			// stays at 30%.
			textPaint.setAlpha((int) (alpha * (1f - 0.7f * distance)));
			canvas.drawText(label(wrap(value + i)), getWidth() / 2f, y - baseline, textPaint);
		}
		// Restores alpha so the next draw fades from the same base.
		textPaint.setAlpha(alpha);

		// The selection lines bound the middle row; a selectionDivider drawable, when given,
		// replaces the plain colored bars.
		int top = (int) centerY - rowHeight / 2;
		int bottom = (int) centerY + rowHeight / 2;
		if (selectionDivider != null) {
			selectionDivider.setBounds(0, top, getWidth(), top + selectionDividerHeight);
			selectionDivider.draw(canvas);
			selectionDivider.setBounds(0, bottom - selectionDividerHeight, getWidth(), bottom);
			selectionDivider.draw(canvas);
		} else {
			canvas.drawRect(0, top, getWidth(), top + selectionDividerHeight, dividerPaint);
			canvas.drawRect(0, bottom - selectionDividerHeight, getWidth(), bottom, dividerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			dragging = false;
			if (getParent() != null) {
				// Stops parents, such as a scrolling container, from taking over the vertical
				// drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Movement within touchSlop counts as a tap, not a drag.
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// 手指下移显示前一个值，每移过半行换一个值
				scrollOffset += y - lastY;
				// E.g. rowHeight 48 and offset 30: past 24, so offset becomes -18 and value drops
				// by one; a fast move can loop several times.
				while (scrollOffset > rowHeight / 2f) {
					scrollOffset -= rowHeight;
					changeValue(value - 1);
				}
				while (scrollOffset < -rowHeight / 2f) {
					scrollOffset += rowHeight;
					changeValue(value + 1);
				}
				invalidate();
			}
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			// A tap on the middle row changes nothing.
			if (!dragging) {
				// 点上一行或下一行切换一个值
				if (y < getHeight() / 2f - rowHeight / 2f) {
					changeValue(value - 1);
				} else if (y > getHeight() / 2f + rowHeight / 2f) {
					changeValue(value + 1);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the current value after a drag or a tap.
			scrollOffset = 0;
			dragging = false;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
