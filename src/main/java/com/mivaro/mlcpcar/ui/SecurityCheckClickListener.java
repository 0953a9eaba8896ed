/*
 * Routes the verification screen's clicks: the obtain-code button requests a code, and the submit
 * button checks the typed code before sending it.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;

/**
 * 
 * 
 * @ClassName: SecurityCheckClickListener
 * @Description: 身份核验界面点击事件
 */
final class SecurityCheckClickListener implements View.OnClickListener
{
	final SecurityCheckActivity	activity;

	/**
	 * <p>
	 * SecurityCheckClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 *
	 *
	 * @param activity
	 */
	SecurityCheckClickListener(SecurityCheckActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		String code;
		switch (v.getId())
		{
		case R.id.obtain_code_btn: // 获取动态码
			SecurityCheckActivity.requestVerifyCode(this.activity);
			break;
		case R.id.submit_btn:// 点击提交
			code = this.activity.codeEdit.getText().toString();
			// 输入内容判断
			if (TextUtils.isEmpty(code))
			{
				this.activity.showToast(R.string.obtain_not_code_text);
				return;
			}

			// Text is not trimmed, so exactly six characters of any kind pass, e.g. "12345" is
			// rejected and "123456" is sent.
			if (code.length() != 6)
			{
				this.activity.showToast(R.string.obtain_check_code_text);
				return;
			}

			SecurityCheckActivity.submitVerifyCode(this.activity, code);
			break;
		default:
			break;
		}
	}
}
