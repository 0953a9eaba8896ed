/*
 * Builds one TextView tab per ViewPager page inside a horizontal LinearLayout, and in onDraw
 * paints an indicator bar, a full-width underline and dividers beneath the tabs. setViewPager
 * creates the tabs and registers a page-change listener. currentPosition and currentPositionOffset
 * tell onDraw where to place the indicator, while selectedPosition picks which tab updateTabStyles
 * colors. scrollToTab keeps a tab near the left edge, and lastScrollX skips repeated scrolls to
 * the same x. Only currentPosition survives a save and restore of instance state.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.StyleableIds;

/**
 * 页签栏：每页一个页签（标题取自适配器的getPageTitle），选中页签下画指示条，随ViewPager滑动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	ViewPager pager;
	int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next tab; onDraw blends the
	 * indicator edges by it.
	 */
	float currentPositionOffset = 0f;
	/**
	 * Index of the tab drawn in selectedTextColor, kept separately from currentPosition, which
	 * only places the indicator.
	 */
	int selectedPosition = 0;
	/**
	 * Sole child of this scroll view; a tab's index equals its child index, which scrollToTab and
	 * onDraw rely on.
	 */
	LinearLayout tabsContainer;
	ViewPager.OnPageChangeListener delegatePageListener;

	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackground;
	private boolean shouldExpand;
	private boolean textAllCaps = true;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	/**
	 * Last x passed to scrollTo by scrollToTab; initTabs resets it to 0 so the next scroll is not
	 * skipped.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches tabsContainer to at least the strip's width, so weighted tabs can share that
		// width when shouldExpand is set.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; without this the indicator, underline and dividers
		// would not be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		int dividerColor = 0x1A000000;
		// Each attribute falls back to the default passed as the second argument; shouldExpand
		// defaults to true.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PagerSlidingTabStrip);
		indicatorColor = typedArray.getColor(StyleableIds.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = typedArray.getColor(StyleableIds.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = typedArray.getColor(StyleableIds.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = typedArray.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_pstsIndicatorHeight, dp(3));
		underlineHeight = typedArray.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_pstsUnderlineHeight, dp(1));
		dividerPadding = typedArray.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_pstsDividerPadding, dp(12));
		tabPadding = typedArray.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(24));
		scrollOffset = typedArray.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_pstsScrollOffset, dp(52));
		tabBackground = typedArray.getResourceId(StyleableIds.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = typedArray.getBoolean(StyleableIds.PagerSlidingTabStrip_pstsShouldExpand, true);
		textAllCaps = typedArray.getBoolean(StyleableIds.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
		typedArray.recycle();
		// Text size is fixed at 15sp and is not read from attributes.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
		dividerPaint.setColor(dividerColor);
	}

	/**
	 * Converts dp to whole pixels, truncating; e.g. 3dp at density 2.0 gives 6.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 清空页签并回到第一页，setViewPager之前调用
	 */
	public void initTabs() {
		tabsContainer.removeAllViews();
		currentPosition = 0;
		currentPositionOffset = 0f;
		selectedPosition = 0;
		lastScrollX = 0;
	}

	/**
	 * 绑定ViewPager，按其适配器的页数建页签
	 */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(new PageChangeListener(this, (byte) 0));
		tabsContainer.removeAllViews();
		// The pager must already have an adapter; each tab's click listener is given the tab's
		// index.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title gives an empty tab rather than a failure.
			tab.setText(title == null ? "" : title.toString());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			// With shouldExpand each tab gets width 0 and weight 1, so all tabs share the width
			// equally; otherwise each is as wide as its text plus tabPadding on both sides.
			tabsContainer.addView(tab, i, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Colors the tab of the pager's current page as selected before any page change is
		// reported.
		selectedPosition = pager.getCurrentItem();
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	/**
	 * 选中页签用selectedTextColor，其余用textColor
	 */
	void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Size is given in pixels because textSize was already converted from sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setAllCaps(textAllCaps);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	/**
	 * 滚动页签栏，使position处的页签（加偏移offset）留在左侧scrollOffset处
	 */
	static void scrollToTab(PagerSlidingTabStrip strip, int position, int offset) {
		// With no tabs there is nothing to scroll to; otherwise position must be a valid child
		// index.
		if (strip.tabsContainer.getChildCount() == 0) {
			return;
		}
		int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
		// The target is the tab's left edge plus offset, minus scrollOffset so the tab sits that
		// far from the left edge; e.g. left 400, offset 0 and scrollOffset 156 scroll to 244. For
		// the first tab with no offset the shift is skipped, so scrolling stays at 0.
		if (position > 0 || offset > 0) {
			newScrollX -= strip.scrollOffset;
		}
		// Calls scrollTo only when the target changed, so a scroll to the same x is not repeated.
		if (newScrollX != strip.lastScrollX) {
			strip.lastScrollX = newScrollX;
			strip.scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();

		// 指示条在当前页签下，滑动时向下一页签过渡
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Blending applies only while moving toward an existing next tab; e.g. current tab 0 to
		// 200, next 200 to 500 and offset 0.25 give left 50 and right 275.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the whole container width, including tabs scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Draws count - 1 dividers, one at the right edge of each tab but the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only currentPosition is stored; selectedPosition and the scroll position are not.
		state.currentPosition = currentPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the state came from onSaveInstanceState here; super gets back its own wrapped
		// state.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	/**
	 * Parcel form of the saved tab position. writeToParcel writes currentPosition after the
	 * superclass data, in the same order the Parcel constructor reads it back.
	 */
	static class SavedState extends BaseSavedState {
		int currentPosition;

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		/**
		 * Delegates to the private Parcel constructor; marker is not used.
		 */
		SavedState(Parcel in, byte marker) {
			this(in);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}
