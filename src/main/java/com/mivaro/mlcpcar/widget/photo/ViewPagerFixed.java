/*
 * A ViewPager whose touch handlers swallow the IllegalArgumentException the base class can throw
 * during multi-finger gestures, so the gesture is dropped instead of crashing the app.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的ViewPager：双指缩放时ViewPager会抛IllegalArgumentException（pointerIndex out of
 * range），这里吞掉它
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports the event as not consumed, so dispatch goes on as if this
			// pager ignored it.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event to the child views.
			return false;
		}
	}
}
