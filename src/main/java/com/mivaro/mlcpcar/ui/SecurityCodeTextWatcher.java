/*
 * Keeps the submit button's look and clickability in step with the code field, enabling it only
 * while the field holds exactly six characters.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mlcpcar.R;

/**
 * 
 * @ClassName: SecurityCodeTextWatcher
 * @Description: 动态码编辑框事件
 */
final class SecurityCodeTextWatcher implements TextWatcher
{
	final SecurityCheckActivity	activity;

	/**
	 * <p>
	 * SecurityCodeTextWatcher
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 *
	 *
	 * @param activity
	 */
	SecurityCodeTextWatcher(SecurityCheckActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		String content = editable.toString();
		// E.g. five or seven characters swap in the obtain_code_end background and make the button
		// unclickable; six restore login_btn.
		if (!TextUtils.isEmpty(content) && (editable.length() == 6))
		{
			this.activity.submitButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_btn));
			// Clickability changes only here; the click listener still checks the length on its
			// own.
			this.activity.submitButton.setClickable(true);
		}
		else
		{
			this.activity.submitButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.obtain_code_end));
			this.activity.submitButton.setClickable(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}
}
