package com.mivaro.mlcpcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pull-down and footer rules the five list screens rest on, set up as those screens do; and the plain pull view with its header. */
@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {

	private SingleLayoutListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SingleLayoutListView(activity);
		activity.setContentView(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		// The adapter is set before the listeners and flags, in the order the list screens use.
		list.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new RefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadMoreListener(new LoadMoreListener() {
			public void onLoadMore() {
				loads++;
			}
		});
		list.setRefreshEnabled(true);
		list.updateHeaderView();
		list.setLoadMoreEnabled(true);
		// The header and footer views reflect the enabled flags only after these update calls.
		list.updateFooterView();
	}

	private View header() {
		// The header is the first adapter position and the footer the last.
		return list.getAdapter().getView(0, null, list);
	}

	private View footer() {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Events go straight to onTouchEvent, so touch dispatch and interception are skipped.
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Drags down by the given distance in two moves and lets go. */
	private void pull(int distance) {
		touch(MotionEvent.ACTION_DOWN, 10);
		// The two moves give the list a movement to follow before the final position.
		touch(MotionEvent.ACTION_MOVE, 10 + distance / 2);
		touch(MotionEvent.ACTION_MOVE, 10 + distance);
		touch(MotionEvent.ACTION_UP, 10 + distance);
	}

	@Test
	public void pullingDownPastTheHeaderReloadsOnceUntilStopRefresh() {
		// The header is hidden by a negative top padding of its own height.
		int headerHeight = -header().getPaddingTop();
		assertTrue(headerHeight > 0);

		// A drag is divided by 3: short of three header heights it snaps back without a reload.
		pull(3 * headerHeight - 6);
		assertEquals(0, refreshes);
		assertEquals(-headerHeight, header().getPaddingTop());

		// Thirty pixels past three heights counts as ten past the header: a reload starts.
		pull(3 * headerHeight + 30);
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		// Zero top padding shows the whole header while the reload runs.
		assertEquals(0, header().getPaddingTop());
		assertEquals(list.getContext().getString(R.string.p2refresh_doing_head_refresh),
				((TextView) header().findViewById(R.id.pull_to_refresh_text)).getText().toString());

		// While the reload runs, another pull starts nothing.
		pull(3 * headerHeight + 30);
		assertEquals(1, refreshes);

		list.stopRefresh();
		// stopRefresh hides the header again with its own height.
		assertEquals(-headerHeight, header().getPaddingTop());
		pull(3 * headerHeight + 30);
		assertEquals(2, refreshes);

		list.stopRefresh();
		// With refresh off, pulls start nothing even past the mark.
		list.setRefreshEnabled(false);
		pull(3 * headerHeight + 30);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerClickLoadsTheNextPageOnceUntilStopLoadMore() {
		TextView text = (TextView) footer().findViewById(R.id.load_more);
		assertEquals(list.getContext().getString(R.string.p2refresh_end_click_load_more), text.getText().toString());

		footer().performClick();
		assertEquals(1, loads);
		assertEquals(0, refreshes);
		assertEquals(list.getContext().getString(R.string.p2refresh_doing_end_refresh), text.getText().toString());

		// A second click and a pull-down while the page loads are both ignored.
		footer().performClick();
		// While idle the header's top padding is minus its height, so this is the same
		// over-the-mark pull.
		pull(-3 * header().getPaddingTop() + 30);
		assertEquals(1, loads);
		assertEquals(0, refreshes);

		list.stopLoadMore();
		assertEquals(list.getContext().getString(R.string.p2refresh_end_click_load_more), text.getText().toString());
		footer().performClick();
		assertEquals(2, loads);

		// The last page turns load-more off, and the footer goes.
		list.stopLoadMore();
		int withFooter = list.getAdapter().getCount();
		list.setLoadMoreEnabled(false);
		// Turning load-more off removes the footer from the adapter.
		assertEquals(withFooter - 1, list.getAdapter().getCount());

		// A list given the listener while it has no rows has no footer: a scroll stopping at its
		// end, or stopLoadMore, loads nothing and updates no footer.
		SingleLayoutListView empty = new SingleLayoutListView(list.getContext());
		empty.setListAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
		empty.setOnLoadMoreListener(new LoadMoreListener() {
			public void onLoadMore() {
				loads++;
			}
		});
		empty.onScrollStateChanged(empty, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		empty.stopLoadMore();
		// No footer was added, and no load was counted.
		assertEquals(0, empty.getFooterViewsCount());
		assertEquals(2, loads);
	}

	@Test
	public void theOtherPullViewTakesATouchOverAnEmptyListAndItsHeaderShowsTheArrowAgainAfterLoading() {
		PullToRefreshView view = new PullToRefreshView(list.getContext(), null);
		// The list has no adapter and no rows.
		view.addView(new ListView(list.getContext()));
		long now = SystemClock.uptimeMillis();
		// A down touch over an empty list must be taken without an error.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

		// The pull view puts its header first, before the added list.
		PullToRefreshHeader header = (PullToRefreshHeader) view.getChildAt(0);
		header.showLoadingState();
		// Each state change after loading must bring the arrow back and hide the progress.
		header.showPullState();
		assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_refresh_image).getVisibility());
		header.showLoadingState();
		header.showReleaseState();
		assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_refresh_image).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}
}
