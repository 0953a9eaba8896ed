/*
 * Handles the login reply. A parsed reply with success true moves on to the user state request,
 * and a sopSuspiciousLogin error with a snapshot id starts the bind-phone lookup. Any other error
 * dismisses the loading dialog, may show a message, and shows or hides the verify code input.
 * Parse and network failures also dismiss the dialog and show an error toast.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.login.LoginEntity;
import com.mivaro.mlcpcar.util.bindphone.BindPhoneRequester;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import net.tsz.afinal.http.AjaxCallBack;

final class LoginResponseCallback extends AjaxCallBack {

	final LoginActivity activity;
	private final String username;
	private final String password;

	LoginResponseCallback(LoginActivity activity, String username,
			String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess((String) t);
		try {
			LoginEntity loginEntity = (LoginEntity) JsonParser
					.parseLogin((String) t);
			// The Ex suffixes tell a null parse result (Ex0000001) apart from an exception
			// (Ex0000002) in the toast.
			if (loginEntity == null) {
				activity.dismissLoadingDialog();
				activity.showToast(activity.getResources().getString(
						R.string.login_error_txt)
						+ "(Ex0000001)");
			} else if (loginEntity.getSuccess()) {
				LoginActivity.requestUserState(activity, username, password);
			} else {
				String errorCode = loginEntity.getErrorCode();
				// The literal string "null" is treated the same as an empty code.
				if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("null")
						&& errorCode.equals("sopSuspiciousLogin")) {
					String snapshotId = loginEntity.getSnapshotId();
					if (!TextUtils.isEmpty(snapshotId)
							&& !"null".equals(snapshotId)) {
						// The loading dialog is left showing here while the bind-phone lookup
						// runs.
						new BindPhoneRequester(activity,
								loginEntity.getSnapshotId(), activity.bindPhoneListener)
								.fetchBindPhone();
					} else {
						activity.dismissLoadingDialog();
						activity.showToast(R.string.not_merchant_txt);
					}
				} else {
					activity.dismissLoadingDialog();
					String remainTimes = loginEntity.getRemainTimes();
					// While verifyRequired is false, badVerifyCode and needVerifyCode errors get
					// no toast; once it is true, every error is shown after a visible verify code
					// is refreshed.
					if (!activity.verifyRequired) {
						// A null errorCode throws here and ends in the catch with the Ex0000002
						// toast.
						if (!errorCode.equals("badVerifyCode")
								&& !errorCode.equals("needVerifyCode")) {
							activity.showToast(ErrorMessages
									.getLoginErrorMessage(errorCode,
											remainTimes));
						}
					} else {
						LoginActivity.refreshVerifyCodeIfShown(activity);
						activity.showToast(ErrorMessages.getLoginErrorMessage(
								errorCode, remainTimes));
					}
					// The reply's needVerifyCode flag alone decides whether the code input shows,
					// and each time it shows, a new code image is loaded.
					if (loginEntity.getNeedVerifyCode()) {
						activity.codeLayout.setVisibility(View.VISIBLE);
						activity.refreshVerifyCode();
					} else {
						activity.codeLayout.setVisibility(View.GONE);
					}
					LoginActivity.markVerifyRequired(activity);
				}
			}
		} catch (Exception e) {
			activity.dismissLoadingDialog();
			activity.showToast(activity.getResources().getString(
					R.string.login_error_txt)
					+ "(Ex0000002)");
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.dismissLoadingDialog();
		activity.showToast(R.string.network_warn);
	}
}
