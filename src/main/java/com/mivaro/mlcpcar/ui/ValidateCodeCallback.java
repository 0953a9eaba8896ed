/*
 * Handles the server's answer to a request for a verification code: SUCCESS in any letter case
 * stores VALIDATE_CODE_TIMESTAMP and calls disableObtainCodeButton, other results toast the server
 * message, and bad replies or network failures show the generic login error.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.validatecode.ValidateCodeEntity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @ClassName: ValidateCodeCallback
 * @Description: 获取动态码回调
 */
final class ValidateCodeCallback extends AjaxCallBack<String>
{
	final SecurityCheckActivity activity;

	/**
	 * <p>ValidateCodeCallback</p>
	 * <p>构造方法</p>
	 *
	 *
	 * @param activity
	 */
	ValidateCodeCallback(SecurityCheckActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response)
	{
		super.onSuccess(response);

		// Closed before parsing so the dialog goes away whatever the outcome.
		this.activity.dismissLoadingDialog();

		try
		{
			Object result = JsonParser.parseValidateCode(response);

			if (result == null)
			{
				this.activity.showToast(R.string.login_error_txt);
			}
			else
			{
				ValidateCodeEntity validateCodeEntity = (ValidateCodeEntity) result;
				String json_result = validateCodeEntity.getResult();
				String resultMsg = validateCodeEntity.getResultMsg();

				// A null result code throws and falls to the catch, showing the generic error.
				if (json_result.equalsIgnoreCase("SUCCESS"))
				{
					String timestamp = validateCodeEntity.getTimestamp();
					AppUtil.saveString(Constant.VALIDATE_CODE_TIMESTAMP, timestamp);
					// Only reached on SUCCESS; every other path just shows a toast.
					this.activity.disableObtainCodeButton();
				}
				else
				{
					this.activity.showToast(resultMsg);
				}
			}
		}
		catch (Exception e)
		{
			this.activity.showToast(R.string.login_error_txt);
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg)
	{
		this.activity.dismissLoadingDialog();
		this.activity.showToast(R.string.login_error_txt);
	}
}
