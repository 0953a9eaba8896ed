/*
 * Stand-in for the pull-to-refresh library's default header: one line of text that follows the
 * pull (pull, release, refreshing, done).
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws only one line of text, with no arrow, progress bar or last-update time as the library's
 * header shows.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

	private final TextView title;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		title = new TextView(context);
		title.setTextColor(0xFF666666);
		title.setText("下拉刷新");
		addView(title);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean over) {
		title.setText(over ? "松开刷新" : "下拉刷新");
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		title.setText("正在刷新...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		title.setText("刷新完成");
	}
}
