/*
 * Verifies the user with a code sent to the phone number from the launching intent, which is shown
 * with its middle digits masked. requestVerifyCode and submitVerifyCode post the phone number,
 * custnum and device IMEI to the send and check services, with replies going to
 * ValidateCodeCallback and CheckVerifyCodeCallback. The obtain-code button switches between a
 * clickable state and a countdown state driven by ObtainCodeCountDownTimer. The timer is cancelled
 * on submit and on destroy.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.bindphone.TokenManager;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全校验
 * 
 */
public class SecurityCheckActivity extends BaseActivity implements
		StateCallback {

	private TextView phoneText;

	TextView obtainCodeButton;

	EditText codeEdit;

	Button submitButton;

	/**
	 * The timer is created in onCreate, so the button state methods below must not run before it
	 * exists.
	 */
	private ObtainCodeCountDownTimer countDownTimer;// 定时器

	String custNum;

	String phoneNum;

	private Bundle extras;

	private View.OnClickListener clickListener = new SecurityCheckClickListener(
			this);

	private TextWatcher codeTextWatcher = new SecurityCodeTextWatcher(this);

	// 请求发送验证码
	static void requestVerifyCode(SecurityCheckActivity activity) {
		activity.showDefaultLoading();
		JSONObject bizParams = new JSONObject();
		try {
			JSONObject sn_request = new JSONObject();
			// The request body is a bizParams form field holding JSON with an sn_request object.
			sn_request.put("phonenum", activity.phoneNum);
			sn_request.put("custnum", activity.custNum);
			sn_request.put("imeino", AppUtil.getImei(activity));
			bizParams.put("sn_request", sn_request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("bizParams", bizParams.toString());
		MyApplication.getInstance().getHttpClient().post(Constant.sendVerifyCodeUrl, ajaxParams, new ValidateCodeCallback(activity));
	}

	// 提交验证码进行校验
	static void submitVerifyCode(SecurityCheckActivity activity, String verifyCode) {
		// Submitting stops any running countdown and makes the obtain button clickable again
		// before the check request is sent.
		activity.resetObtainCodeButton();
		activity.showDefaultLoading();
		JSONObject bizParams = new JSONObject();
		try {
			JSONObject sn_request = new JSONObject();
			sn_request.put("phonenum", activity.phoneNum);
			sn_request.put("verifycode", verifyCode);
			sn_request.put("custnum", activity.custNum);
			sn_request.put("imeino", AppUtil.getImei(activity));
			// The check request also carries the token held by TokenManager, which the send
			// request does not.
			sn_request.put("token", TokenManager.getInstance().getToken());
			bizParams.put("sn_request", sn_request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("bizParams", bizParams.toString());
		MyApplication.getInstance().getHttpClient().post(Constant.checkVerifyCodeUrl, ajaxParams, new CheckVerifyCodeCallback(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_check);
		
		phoneText = (TextView) findViewById(R.id.phone_tv);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		obtainCodeButton = (TextView) findViewById(R.id.obtain_code_btn);
		submitButton = (Button) findViewById(R.id.submit_btn);

		obtainCodeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		codeEdit.addTextChangedListener(codeTextWatcher);

		countDownTimer = new ObtainCodeCountDownTimer(this);

		// 获取用户编号和手机号
		extras = getIntent().getExtras();
        // Extras are read without a null check, so the launching intent must carry them.
        custNum = extras.getString("custnum");
        phoneNum = extras.getString("phonenum");

		// 将手机号4-7位替换为*
		String phone = phoneNum;
		// Only an 11-character number is masked, keeping the first three and last four characters,
		// so 12345678901 shows as 123****8901. Numbers of other lengths are shown unchanged.
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11)
			phone = new StringBuilder(String.valueOf(phoneNum.substring(0, 3))).append("****")
					.append(phoneNum.substring(7, phoneNum.length())).toString();
		phoneText.setText(new StringBuilder(String.valueOf(getResources().getString(R.string.obtain_phone_text)))
                .append(phone).toString());

		// 输入验证码后才能点击提交
		submitButton.setClickable(false);
        setupTitleBar(getString(R.string.obtain_safe_text), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer from ticking into a destroyed activity.
		countDownTimer.cancel();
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

	/**
	 * 重置为可点击状态（即可点击获取验证码）
	 * 
	 */
	public final void resetObtainCodeButton() {
		obtainCodeButton.setClickable(true);
		obtainCodeButton.setText(getString(R.string.obtain_code_again_text));
		// Changing the background can replace the view's padding with the drawable's own padding.
		obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.obtain_code_btn));
		// 更换背景后重新设置文字的内边距
		int codePadding = getResources().getDimensionPixelSize(R.dimen.code_padding);
		obtainCodeButton.setPadding(codePadding, codePadding, codePadding, codePadding);
		// Because of this cancel, calling reset also ends any countdown in progress.
		countDownTimer.cancel();
	}

	/**
	 * 将 获取验证码 按钮设置为不可点击状态（倒计时状态）
	 * 
	 */
	public final void disableObtainCodeButton() {
		obtainCodeButton.setClickable(false);
		obtainCodeButton
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.obtain_code_not));
		// 更换背景后重新设置文字的内边距
		int codePadding = getResources().getDimensionPixelSize(R.dimen.code_padding);
		obtainCodeButton.setPadding(codePadding, codePadding, codePadding, codePadding);
		// The countdown starts only after the button has been disabled and restyled.
		countDownTimer.start();
	}
}
