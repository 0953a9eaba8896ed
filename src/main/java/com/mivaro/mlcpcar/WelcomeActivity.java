/*
 * Shows a full-screen splash with the app version and, when one was cached, a downloaded splash
 * image. After its layout animation ends, WelcomeAnimationListener waits briefly and runs
 * WelcomeSplashTask. That task uses this activity's handler, uuid and navigation methods to choose
 * the intro, manual login or automatic login. handleLoginResult opens MainActivity and saves the
 * credentials, or opens LoginActivity, then finishes this screen.
 */
package com.mivaro.mlcpcar;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.ui.MainActivity;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.SessionCookieStore;

import java.io.File;
import java.util.UUID;

public class WelcomeActivity extends BaseActivity {

	private RelativeLayout mainLayout;
	private RelativeLayout spreadLayout;
	private TextView versionText;

	/**
	 * Random per instance; WelcomeAuthCallback sends it in the login request.
	 */
	UUID uuid = UUID.randomUUID();
	private String rememberPwdKey = "remember_pwd";
	/**
	 * Created with the activity on its thread; WelcomeAnimationListener posts the delayed splash
	 * task through it.
	 */
	Handler handler = new Handler();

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
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		super.onCreate(savedInstanceState);
		// Started again while the task already exists: just close this instance
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			View view = View.inflate(this, R.layout.activity_welcome, null);

			setContentView(view);

			mainLayout = (RelativeLayout) view.findViewById(R.id.mainView);
			spreadLayout = (RelativeLayout) view.findViewById(R.id.spread);
			versionText = ((TextView) view.findViewById(R.id.version));

			versionText.setText(getResources().getString(R.string.welcome_version_text) + "V" + AppUtil.getVersionName(this) + "，"
					+ getString(R.string.welcome_copyright_text));

			String splashUrl = PrefsUtil.getString(this, Constant.nodeKey, Constant.splashUrlPicKey, "");

			// An empty value or the literal text "null" means no splash image is recorded.
			if (!TextUtils.isEmpty(splashUrl) && !splashUrl.equals("null")) {

				// The local file is the app directory plus a file name that AppUtil derives from
				// the URL; only an existing regular file replaces the layout's own background.
				String path = AppUtil.getDirPath(this) + AppUtil.getFileName(splashUrl);
				File file = new File(path);
				if (file.isFile()) {
					spreadLayout.setBackgroundDrawable(Drawable.createFromPath(path));
				}

			}

			// Nothing else in onCreate leaves this screen; the listener drives the next step once
			// the animation ends.
			Animation anim = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.alpha);
			view.startAnimation(anim);
			anim.setAnimationListener(new WelcomeAnimationListener(this));
		}

	}

	/**
	 * 自动登录结果：成功则保存账号并进入首页，失败则进入登录页
	 */
	static void handleLoginResult(WelcomeActivity activity, boolean success, String username, String password, Userbody userbody) {
		// On success, MainActivity gets the Userbody as "userInfo", and the login time, username
		// and password are stored for the next launch's checks.
		if (success) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", userbody);
			activity.openActivity(MainActivity.class, bundle);
			PrefsUtil.putLong(activity, Constant.nodeKey, Constant.timeStampKey + username, System.currentTimeMillis());
			PrefsUtil.putString(activity, Constant.nodeKey, Constant.userNameKey, username);
			PrefsUtil.putString(activity, Constant.nodeKey, Constant.pwdKey, password);
		} else {
			activity.openActivity(LoginActivity.class);
		}
		// Runs in both branches, so this screen is closed whichever page opens.
		activity.finishWithAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears the session cookies and exits the process; exceptions are ignored and the
		// key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
