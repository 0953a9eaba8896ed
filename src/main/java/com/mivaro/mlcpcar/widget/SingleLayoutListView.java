/*
 * A ListView with a pull-down refresh header and an optional "load more" footer. The header is
 * inflated, measured and hidden with negative top padding. onTouchEvent tracks a drag that starts
 * at row 0 and moves the header through IDLE, PULL, READY and LOAD, comparing a third of the drag
 * with the header height. A release in READY calls onRefresh, and the caller ends the refresh with
 * stopRefresh. onScroll records positions, and onScrollStateChanged starts a footer load, or shows
 * a click prompt, when scrolling stops at the last row. footerState 1 marks a running load until
 * stopLoadMore resets it.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;

public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states: IDLE is hidden, PULL is dragged but not far enough, READY releases into a
	 * refresh, LOAD is refreshing.
	 */
	private final static int HEAD_IDLE = 3;
	private final static int HEAD_READY = 0;
	private final static int HEAD_PULL = 1;
	private final static int HEAD_LOAD = 2;

	/**
	 * Footer states: END_PULL waits for a click and END_LOAD shows the auto-load label. The
	 * literal 1 is used for a running load.
	 */
	private final static int END_PULL = 2;
	private final static int END_LOAD = 3;

	boolean hasMore = false;
	boolean headRefreshEnabled = false;

	private LayoutInflater inflater;

	private LinearLayout headerView;

	private TextView headerText;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private int headerWidth;
	private int headerHeight;
	private boolean touching;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private int downY;
	private int headerState;

	private LoadMoreListener loadMoreListener;
	private boolean arrowFlipPending;
	private RefreshListener headRefreshListener;
	private boolean autoLoadMore = false;
	/**
	 * Both values have 2 subtracted, so they are equal exactly when first + visible == total,
	 * meaning the last row is on screen; for example, 5 + 10 - 2 = 13 and 15 - 2 = 13.
	 */
	private int adjustedLastVisible;
	private int adjustedTotal;
	private boolean scrollingDown;
	private int firstVisibleItem;
	private boolean scrollToTopOnRefresh = false;
	private boolean loadingMore = false;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	int footerState;
	private OnScrollPositionListener listScrollListener;

	public SingleLayoutListView(Context context) {
		super(context);
		initView(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The header is measured before any layout so its height is known. Top padding of minus that
	 * height keeps it hidden until a pull.
	 */
	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		setOnLongClickListener(null);
		this.inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);

		headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);

		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// The header is added as a non-selectable row, so it is position 0 and firstVisibleItem ==
		// 0 means the list is at its top.
		addHeaderView(headerView, null, false);

		headerState = HEAD_IDLE;
		updateHeaderView();

		setOnScrollListener(this);

		// The arrow flips over 250 ms, and fillAfter keeps it in its rotated position after the
		// animation ends.
		LinearInterpolator interpolator = new LinearInterpolator();
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

	}

	/**
	 * The initial footer state depends on autoLoadMore at the moment the footer is added, so
	 * setAutoLoadMore must be called before the footer exists to take effect here.
	 */
	private void addLoadMoreFooter() {
		footerView = inflater.inflate(R.layout.pull_to_refresh_load_more, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footerView.findViewById(R.id.load_more);

		footerView.setOnClickListener(new SingleLayoutListView.ListItemClickListener());

		addFooterView(footerView);

		if (autoLoadMore) {
			footerState = END_LOAD;
		} else {
			footerState = END_PULL;
		}
	}

	/**
	 * Does nothing until hasMore is set and a footer exists. In the running-load case the text is
	 * compared first, so repeated calls do not reset the views.
	 */
	public final void updateFooterView() {

		if (hasMore && footerView != null) {

			switch (footerState) {
			case END_PULL:
				footerText.setText(R.string.p2refresh_end_click_load_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);

				footerView.setVisibility(View.VISIBLE);
				break;

			case END_LOAD:
				footerText.setText(R.string.p2refresh_end_load_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);

				footerView.setVisibility(View.VISIBLE);

				break;
			case 1:
				if (!footerText.getText().toString().equals(getContext().getString(R.string.p2refresh_doing_end_refresh))) {
					footerText.setText(R.string.p2refresh_doing_end_refresh);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * updateHeaderView:(根据头部状态，更新头部视图). <br/>
	 */
	public final void updateHeaderView() {
		switch (headerState) {
		case HEAD_READY:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);

			headerText.setText(R.string.p2refresh_release_refresh);
			break;

		case HEAD_PULL:
			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);

			// Set when the header entered READY, so returning to PULL plays the arrow's flip back.
			if (arrowFlipPending) {
				arrowFlipPending = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipDownAnimation);

				headerText.setText(R.string.p2refresh_pull_to_refresh);
			} else {
				headerText.setText(R.string.p2refresh_pull_to_refresh);
			}

			break;

		case HEAD_LOAD:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerText.setText(R.string.p2refresh_doing_head_refresh);

			break;

		case HEAD_IDLE:
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			break;

		default:
			break;
		}

	}

	class ListItemClickListener implements OnClickListener {

		/**
		 * Acts only in END_PULL. Setting state 1 first means further clicks do nothing until
		 * stopLoadMore.
		 */
		public void onClick(View v) {

			// 开始刷新
			if (footerState == END_PULL) {

				footerState = 1;
				triggerLoadMore();
				updateFooterView();

			}
		}
	}

	/**
	 * Without a listener nothing is shown or called, but footerState keeps whatever value the
	 * caller set.
	 */
	final void triggerLoadMore() {
		if (loadMoreListener != null) {
			footerText.setText(R.string.p2refresh_doing_end_refresh);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Marks a footer load as running, for ListItemClickListener before it calls triggerLoadMore.
	 */
	static void prepareLoadMore(SingleLayoutListView listView) {
		listView.footerState = 1;
		listView.updateFooterView();
	}

	public final void setRefreshEnabled(boolean enabled) {
		headRefreshEnabled = enabled;
	}

	public final void setListAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * getAdapter() is dereferenced, so an adapter must be set first. With headers, the returned
	 * adapter counts headers and footers too; for example, 1 header, 0 footers and 3 rows give 4 >
	 * 1, so the footer is added.
	 */
	public final void setOnLoadMoreListener(LoadMoreListener listener) {

		if (listener != null) {
			this.loadMoreListener = listener;
			this.hasMore = true;
			if (hasMore) {
				if (this.getFooterViewsCount() == 0
						&& this.getAdapter().getCount() > this.getHeaderViewsCount() + this.getFooterViewsCount()) {
					addLoadMoreFooter();
				}
			}
		}
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		if (listener != null) {
			this.headRefreshListener = listener;
			this.headRefreshEnabled = true;
		}

	}

	public final void setOnScrollPositionListener(OnScrollPositionListener listener) {
		if (listener != null) {
			this.listScrollListener = listener;
		}
	}

	/**
	 * Turning this off removes the footer; turning it on adds one only when no footer view is
	 * present.
	 */
	public final void setLoadMoreEnabled(boolean autoLoadMore) {
		this.hasMore = autoLoadMore;
		if (hasMore) {
			if (this.getFooterViewsCount() == 0) {
				addLoadMoreFooter();
			}
		}
		if (hasMore == false) {
			this.removeFooterView(footerView);
		}
	}

	/**
	 * Only clears the loadingMore flag. The footer's state and text are reset by stopLoadMore.
	 */
	public final void onLoadMoreComplete() {
		loadingMore = false;
	}

	public final void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/**
	 * Hides the header. When scrollToTopOnRefresh is set it also jumps to row 0.
	 */
	public final void stopRefresh() {

		headerState = HEAD_IDLE;
		updateHeaderView();

		if (scrollToTopOnRefresh) {
			this.firstVisibleItem = 0;
			this.setSelection(0);
		}

	}

	public final void stopLoadMore() {
		if (autoLoadMore) {
			footerState = END_LOAD;
		} else {
			footerState = END_PULL;
		}
		updateFooterView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;

		adjustedLastVisible = firstVisibleItem + visibleItemCount - 2;
		adjustedTotal = totalItemCount - 2;
		// True whenever the list holds more rows than fit on screen.
		if (totalItemCount > visibleItemCount) {
			scrollingDown = true;
		} else {
			scrollingDown = false;
		}

		if (listScrollListener != null) {
			listScrollListener.onPositionChanged(firstVisibleItem);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// When hasMore is false, a visible footer is hidden and removed at the next scroll-state
		// change.
		if (hasMore) {
			// A load starts only when scrolling stops with the last row visible, no load is
			// running (footerState 1) and the footer has been added.
			if (adjustedLastVisible == adjustedTotal && scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& footerState != 1 && footerView != null) {

				// Auto mode starts the load at once. Manual mode only shows the click prompt and
				// waits for ListItemClickListener.
				if (autoLoadMore) {
					if (headRefreshEnabled) {
						footerState = 1;
						triggerLoadMore();
						updateFooterView();
					} else {
						footerState = 1;
						triggerLoadMore();
						updateFooterView();
					}
				} else {
					footerState = END_PULL;
					updateFooterView();

				}
			}
		} else {
			if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footerView.setVisibility(View.GONE);
				this.removeFooterView(footerView);
			}
		}

	}

	/**
	 * Pull handling runs only with refresh enabled. Every event still reaches ListView's own
	 * handling at the end.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (headRefreshEnabled) {

			// While a footer load runs, pull-down tracking is skipped entirely.
			if (hasMore && this.footerState == 1) {
				return super.onTouchEvent(event);
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A pull can only start from row 0; downY is refreshed on each DOWN there.
				if (firstVisibleItem == 0 && touching == false) {
					touching = true;
					downY = (int) event.getY();
				} else if (firstVisibleItem == 0 && touching == true) {
					downY = (int) event.getY();
				}
				break;

			// Releasing in PULL falls back to IDLE. Releasing in READY switches to LOAD and
			// notifies the listener once; LOAD itself ignores the release.
			case MotionEvent.ACTION_UP:

				if (headerState != HEAD_LOAD) {
					if (headerState == HEAD_PULL) {
						headerState = HEAD_IDLE;
						updateHeaderView();
					}
					if (headerState == HEAD_READY) {
						headerState = HEAD_LOAD;
						updateHeaderView();

						if (headRefreshListener != null) {
							headRefreshListener.onRefresh();
						}
					}
				}

				touching = false;
				arrowFlipPending = false;
				break;

			case MotionEvent.ACTION_MOVE:

				int y = (int) event.getY();
				// Tracking can begin in the middle of a gesture, as soon as row 0 becomes the
				// first visible row.
				if (touching == false && firstVisibleItem == 0) {
					touching = true;
					downY = y;
				}

				if (headerState != HEAD_LOAD && touching) {

					if (headerState == HEAD_READY) {
						setSelection(0);

						// A drag counts at one third. With a 60 px header, READY needs 180 px of
						// drag; at 150 px, 50 < 60 falls back to PULL. Dragging back to or above
						// the start point hides the header.
						if ((y - downY) / 3 < headerHeight && y - downY > 0) {
							headerState = HEAD_PULL;
							updateHeaderView();
						} else if (y - downY <= 0) {
							headerState = HEAD_IDLE;
							updateHeaderView();
						}

					}

					if (headerState == HEAD_PULL) {
						setSelection(0);

						if ((y - downY) / 3 >= headerHeight) {
							headerState = HEAD_READY;
							arrowFlipPending = true;
							updateHeaderView();
						} else if (y - downY <= 0) {
							headerState = HEAD_IDLE;
							updateHeaderView();
						}
					}

					if (headerState == HEAD_IDLE) {

						if (y - downY > 0) {
							headerState = HEAD_PULL;
							updateHeaderView();
						}
					}
					// 更新headView的size
					if (headerState == HEAD_PULL) {
						// The header grows with the drag; for example, 150 px of drag gives -60 +
						// 50 = -10 top padding.
						headerView.setPadding(0, -1 * headerHeight + (y - downY) / 3, 0, 0);
					}
					// 更新headView的paddingTop
					if (headerState == HEAD_READY) {
						headerView.setPadding(0, (y - downY) / 3 - headerHeight, 0, 0);
					}

				}
				break;
			default:
				break;
			}
		}

		 
		// Any exception from ListView's own handling is caught, and the event is then reported as
		// not handled.
		try{
			result = super.onTouchEvent(event);
		}catch(Exception e){
		}
		
		return result;
		
		
	}
}
