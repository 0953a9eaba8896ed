/*
 * Vertical layout of a text view and a toggle. The line logic in onMeasure runs only after setText
 * or finishAnimation sets relayout. It measures the full text, and when the lines exceed
 * maxCollapsedLines it records that height, applies the limit if collapsed and shows the toggle. A
 * click flips the state and animates toward a computed height, and finishAnimation clears the
 * fixed heights and asks for a fresh measure.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.StyleableIds;

/**
 * 可展开收起的文本：超过maxCollapsedLines行时只显示这么多行，点击下方按钮以动画展开或收起
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	/**
	 * These fields are package-private, so other classes in this package can read them.
	 */
	TextView textView;
	int animationDuration;
	float startAlpha;
	int textBottomMargin;

	private final TextView toggleView;
	private final int maxCollapsedLines;
	private final Drawable expandDrawable;
	private final Drawable collapseDrawable;
	/**
	 * While false, onMeasure does a plain measure and keeps the current line limit.
	 */
	private boolean relayout;
	private boolean collapsed = true;
	/**
	 * True from a click until finishAnimation.
	 */
	private boolean animating;
	/**
	 * Whole-view height measured with the line limit, used as the target when collapsing.
	 */
	private int collapsedHeight;
	/**
	 * Holds the text view's height measured with no line limit.
	 */
	private int textHeightWithMaxLines;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ExpandableTextView);
		// Defaults are 8 lines, 300 ms and a start alpha of 0.7.
		maxCollapsedLines = typedArray.getInt(StyleableIds.ExpandableTextView_maxCollapsedLines, 8);
		animationDuration = typedArray.getInt(StyleableIds.ExpandableTextView_animDuration, 300);
		startAlpha = typedArray.getFloat(StyleableIds.ExpandableTextView_animAlphaStart, 0.7f);
		expandDrawable = typedArray.getDrawable(StyleableIds.ExpandableTextView_expandDrawable);
		collapseDrawable = typedArray.getDrawable(StyleableIds.ExpandableTextView_collapseDrawable);
		typedArray.recycle();

		textView = new TextView(context);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateToggle();
	}

	public void setText(CharSequence text) {
		relayout = true;
		textView.setText(text);
		// Null or empty text hides the whole widget.
		setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		requestLayout();
	}

	private void updateToggle() {
		toggleView.setText(collapsed ? "展开" : "收起");
		toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ? expandDrawable : collapseDrawable, null);
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		updateToggle();
		animating = true;
		ExpandAnimation animation = collapsed
				? new ExpandAnimation(this, this, getHeight(), collapsedHeight)
				: new ExpandAnimation(this, this, getHeight(), getHeight() + textHeightWithMaxLines - textView.getHeight());
		animation.setFillAfter(true);
		animation.setAnimationListener(new ExpandAnimationListener(this));
		// Any running animation is cleared first, so the new one starts from the current height.
		clearAnimation();
		startAnimation(animation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 动画进行中不把触摸交给子视图
		return animating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Later passes take the plain path until relayout is set again.
		relayout = false;

		// 先不限行数量出全文高度，不超过maxCollapsedLines行时不需要按钮
		toggleView.setVisibility(View.GONE);
		textView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text within the limit, such as 5 lines against 8, keeps the toggle hidden and the full
		// height.
		if (textView.getLineCount() <= maxCollapsedLines) {
			return;
		}
		textHeightWithMaxLines = textView.getMeasuredHeight();

		// When expanded, the text keeps no line limit.
		if (collapsed) {
			textView.setMaxLines(maxCollapsedLines);
		}
		toggleView.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (collapsed) {
			// Queued on the view, so it runs after this measure pass.
			post(new ExpandHeightUpdater(this));
			// Taken from the second measure, with both the limit and the toggle in place.
			collapsedHeight = getMeasuredHeight();
		}
	}

	static void setViewAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	/**
	 * 动画结束：清除标记，去掉动画定下的高度，按最终状态重新布局
	 */
	static void finishAnimation(ExpandableTextView view) {
		view.animating = false;
		view.textView.setMaxHeight(Integer.MAX_VALUE);
		view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		view.relayout = true;
		view.requestLayout();
	}
}
