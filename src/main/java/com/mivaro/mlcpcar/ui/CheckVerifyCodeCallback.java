/*
 * Handles the server's answer to a submitted verification code: a SUCCESS result, in any letter
 * case, stores the returned timestamp under CHECK_VERIFY_CODE_TIMESTAMP and closes the screen, any
 * other result shows the server's message, and an unparsable reply or network failure shows the
 * generic login error.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.checkVerifycode.CheckVerifyCodeEntity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @ClassName: CheckVerifyCodeCallback
 * @Description: 动态码校验回调
 */
final class CheckVerifyCodeCallback extends
		AjaxCallBack<String> {
	final SecurityCheckActivity activity;

	/**
	 * <p>CheckVerifyCodeCallback</p>
	 * <p>构造方法</p>
	 *
	 *@param activity
	 */
	CheckVerifyCodeCallback(SecurityCheckActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		super.onSuccess(response);

		// Dismissed first so the loading dialog closes on every outcome, including a parse
		// failure.
		this.activity.dismissLoadingDialog();
		try {
			Object result = JsonParser.parseCheckVerifyCode(response);

			if (result == null) {
				this.activity.showToast(R.string.login_error_txt);
			} else {
				CheckVerifyCodeEntity checkVerifyCodeEntity = (CheckVerifyCodeEntity) result;
				String resultCode = checkVerifyCodeEntity.getResult();
				String resultMsg = checkVerifyCodeEntity.getResultMsg();

				// A null result code throws here and ends in the catch below, giving the generic
				// error.
				if (resultCode.equalsIgnoreCase("SUCCESS")) {
					String timestamp = checkVerifyCodeEntity.getTimestamp();
					AppUtil.saveString(Constant.CHECK_VERIFY_CODE_TIMESTAMP, timestamp);

					// The screen closes only after binding succeeds; on failure the user stays to
					// try again. Closing cancels the screen's toast, so the success toast follows it.
					this.activity.finishWithAnimation();
					this.activity.showToast(R.string.obtain_bind_sucesse_text);
				} else{
					this.activity.showToast(resultMsg);
				}
			}
		} catch (Exception e) {
			this.activity.showToast(R.string.login_error_txt);
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		// Network failures get the same generic message as a bad reply.
		this.activity.dismissLoadingDialog();
		this.activity.showToast(R.string.login_error_txt);
	}
}
