/*
 * Shows a three-page swipeable intro whose dot row tracks the current page, then decides where the
 * user goes once the adapter reports a start click. onStartClick records the installed app
 * version, which WelcomeSplashTask compares to decide whether this intro is shown again. The saved
 * credentials then lead to one of three paths: clearing them when they are too old, sending the
 * user to LoginActivity, or starting an automatic login. That login runs GuideAuthCallback,
 * GuideLoginCallback and GuideUserInfoCallback in turn, each holding this activity, and ends in
 * MainActivity or LoginActivity.
 */
package com.mivaro.mlcpcar;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mlcpcar.adapter.GuideCallback;
import com.mivaro.mlcpcar.adapter.GuidePagerAdapter;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.DateUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.bindphone.TokenManager;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.SessionCookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GuideActivity extends BaseActivity implements OnPageChangeListener, GuideCallback {

	private ViewPager viewPager;

	private GuidePagerAdapter pagerAdapter;

	private List<View> pageViews;

	private LinearLayout dotsLayout;

	private ImageView[] dotIndicators;

	/**
	 * Index of the page whose dot is shown disabled; onPageSelected keeps it in step with the
	 * ViewPager.
	 */
	private int currentPage;

	/**
	 * Random per instance; GuideAuthCallback sends it as the uuid field of the login request.
	 */
	UUID uuid = UUID.randomUUID();

	private String rememberPwdKey = "remember_pwd";

	@Override
	protected final BaseActivity getActivityInstance() {

		return this;

	}

	/**
	 * Left empty, so whatever BaseActivity does here is not done for this screen.
	 */
	@TargetApi(19)
	@Override
	protected final void setTranslucentStatus() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);

		final LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		// The adapter receives the page views plus this activity twice: once as the context and
		// once as the GuideCallback that gets onStartClick.
		pagerAdapter = new GuidePagerAdapter(pageViews, this, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Must run after pageViews is filled, because the dot array is sized from it.
		initDots();

	}

	private void initDots() {

		dotsLayout = (LinearLayout) findViewById(R.id.ll);
		// Requires the ll layout to hold at least one ImageView child per page, in page order; an
		// enabled dot marks an inactive page and the disabled dot marks the current one.
		dotIndicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			dotIndicators[i] = (ImageView) dotsLayout.getChildAt(i);
			dotIndicators[i].setEnabled(true);
		}
		currentPage = 0;
		dotIndicators[currentPage].setEnabled(false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Visibility is set before the guard below, so the dots hide on the last page even when
		// the index did not change.
		if (position == pageViews.size() - 1) {
			dotsLayout.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
		}
		// Example with three pages, moving from page 0 to page 1: dot 1 is disabled, dot 0 is
		// re-enabled and currentPage becomes 1.
		if (position < 0 || position > pageViews.size() - 1 || currentPage == position) {
			return;
		}
		dotIndicators[position].setEnabled(false);
		dotIndicators[currentPage].setEnabled(true);
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onStartClick() {
		// Stored first, on every path, so the next launch sees a matching version and skips the
		// intro.
		PrefsUtil.putString(this, Constant.nodeKey, "VersionName", AppUtil.getVersionName(this));
		String username = PrefsUtil.getString(this, Constant.nodeKey, Constant.userNameKey, "");
		// With no stored login time, the default 0 is passed as the earlier moment.
		long beforeTime = PrefsUtil.getLong(this, Constant.nodeKey, Constant.timeStampKey + username, Long.valueOf(0));
		double interval = DateUtil.getIntervalDays(System.currentTimeMillis(), beforeTime);

		String password = PrefsUtil.getString(this, Constant.nodeKey, Constant.pwdKey, "");

		// Saved credentials older than seven days are cleared
		if (interval > 7) {
			// Clears the remember flag, both credentials and the home data saved under the old
			// username.
			PrefsUtil.putBoolean(this, Constant.nodeKey, LoginActivity.rememberPwdKey, false);
			PrefsUtil.putString(this, Constant.nodeKey, Constant.userNameKey, "");
			PrefsUtil.putString(this, Constant.nodeKey, Constant.pwdKey, "");
			PrefsUtil.putString(this, Constant.nodeKey, Constant.homeDataKey + username, "");
			openActivity(LoginActivity.class);
			finishActivity();
		} else {

			// A set log-out flag sends the user to manual login even when credentials are stored.
			if (!PrefsUtil.getBoolean(this, Constant.nodeKey, Constant.logOutKey, false)) {

				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

					// The old token and session cookies are dropped before a fresh token is
					// requested; the loading dialog stays up until a callback in the chain
					// dismisses it.
					TokenManager.getInstance().clearToken();
					SessionCookieStore.getInstance().clear();
					showDefaultLoading();

					TokenManager.getInstance().fetchToken(this, new GuideAuthCallback(this, username, password));

				} else {

					openActivity(LoginActivity.class);
					finishActivity();

				}

			} else {

				openActivity(LoginActivity.class);
				finishActivity();

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the whole process after clearing the session cookies; any exception is
			// ignored and the key is still reported as handled.
			try {
				SessionCookieStore.getInstance().clear();
				finishActivity();
				System.exit(0);
			} catch (Exception e) {
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
