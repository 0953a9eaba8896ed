/*
 * Stand-in for the pull-to-refresh layout (PtrFrameLayout). A drag down that starts while the
 * content is at its top moves the content down, with the header view (setHeaderView) above it; a
 * release past the header's height keeps the header shown and calls the handler (setPtrHandler),
 * and refreshComplete() ends the refresh and moves the content back. The UI handlers
 * (addPtrUIHandler) hear each step. d() to h() are the library's setup calls; their values do not
 * reach this stand-in, which keeps its own (resistance 1.7, 200 ms moves, header kept while
 * refreshing).
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {

	private static final float RESISTANCE = 1.7f;

	private View header;
	private PtrHandler handler;
	private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
	private final int touchSlop;
	private int offset;
	private boolean dragging;
	private boolean refreshing;
	private float downY;
	private float lastY;
	private ValueAnimator animator;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the header view, shown above the content while it is pulled. */
	public void setHeaderView(View headerView) {
		if (header != null) {
			removeView(header);
		}
		header = headerView;
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addPtrUIHandler(PtrUIHandler uiHandler) {
		uiHandlers.add(uiHandler);
	}

	public void setPtrHandler(PtrHandler refreshHandler) {
		handler = refreshHandler;
	}

	/** Ends the refresh: the header is told and the content moves back to the top. */
	public void refreshComplete() {
		if (refreshing) {
			refreshing = false;
			for (PtrUIHandler ui : uiHandlers) {
				ui.onUIRefreshComplete(this);
			}
		}
		animateTo(0);
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}

	public void g() {
	}

	public void h() {
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startDrag(ev.getY());
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDrag(ev.getY());
			} else {
				moveTo(offset + (int) ((ev.getY() - lastY) / RESISTANCE));
				lastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release();
			}
			return true;
		default:
			return true;
		}
	}

	private void startDrag(float y) {
		View content = content();
		// The library asks PtrHandler.checkCanDoRefresh whether a pull may start; here only the
		// content's canScrollVertically(-1) decides.
		if (!refreshing && header != null && content != null && y - downY > touchSlop
				&& !content.canScrollVertically(-1)) {
			dragging = true;
			lastY = y;
			if (animator != null) {
				animator.cancel();
			}
		}
	}

	private void release() {
		int height = header.getHeight();
		if (height > 0 && offset >= height) {
			refreshing = true;
			animateTo(height);
			for (PtrUIHandler ui : uiHandlers) {
				ui.onUIRefreshBegin(this);
			}
			if (handler != null) {
				handler.onRefreshBegin();
			}
		} else {
			animateTo(0);
		}
	}

	private void animateTo(int target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void moveTo(int newOffset) {
		offset = Math.max(0, newOffset);
		place();
		// Only drag moves reach the UI handlers here; the library also reports the animated moves.
		if (dragging) {
			for (PtrUIHandler ui : uiHandlers) {
				ui.onUIPositionChange(this, offset >= header.getHeight());
			}
		}
	}

	private void place() {
		View content = content();
		if (content != null) {
			content.setTranslationY(offset);
		}
		if (header != null) {
			header.setTranslationY(offset - header.getHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}
}
