/*
 * Shows ads in a ViewPager with a row of dot indicators overlaid at the bottom. A main-thread
 * Handler reposts cycleTask every 3 seconds to advance the page. setData replaces the ad list,
 * rebuilds the dots and adapter and restarts the cycle; touches pause it and detaching stops it.
 * Image loading and clicks are delegated to the listener.
 */
package com.mivaro.mlcpcar.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mlcpcar.entity.ad.ADBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每条广告一页，每3秒自动翻到下一页（末页之后回到首页），底部圆点标出当前页；
 * 手指按住时暂停轮播
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ADBody> ads = new ArrayList<ADBody>();
	private ImageCycleViewListener listener;

	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one ad the task ends without reposting, so cycling stops; otherwise the
			// index wraps, e.g. 3 ads at page 2 go to page 0.
			if (ads.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
				handler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dp(8);
		addView(dots, dotsParams);
		// Page changes from swipes and from cycleTask both update the dots.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private int dp(int value) {
		// Truncates to whole pixels; e.g. 8dp at density 2.75 gives 22.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/**
	 * 显示一组广告并开始轮播
	 */
	public void setData(List<ADBody> list, ImageCycleViewListener listener) {
		this.listener = listener;
		// Removing first keeps repeated setData calls from running two cycle chains at once.
		handler.removeCallbacks(cycleTask);
		ads.clear();
		ads.addAll(list);
		dots.removeAllViews();
		// A single ad gets no dots, and selectDot then has nothing to color.
		if (ads.size() > 1) {
			for (int i = 0; i < ads.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
				params.leftMargin = params.rightMargin = dp(4);
				dots.addView(dot, params);
			}
		}
		// A new adapter makes the pager rebuild its pages from the new list.
		pager.setAdapter(new CycleAdapter());
		selectDot(0);
		handler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Builds a fresh oval drawable for each dot on every call: white for the selected
			// page, half-transparent black otherwise.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x80000000);
			dots.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Handled at dispatch, so touches that the pager consumes still pause cycling.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(cycleTask);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Removing before posting restarts a full 3-second wait instead of queuing a second
			// task.
			handler.removeCallbacks(cycleTask);
			handler.postDelayed(cycleTask, CYCLE_DELAY);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the handler from advancing a pager that is no longer attached.
		handler.removeCallbacks(cycleTask);
		super.onDetachedFromWindow();
	}

	/**
	 * Each page object is the ImageView itself, so isViewFromObject compares by identity.
	 */
	private final class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ADBody ad = ads.get(position);
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(ad);
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Loading is left to the listener, which receives the ad's getPicurl value and the new
			// view.
			listener.displayImage(ad.getPicurl(), image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
