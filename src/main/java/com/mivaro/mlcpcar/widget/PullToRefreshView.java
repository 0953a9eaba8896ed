/*
 * A RelativeLayout that lets the user drag its content past an edge to reveal a header (or
 * footer), which moves through pull, release and loading states. The constructor adds and measures
 * the header or footer, then hides it with negative padding, and onLayout gives the content a
 * matching margin. onInterceptTouchEvent watches the content's scroll position and the drag to
 * decide when to take over a vertical gesture, recording pulling and pullDirection. onTouchEvent
 * then scrolls this view with the finger, switches states at the header height, and on release
 * starts a Scroller animation that computeScroll applies frame by frame. mode is never reassigned
 * in this class, so the PULL_FROM_START paths are the ones that run.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.mivaro.mlcpcar.R;

public class PullToRefreshView extends RelativeLayout {

	/**
	 * Pull modes: which edges get a header view; PULL_BOTH adds both a header and a footer.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_FROM_START = 1;
	private static final int PULL_FROM_END = 2;
	private static final int PULL_BOTH = 3;
	
	private int mode = PULL_FROM_START;
	/**
	 * Index of the content child. Children from the layout XML are added after the constructor
	 * returns, so they follow the header and footer added there: header alone puts content at 1,
	 * header plus footer puts it at 2.
	 */
	private int contentIndex = 1;
	
	private Context context;

	private PullToRefreshHeader headerView;
	private PullToRefreshHeader footerView;
	private TabMarker headerListener;
	private ExpandableMarker footerListener;
	private boolean refreshLocked = false;
	private boolean pullEnabled = true;
	private Scroller scroller;
	private float downY;
	private float downX;
	private int touchSlop;
	private float lastY;
	private boolean pulling = false;
	private int pullDirection;
	/**
	 * Measured height of the header, or of the footer when one is added. It is both the hidden
	 * offset and the drag distance needed to reach the release state.
	 */
	private int headerHeight;

	private int headerState = 0; //0:pull_to_refresh; 1:release_refresh; 2:loading
	
	private int footerState = 0; //0:pull_to_refresh; 1:release_refresh; 2:loading

	private int headerLocked = 0; // 0:unlocked 1:locked

	private int footerLocked = 0; // 0:unlocked 1:locked
	
	/**
	 * Builds the header or footer in code from string resources; the content child is expected to
	 * come from XML afterwards.
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);

		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		this.context = context;

		String headPullText = this.context.getString(R.string.p2refresh_pull_to_refresh);
		String headLoadingText = this.context.getString(R.string.p2refresh_doing_head_refresh);
		String headReleaseText = this.context.getString(R.string.p2refresh_release_refresh);
		String footPullText = this.context.getString(R.string.pull_to_refresh_pull_up_label);
		String footLoadingText = this.context.getString(R.string.pull_to_refresh_refreshing_up_label);
		String footReleaseText = this.context.getString(R.string.pull_to_refresh_release_up_label);
		if (mode == PULL_FROM_START || mode == PULL_BOTH) {
			headerView = new PullToRefreshHeader(this.context, 1, headReleaseText, headPullText, headLoadingText);
			addView(headerView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Measured at once, before any layout pass, so headerHeight is known for the padding
			// set below.
			measureChild(headerView);
			headerHeight = headerView.getMeasuredHeight();
		}
		
		if (mode == PULL_FROM_END || mode == PULL_BOTH) {
			footerView = new PullToRefreshHeader(this.context, 2, footReleaseText, footPullText, footLoadingText);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(footerView, layoutParams);
			measureChild(footerView);
			// When a footer is added this overwrites the header's height, so in PULL_BOTH both
			// edges use the footer's measured height.
			headerHeight = footerView.getMeasuredHeight();
		}
		
	    // Negative padding moves the header above (or the footer below) the visible area. With a
	    // 60 px header, top padding is -60, the header spans -60..0, and onLayout's 60 px top
	    // margin puts the content back at 0.
	    switch (mode) {
	        case PULL_FROM_END:
	    		contentIndex = 1;
	    		setPadding(0, 0, 0, -headerHeight);
	            break;
	
	        case PULL_BOTH:
	    		contentIndex = 2;
	    		setPadding(0, -headerHeight, 0, -headerHeight);
	            break;	
	            
	        case PULL_NONE:
	        case PULL_FROM_START:
	        default:
	    		contentIndex = 1;
	    		setPadding(0, -headerHeight, 0, 0);
	            break;
	    }

	}
	
	/**
	 * Animates over 500 ms from the current scrollY to destY, with delta destY - scrollY; for
	 * example, from -90 to -60 the delta is +30. invalidate() leads to computeScroll, which
	 * applies each step.
	 */
	private void smoothScrollTo(int destY) {
		scroller.startScroll(0, getScrollY(), 0, -(getScrollY() - destY), 500);
		invalidate();
	}

	/**
	 * Width comes from a zero, unspecified parent spec; height is exact only for a fixed positive
	 * layout height and is unbounded otherwise, so WRAP_CONTENT views report their natural height.
	 */
	private static void measureChild(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int height = layoutParams.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Combines the edge checks allowed by mode; PULL_NONE and unknown modes are never ready.
	 */
	private boolean isReadyToPull() {
		boolean result = false;
	    switch (mode) {
	        case PULL_FROM_END:
	    		result = this.isReadyForPullUp();
	            break;
	
	        case PULL_BOTH:
	        	result = this.isReadyForPullUp() || this.isReadyForPullDown();
	        	break;	
	            
	        case PULL_NONE:
	        default:
	        	break;

	        case PULL_FROM_START:
	    		result = this.isReadyForPullDown();
	            break;
	    }
		
		return result;
	}
	
	/**
	 * Returns false while only the header exists. A ScrollView or any other view is at its top
	 * when its scrollY is 0.
	 */
	private boolean isReadyForPullDown() {
		boolean result = false;
		if (getChildCount() > 1) {
			View content = this.getChildAt(contentIndex);
			boolean isContentRefreshable = false;
			if (content instanceof ListView) {
				// A ListView is at its top when it shows no rows, or when position 0 is the first
				// visible row and its top lies within 3 px of the list's top padding.
				isContentRefreshable = ((ListView) content).getChildCount() == 0
						|| Math.abs(((ListView) content).getChildAt(0)
						.getTop() - ((ListView) content).getListPaddingTop()) < 3
						&& ((ListView) content).getFirstVisiblePosition() == 0;
			} else if (content instanceof ScrollView) {
				isContentRefreshable = ((ScrollView) content).getScrollY() == 0;
			}else{
				isContentRefreshable = content.getScrollY() == 0;
			}
			result = isContentRefreshable;
		}
		return result;
	}

	private boolean isReadyForPullUp() {
		boolean result = false;
		if (getChildCount() > 1) {
			View content = this.getChildAt(contentIndex);
			boolean isContentRefreshable = false;
			if (content instanceof ListView) {
				isContentRefreshable = Math.abs(((ListView) content).getChildAt(((ListView) content).getCount()).getBottom()
						- ((ListView) content).getListPaddingBottom()) < 3
						&& ((ListView) content).getFirstVisiblePosition() == ((ListView) content).getCount();
			} else if (content instanceof ScrollView) {
				// A ScrollView is at its bottom once its height plus scrollY reaches its child's
				// height; for example, 800 + 1200 - 2000 = 0 gives true.
				isContentRefreshable = ((ScrollView) content).getHeight() + ((ScrollView) content).getScrollY() - ((ScrollView) content).getChildAt(0).getHeight() >= 0;
			}else{
				isContentRefreshable = content.getHeight() + content.getScrollY() - content.getHeight() >= 0;
			}
			result = isContentRefreshable;
		}
		return result;
	}
	
	/**
	 * State 2 is loading; state 3 is also treated as refreshing.
	 */
	private boolean isHeaderInRefresh() {
		return headerState == 2 || headerState == 3;
	}
	
	private boolean isFooterInRefresh() {
		return footerState == 2 || footerState == 3;
	}

	/**
	 * Called by the framework while drawing. Each call moves to the scroller's current Y and posts
	 * another frame until the animation ends.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Returning true takes the gesture away from the content. While a refresh is running and
	 * refreshLocked is set, every event is taken.
	 */
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (pullEnabled) {
			if ((isFooterInRefresh() || isHeaderInRefresh()) && refreshLocked) {
				result = true;
			} else {
				int action = event.getAction();
				// UP and CANCEL end any pull and let the event pass to the content.
				if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
					// Once pulling has started, every later event is intercepted in the else
					// branch below, so the content never sees the rest of the drag.
					if (action == MotionEvent.ACTION_DOWN || !pulling) {
						switch (action) {
							case MotionEvent.ACTION_MOVE:
								if (isReadyToPull()) {
									float y = event.getY();
									float dy = y - this.lastY;
									float yDiff = Math.abs(dy);
									float xDiff = Math.abs(event.getX() - this.downX);
	
									// A drag counts only after it passes the touch slop and is
									// more vertical than horizontal, measured from lastY set on
									// DOWN.
									if (yDiff > touchSlop && yDiff > xDiff) {
										// A positive dy means the finger moved down, which is
										// direction 1 (header). Direction 2 is an upward drag
										// toward the footer.
										if ((mode == PULL_FROM_START || mode == PULL_BOTH) && dy >= 1E-4F && isReadyForPullDown()) {
											this.lastY = y;
											this.pulling = true;
											this.pullDirection = 1;
										} else if ((mode == PULL_FROM_END || mode == PULL_BOTH) && dy <= 1E-4F && isReadyForPullUp()) {
											this.lastY = y;
											this.pulling = true;
											this.pullDirection = 2;
										} else if (isHeaderInRefresh() && getScrollY() < 0 || isFooterInRefresh() && getScrollY() > 0) {
											this.lastY = y;
											this.pulling = true;
											this.pullDirection = 0;
										}
									}
								}
								break;                                                        
							case MotionEvent.ACTION_DOWN:
								// DOWN only records the start point and clears pulling; it never
								// intercepts by itself.
								if (isReadyToPull()) {
									this.downY = event.getY();
									this.downX = event.getX();
									this.lastY = this.downY;
									this.pulling = false;
								}                        
						}
						result = this.pulling;
					} else {
						result = true;
					}
				} else {
					this.pulling = false;
				}
	
			}
		}

		return result;
	}
	
	/**
	 * Margins are changed after super.onLayout, so they take effect from the next measure and
	 * layout pass. A content child at contentIndex with RelativeLayout.LayoutParams is required.
	 */
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
	    switch (mode) {
	        case PULL_FROM_END:
	    		((RelativeLayout.LayoutParams )this.getChildAt(contentIndex).getLayoutParams()).setMargins(0, 0, 0, headerHeight);
	            break;
	
	        case PULL_BOTH:
	    		((RelativeLayout.LayoutParams )this.getChildAt(contentIndex).getLayoutParams()).setMargins(0, headerHeight, 0, headerHeight);
	            break;	
	            
	        case PULL_NONE:
	        case PULL_FROM_START:
	        default:
	    		((RelativeLayout.LayoutParams )this.getChildAt(contentIndex).getLayoutParams()).setMargins(0, headerHeight, 0, 0);
	            break;
	    }
		
		
	}

	/**
	 * Drives the drag and release once onInterceptTouchEvent or a DOWN on this view has claimed
	 * the gesture.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (pullEnabled) {
			if (isHeaderInRefresh() && refreshLocked) {
				result = true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
				result = false;
			} else {
				switch (event.getAction()) {
					// Returning true keeps the rest of the gesture coming here.
					case MotionEvent.ACTION_DOWN:
						if (isReadyToPull()) {
							lastY = downY = event.getY();
							return true;
						}
						break;
						
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						if (this.pulling) {
							this.pulling = false;
							
							// Releasing while a refresh runs sets the lock, so later moves are no
							// longer offset by headerHeight.
							if (isHeaderInRefresh() && this.headerLocked == 0) {
								this.headerLocked = 1;
							}
							if (isFooterInRefresh() && this.footerLocked == 0) {
								this.footerLocked = 1;
							}
							switch (this.pullDirection) {
								case 0:
									smoothScrollTo(0);
									break;
								case 1:
									// Only a release in state 1 (release) with a listener starts
									// loading. It scrolls to -headerHeight so the header stays in
									// view; any other release scrolls back to 0.
									if (headerState == 1 && headerListener != null) {
										headerState = 2;
										headerLocked = 0;
										if (headerView != null) {
											headerView.showLoadingState();
										}
										smoothScrollTo(-headerHeight);
									} else {
										smoothScrollTo(0);
									}
									break;
								case 2:
									if (footerState == 1 && footerListener != null) {
										footerState = 2;
										footerLocked = 0;
										if (footerView != null) {
											footerView.showLoadingState();
										}
										smoothScrollTo(headerHeight);
									} else {
										smoothScrollTo(0);
									}
									break;
							}
							result = true;
							break;
						}
		
						break;
					case MotionEvent.ACTION_MOVE:
						if (this.pulling) {
							lastY = event.getY();
							int yScrolledAmount = getScrollY();
							int scrollAmount;
							switch (this.pullDirection) {
								case 0:
									// Direction 0 follows the finger one to one. Directions 1 and
									// 2 move at half speed and are clamped to one sign; for
									// example, downY 100 and lastY 260 give round(-160 / 2) = -80,
									// which shows 80 px above the content.
									scrollAmount = Math.round(downY - lastY);
									break;
								case 2:
									scrollAmount = Math.round(Math.max(downY - lastY, 0.0F) / 2.0F);
									break;
								case 1:
								default:
									scrollAmount = Math.round(Math.min(downY - lastY, 0.0F) / 2.0F);
									break;
							}
							// While the header is loading and unlocked, the drag starts from the
							// header-visible offset -headerHeight. When that reaches 0, the rest
							// of the drag scrolls the content, which this branch expects to be a
							// ScrollView.
							if (isHeaderInRefresh() && headerLocked == 0) {
								if (-headerHeight + scrollAmount < 0) {
									scrollTo(0, -headerHeight + scrollAmount);
								} else {
									scrollTo(0, 0);
									if (((ScrollView) this.getChildAt(contentIndex)).getChildAt(0).getHeight() > this.getChildAt(contentIndex).getHeight()) {
										this.getChildAt(contentIndex).scrollTo(0, scrollAmount - headerHeight);
									}
								}    
							} else if (isFooterInRefresh() && footerLocked == 0) {
								if (headerHeight + scrollAmount > 0) {
									scrollTo(0, headerHeight + scrollAmount);
								} else {
									scrollTo(0, 0);
									if (((ScrollView) this.getChildAt(contentIndex)).getChildAt(0).getHeight() > this.getChildAt(contentIndex).getHeight()) {
										this.getChildAt(contentIndex).scrollTo(0, ((ScrollView) this.getChildAt(contentIndex)).getChildAt(0).getHeight() + headerHeight + scrollAmount - this.getChildAt(contentIndex).getHeight());
									}
								}    
							} else {
								scrollTo(0, scrollAmount);
							}
		
							// The state flips at the header height. With a 60 px header, a 140 px
							// drag gives -70 and the release state; going back to 100 px gives -50
							// and the pull state.
							if (scrollAmount != 0) {
								switch (pullDirection) {
									case 1:
										if (headerState == 0 && headerHeight < Math.abs(scrollAmount)) {
											headerState = 1;
											headerView.showReleaseState();
										} else if (headerState == 1 && headerHeight >= Math.abs(scrollAmount)) {
											headerState = 0;
											headerView.showPullState();
										}
										break;
									case 2:
										if (footerState == 0 && headerHeight < Math.abs(scrollAmount)) {
											footerState = 1;
											footerView.showReleaseState();
										} else if (footerState == 1 && headerHeight >= Math.abs(scrollAmount)) {
											footerState = 0;
											footerView.showPullState();
										}
										break;
								}
							}  
		
							result = true;
							break;
						}
		
						break;
					default:
						break;
				}
			}
		}
		
		return result;
	}
}
