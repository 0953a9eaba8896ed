/*
 * Shows a static security-check notice with only a title bar, whose form depends on the
 * isLoginActivity flag from the intent.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;

/**
 * 安全校验
 * 
 */
public class SecurityNotCheckActivity extends BaseActivity implements
		StateCallback {

	private boolean isLoginActivity;

	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_not_check);  
		extras = getIntent().getExtras();
		// A missing flag reads as false, but the extras themselves must be present. True gives a
		// title bar wired to this activity; false gives the variant built with false flags, empty
		// strings and no listener.
		isLoginActivity = extras.getBoolean("isLoginActivity");
		if (isLoginActivity) {
			setupTitleBar(getString(R.string.obtain_safe_text), this);
		} else {
			setupTitleBar(getString(R.string.obtain_safe_text), false, false, false, "", "", null);
		}
	}
	
	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	@Override
	public final void onBackClick() {
		finishWithAnimation();
	}

	@Override
	public final void onRightClick() {
		
	}
	
	@Override
	public final void onMiddleClick() {
		
	}
}
